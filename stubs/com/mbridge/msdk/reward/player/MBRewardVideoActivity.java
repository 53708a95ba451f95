// Stand-in for Mintegral's full-screen ad activity: it shows the campaign's markup it was started with in a web view
// that it keeps.
package com.mbridge.msdk.reward.player;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MBRewardVideoActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.loadDataWithBaseURL("https://ads.mintegral.example/", getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
        setContentView(webView);
    }
}
