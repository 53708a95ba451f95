// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd: loaded from a request's ad string, whose creative's
// "html" it renders in a web view that it holds (the web view keeps the response, as the SDK's own does), shown in AdActivity.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONObject;

public class RewardedInterstitialAd {
    private final AdResponse adResponse;
    private FullScreenContentCallback fullScreenContentCallback;
    /** The web view the creative renders in. */
    private final AdWebView webView;

    protected RewardedInterstitialAd(Context context, AdResponse adResponse) {
        this.adResponse = adResponse;
        webView = new AdWebView(context, adResponse);
        try {
            webView.loadDataWithBaseURL(null, new JSONObject(adResponse.getAdString()).optString("html"), "text/html", "utf-8", null);
        } catch (Exception ignored) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        AdResponse.load(adUnitId, request, loadCallback, response -> new RewardedInterstitialAd(context, response));
    }

    public String getAdUnitId() {
        return adResponse.getAdUnitId();
    }

    public ResponseInfo getResponseInfo() {
        return adResponse.getResponseInfo();
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Starts AdActivity, then tells the callback the ad was shown and made an impression (no reward is earned here). */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
    }

    /** A web view that keeps the response whose creative it shows. */
    static class AdWebView extends WebView {
        final AdResponse adResponse;

        AdWebView(Context context, AdResponse adResponse) {
            super(context);
            this.adResponse = adResponse;
        }
    }
}
