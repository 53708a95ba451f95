// Stand-in for Pangle's banner ad: its view holds the creative (the ad's JSON) the load was given.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGAd;

public class PAGBannerAd extends PAGAd {
    private final BannerContent bannerView;
    private PAGBannerAdInteractionListener interactionListener;

    public PAGBannerAd(Context context, String slotId, String creative) {
        super(slotId, creative);
        bannerView = new BannerContent(context, creative);
    }

    /** Loads a banner for the slot from the given creative and hands it to the listener. */
    public static void loadAd(Context context, String slotId, String creative, PAGBannerAdLoadListener listener) {
        if (creative == null) {
            listener.onError(20001, "no fill");
        } else {
            listener.onAdLoaded(new PAGBannerAd(context, slotId, creative));
        }
    }

    public FrameLayout getBannerView() {
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        interactionListener = listener;
    }

    public PAGBannerAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    /** The banner's view, holding the ad's JSON as the rendered ad does. */
    public static class BannerContent extends FrameLayout {
        private final String adJson;

        public BannerContent(Context context, String adJson) {
            super(context);
            this.adJson = adJson;
        }
    }
}
