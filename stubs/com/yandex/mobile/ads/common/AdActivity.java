// Stand-in for Yandex's full-screen ad activity: it shows the markup it was started with in a web view that it keeps.
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AdActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.loadDataWithBaseURL("https://yandex.example/", getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
        setContentView(webView);
    }
}
