// Stand-in for the OM SDK build that the Evtavio plug-in measures with (the measurement service is not rebuilt
// here): an ad session that writes what it is sent to the log under "OMID".
package com.iab.omid.library.audiomob.adsession;

import android.util.Log;

public class AdSession {
    public void start() {
        Log.i("OMID", "sessionStart");
    }

    public void finish() {
        Log.i("OMID", "sessionFinish");
    }
}
