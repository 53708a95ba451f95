// Stand-in for the OM SDK's ad events (the measurement service is not rebuilt here): writes each event to the log.
package com.iab.omid.library.audiomob.adsession;

import android.util.Log;

import com.iab.omid.library.audiomob.adsession.media.VastProperties;

public class AdEvents {
    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void loaded(VastProperties vastProperties) {
        Log.i("OMID", "loaded");
    }

    public void impressionOccurred() {
        Log.i("OMID", "impression");
    }
}
