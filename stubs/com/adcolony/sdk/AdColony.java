// Stand-in for the AdColony SDK's entry class: it hands out the ads it is given for each zone.
package com.adcolony.sdk;

import android.content.Context;

public class AdColony {
    /** Requests an interstitial for the zone: the listener gets one holding the creative, or no fill. */
    public static boolean requestInterstitial(String zoneId, String creative, AdColonyInterstitialListener listener) {
        if (creative == null) {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        } else {
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, creative, listener));
        }
        return true;
    }

    /** Requests a banner for the zone: the listener gets a view holding the creative, or no fill. */
    public static boolean requestAdView(Context context, String zoneId, String creative, AdColonyAdViewListener listener) {
        if (creative == null) {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        } else {
            listener.onRequestFilled(new AdColonyAdView(context, zoneId, creative));
        }
        return true;
    }
}
