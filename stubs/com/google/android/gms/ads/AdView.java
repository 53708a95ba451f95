// Stand-in for the Google Mobile Ads SDK's AdView: a banner that loads a request's ad string into a WebView it
// holds (the creative's "html"), and tells its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdResponse adResponse;
    private AdSize adSize;
    /** The web view the creative renders in, kept as the SDK keeps its own. */
    private WebView webView;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return adResponse != null ? adResponse.getResponseInfo() : null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String html = null;
            try {
                html = new JSONObject(request.getAdString()).optString("html", null);
            } catch (Exception ignored) {
            }
            if (html == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            adResponse = new AdResponse(adUnitId, request);
            removeAllViews();
            webView = new WebView(getContext());
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            addView(webView);
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }
}
