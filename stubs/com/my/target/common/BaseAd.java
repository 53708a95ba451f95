// Stand-in for myTarget's ad base: an ad keeps the ad response (the section's JSON) its load was given, and the
// source that served it.
package com.my.target.common;

import com.my.target.common.models.ResponseBanner;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd {
    protected final int slotId;
    private String adSource;
    private String response;

    protected BaseAd(int slotId) {
        this.slotId = slotId;
    }

    /** Loads the ad from the given response (null: no ad); the subclass tells its listener. */
    public void loadFromResponse(String response, String adSource) {
        this.response = response;
        this.adSource = adSource;
        onLoaded(response != null);
    }

    protected abstract void onLoaded(boolean filled);

    public String getAdSource() {
        return adSource;
    }

    protected String getResponse() {
        return response;
    }

    /** The banner of the loaded response, or null when there is none or it isn't JSON. */
    protected ResponseBanner readBanner() {
        try {
            return response == null ? null : new ResponseBanner(new JSONObject(response));
        } catch (JSONException e) {
            return null;
        }
    }

    public int getSlotId() {
        return slotId;
    }

    public void destroy() {
        response = null;
    }
}
