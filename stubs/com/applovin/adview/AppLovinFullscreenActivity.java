// Stand-in for AppLovin's full-screen ad activity: it shows the ad's HTML in a web view and tells the adapter that
// showed it when it closes.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.applovin.mediation.adapters.AppLovinMediationAdapter;

public class AppLovinFullscreenActivity extends Activity {
    public static AppLovinMediationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.loadDataWithBaseURL("https://a.applovin.com/", getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            AppLovinMediationAdapter closed = adapter;
            adapter = null;
            closed.onAdClosed();
        }
    }
}
