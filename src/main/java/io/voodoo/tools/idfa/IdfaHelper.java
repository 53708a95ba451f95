/*
 * Reads the Google Play advertising ID once and caches it in a lazily created singleton. It
 * returns null when ad tracking is limited or the lookup fails.
 */
package io.voodoo.tools.idfa;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class IdfaHelper {
    private boolean _isGetIdfaCalled = false;
    private static IdfaHelper _instance;
    public static IdfaHelper getInstance() {
        if (_instance == null)
            _instance = new IdfaHelper();
        return _instance;
    }

    private String obtainIdfaFromGoogleService(Context context) {
        String idfa = null;

        try {
            // Any failure, including a missing Play services library or a thrown error, is caught
            // below and yields null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!adInfo.isLimitAdTrackingEnabled() && adInfo.getId() != null) {
                idfa = adInfo.getId();
            }
        } catch (Throwable t) {
            /* catch any exception */
            t.printStackTrace();
        }

        return idfa;
    }

    public String getIdfa(Context context) {
        // The first result is cached even when null, so later calls never retry the lookup.
        if (!_isGetIdfaCalled){
            _idfa = obtainIdfaFromGoogleService(context);
            _isGetIdfaCalled = true;
        }
        return _idfa;
    }
    private String _idfa;
}
