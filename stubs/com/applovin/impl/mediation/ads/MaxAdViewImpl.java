// Stand-in for the engine behind an AppLovin MAX banner: it loads the ad through the adapter of AppLovin's own
// network, which is handed the served ad, shows the ad's HTML in a web view inside the banner and tells the
// publisher's listener, on the main thread.
package com.applovin.impl.mediation.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxAdViewImpl {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final AppLovinSdk sdk;
    private final ViewGroup adView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener adListener;
    private MaxAd loadedAd;

    public MaxAdViewImpl(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, ViewGroup adView) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.sdk = sdk;
        this.adView = adView;
    }

    public void setListener(MaxAdViewAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The served ad's JSON is given straight to this stub; an AppLovin MAX banner instead fetches
     * its ad from AppLovin's servers.
     */
    public void loadAd(String servedAd) {
        try {
            JSONObject ad = new JSONObject(servedAd);
            AppLovinMediationAdapter adapter = new AppLovinMediationAdapter(sdk);
            adapter.loadAd(format, ad, null);
            Bundle credentials = new Bundle();
            credentials.putString("zone_id", ad.optString("zone_id"));
            loadedAd = new MaxAd(adUnitId, format, adapter, new MaxAdapterResponseParameters(credentials, ad.optString("bid_response", null)),
                    ad.optString("creative_id"), ad.optString("zone_id"), ad.optDouble("revenue", 0));
            main.post(() -> {
                WebView webView = new WebView(adView.getContext());
                webView.loadDataWithBaseURL("https://a.applovin.com/", ad.optString("html"), "text/html", "UTF-8", null);
                adView.removeAllViews();
                adView.addView(webView);
                if (adListener != null) adListener.onAdLoaded(loadedAd);
            });
        } catch (JSONException e) {
            main.post(() -> {
                if (adListener != null) adListener.onAdLoadFailed(adUnitId, new MaxError(-1, e.getMessage()));
            });
        }
    }
}
