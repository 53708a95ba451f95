// Stand-in for Meta Audience Network's banner view: it keeps the creative its load was given (the ad's JSON response,
// parsed), as FullScreenAd does.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private String creative;
    private JSONObject response;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    /** Loads the banner from the given creative; the listener hears the load, or no fill when there is none. */
    public void loadAd(String creative, AdListener listener) {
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

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        creative = null;
    }
}
