// Stand-in for Yandex's banner view: it keeps the ad response (the ad's JSON) its load was given.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;
    private String adUnitId;
    private String response;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the banner from the given response (null: no fill); the listener hears the result. */
    public void loadAd(String response) {
        this.response = response;
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
        } else {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
        response = null;
    }
}
