// Stand-in for AdColony's interstitial: it keeps the creative (the ad's markup) its request was filled with, and the
// ad's info when the creative is the ad's JSON.
package com.adcolony.sdk;

import org.json.JSONObject;

public class AdColonyInterstitial {
    private final String zoneId;
    private final String creative;
    private final JSONObject ad;
    private AdColonyInterstitialListener listener;

    public AdColonyInterstitial(String zoneId, String creative, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.creative = creative;
        this.listener = listener;
        JSONObject json = null;
        try {
            json = new JSONObject(creative);
        } catch (Exception notJson) {
        }
        ad = json;
    }

    public String getZoneID() {
        return zoneId;
    }

    public AdColonyInterstitialListener getListener() {
        return listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Shows the ad: the listener hears it opened. */
    public boolean show() {
        if (listener != null) {
            listener.onOpened(this);
        }
        return true;
    }
}
