// Stand-in for BidMachine's InterstitialAd: a loaded interstitial renders its markup in its web view.
package io.bidmachine;

import android.content.Context;
import android.webkit.WebView;

import com.explorestack.protobuf.adcom.Ad;

import io.bidmachine.models.AuctionResult;

public class InterstitialAd extends BidMachineAd<InterstitialAd, Object, Object, Object, Object, Object> {
    private final WebView webView;

    public InterstitialAd(Context context) {
        webView = new WebView(context);
    }

    @Override
    public void load(AuctionResult auctionResult, String markup, Ad ad) {
        super.load(auctionResult, markup, ad);
        webView.loadDataWithBaseURL("https://ads.bidmachine.example/", markup, "text/html", "UTF-8", null);
    }
}
