// Stand-in for Meta Audience Network's full-screen ads (interstitial, rewarded video): an ad keeps the creative
// its load was given (the ad's JSON response, parsed) and tells its listener.
package com.facebook.ads;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FullScreenAd implements Ad {
    private final String placementId;
    private String creative;
    private JSONObject response;
    private AdListener listener;

    protected FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad from the given creative; the listener hears the load, or no fill when there is none. */
    public void loadAd(String creative, AdListener listener) {
        this.listener = listener;
        this.creative = creative;
        if (listener == null) {
            return;
        }
        if (creative == null) {
            listener.onError(this, AdError.NO_FILL);
        } else {
            try {
                response = new JSONObject(creative);
            } catch (JSONException e) {
                response = null;
            }
            listener.onAdLoaded(this);
        }
    }

    /** Shows the ad: the listener hears it displayed and its impression. */
    public boolean show() {
        if (creative == null) {
            return false;
        }
        if (listener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        return true;
    }

    public boolean isAdLoaded() {
        return creative != null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        creative = null;
    }
}
