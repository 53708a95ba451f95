// Stand-in for the Google Mobile Ads SDK's AdLoader: loads a native ad from a request's ad string, whose JSON holds
// the assets under "native".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.listener = builder.listener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        // Fills only from the request's ad string, with no network call as the real loader makes;
        // callbacks still come later on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject assets = null;
            try {
                assets = new JSONObject(request.getAdString()).optJSONObject("native");
            } catch (Exception ignored) {
            }
            if (assets == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                listener.onNativeAdLoaded(new NativeAd(new AdResponse(adUnitId, request), assets));
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;
        private AdListener adListener;

        /**
         * The context is ignored here, unlike the real builder, which keeps it for loading.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
