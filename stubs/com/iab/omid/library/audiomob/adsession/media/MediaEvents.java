// Stand-in for the OM SDK's media events (the measurement service is not rebuilt here): writes each event to the log.
package com.iab.omid.library.audiomob.adsession.media;

import android.util.Log;

import com.iab.omid.library.audiomob.adsession.AdSession;

public class MediaEvents {
    public static MediaEvents createMediaEvents(AdSession adSession) {
        // The session is ignored, so events are logged whether or not it was started or finished.
        return new MediaEvents();
    }

    public void start(float duration, float mediaPlayerVolume) {
        Log.i("OMID", "start " + duration + "s volume " + mediaPlayerVolume);
    }

    public void firstQuartile() {
        Log.i("OMID", "firstQuartile");
    }

    public void midpoint() {
        Log.i("OMID", "midpoint");
    }

    public void thirdQuartile() {
        Log.i("OMID", "thirdQuartile");
    }

    public void complete() {
        Log.i("OMID", "complete");
    }

    public void pause() {
        Log.i("OMID", "pause");
    }

    public void resume() {
        Log.i("OMID", "resume");
    }

    public void skipped() {
        Log.i("OMID", "skipped");
    }

    public void adUserInteraction(InteractionType interactionType) {
        Log.i("OMID", "adUserInteraction " + interactionType);
    }
}
