// Stand-in for Pangle's rewarded ad: it keeps the creative (the ad's JSON) its load was given.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGRewardedAd extends PAGAd {
    private PAGRewardedAdInteractionListener interactionListener;

    public PAGRewardedAd(String slotId, String creative) {
        super(slotId, creative);
    }

    /** Loads a rewarded ad for the slot from the given creative and hands it to the listener. */
    public static void loadAd(String slotId, String creative, PAGRewardedAdLoadListener listener) {
        if (creative == null) {
            listener.onError(20001, "no fill");
        } else {
            listener.onAdLoaded(new PAGRewardedAd(slotId, creative));
        }
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** Shows the ad: the listener hears it shown. */
    public void show(android.app.Activity activity) {
        if (interactionListener != null) {
            interactionListener.onAdShowed();
        }
    }
}
