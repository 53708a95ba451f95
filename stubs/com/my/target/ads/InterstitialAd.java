// Stand-in for myTarget's interstitial ad: it keeps the banner of the response its load was given.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.ResponseBanner;

public class InterstitialAd extends BaseAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private ResponseBanner banner;
    private InterstitialAdListener listener;

    /**
     * The context is dropped here.
     */
    public InterstitialAd(int slotId, Context context) {
        super(slotId);
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(boolean filled) {
        banner = readBanner();
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onLoad(this);
        } else {
            listener.onNoAd(NoAd.ERROR, this);
        }
    }

    /** Shows the ad: the listener hears it displayed. */
    public void show() {
        // This only tells the listener here, while the SDK's show opens the ad full screen.
        if (listener != null) {
            listener.onDisplay(this);
        }
    }
}
