// Stand-in for Vungle's full-screen ad activity: it shows the markup it was started with in a web view that it keeps.
package com.vungle.ads.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VungleActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.loadDataWithBaseURL("https://vungle.example/", getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
        setContentView(webView);
    }
}
