// Stand-in for Pangle's interstitial ad: it keeps the creative (the ad's JSON) its load was given, in a field of its
// own.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGInterstitialAd extends PAGAd {
    private final String adResponse;
    private PAGInterstitialAdInteractionListener interactionListener;

    public PAGInterstitialAd(String slotId, String creative) {
        super(slotId, creative);
        adResponse = creative;
    }

    /** Loads an interstitial for the slot from the given creative and hands it to the listener. */
    public static void loadAd(String slotId, String creative, PAGInterstitialAdLoadListener listener) {
        if (creative == null) {
            listener.onError(20001, "no fill");
        } else {
            listener.onAdLoaded(new PAGInterstitialAd(slotId, creative));
        }
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** Shows the ad: the listener hears it shown. */
    public void show(android.app.Activity activity) {
        if (interactionListener != null) {
            interactionListener.onAdShowed();
        }
    }
}
