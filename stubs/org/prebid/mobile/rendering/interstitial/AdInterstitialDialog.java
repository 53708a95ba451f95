// Stand-in for Prebid's interstitial dialog: it holds the web view that renders the creative.
package org.prebid.mobile.rendering.interstitial;

import android.webkit.WebView;

public class AdInterstitialDialog {
    private final WebView webView;

    public AdInterstitialDialog(WebView webView) {
        this.webView = webView;
    }
}
