// Stand-in for Vungle's banner view: it renders the banner's markup in a web view that it keeps.
package com.vungle.ads;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private WebView webView;

    public BannerView(Context context) {
        super(context);
    }

    void render(String html) {
        removeAllViews();
        webView = new WebView(getContext());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        addView(webView);
    }
}
