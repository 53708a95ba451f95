// Stand-in for Pangle's native ad: it keeps the creative (the ad's JSON) its load was given and the ad data read
// from it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGAd;

import org.json.JSONException;
import org.json.JSONObject;

public class PAGNativeAd extends PAGAd {
    private final PAGNativeAdData nativeAdData;

    public PAGNativeAd(String slotId, String creative) throws JSONException {
        super(slotId, creative);
        nativeAdData = new PAGNativeAdData(new JSONObject(creative));
    }

    /** Loads a native ad for the slot from the given creative and hands it to the listener. */
    public static void loadAd(String slotId, String creative, PAGNativeAdLoadListener listener) {
        try {
            listener.onAdLoaded(new PAGNativeAd(slotId, creative));
        } catch (JSONException | NullPointerException e) {
            listener.onError(20001, "no fill");
        }
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }
}
