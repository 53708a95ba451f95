// Stand-in for InMobi's interstitial (also its rewarded ad): it keeps the creative (the ad's markup) its load was
// given.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.json.JSONObject;

public class InMobiInterstitial {
    private final long placementId;
    private InterstitialAdEventListener listener;
    private String creative;
    private AdMetaInfo info;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the ad from the given creative: the listener hears the fetch and the load, or the failure. */
    public void load(String creativeId, String creative) {
        this.creative = creative;
        if (listener == null) {
            return;
        }
        if (creative == null) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            return;
        }
        info = new AdMetaInfo(creativeId, new JSONObject());
        listener.onAdFetchSuccessful(this, info);
        listener.onAdLoadSucceeded(this, info);
    }

    public boolean isReady() {
        return creative != null;
    }

    /** Shows the ad: the listener hears it displayed. */
    public void show() {
        if (listener != null && creative != null) {
            listener.onAdDisplayed(this, info);
        }
    }

    public long getPlacementId() {
        return placementId;
    }
}
