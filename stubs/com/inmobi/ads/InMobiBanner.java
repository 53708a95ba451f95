// Stand-in for InMobi's banner view: it keeps the creative its load was given, the ad response (JSON), as
// InMobiInterstitial does.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiBanner extends RelativeLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private String creative;
    private JSONObject response;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the banner from the given creative: the listener hears the fetch and the load, or the failure. */
    public void load(String creativeId, String creative) {
        this.creative = creative;
        if (listener == null) {
            return;
        }
        if (creative == null) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            return;
        }
        try {
            response = new JSONObject(creative);
        } catch (JSONException e) {
            response = new JSONObject();
        }
        AdMetaInfo info = new AdMetaInfo(creativeId, new JSONObject());
        listener.onAdFetchSuccessful(this, info);
        listener.onAdLoadSucceeded(this, info);
    }

    public long getPlacementId() {
        return placementId;
    }
}
