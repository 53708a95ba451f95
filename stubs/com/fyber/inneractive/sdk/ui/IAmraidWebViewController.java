// Stand-in for Fyber's MRAID web view controller: it renders the ad's markup in the web view it keeps.
package com.fyber.inneractive.sdk.ui;

import android.content.Context;
import android.webkit.WebView;

public class IAmraidWebViewController {
    private final String markup;
    private final WebView webView;

    public IAmraidWebViewController(Context context, String markup) {
        this.markup = markup;
        webView = new WebView(context);
        webView.loadDataWithBaseURL("https://fyber.example/", markup, "text/html", "UTF-8", null);
    }
}
