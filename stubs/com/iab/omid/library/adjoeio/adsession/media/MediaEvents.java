// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): the playback events of a video session.
package com.iab.omid.library.adjoeio.adsession.media;

import com.iab.omid.library.adjoeio.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) { record("start " + duration + " volume " + mediaPlayerVolume); }
    public void firstQuartile() { record("firstQuartile"); }
    public void midpoint() { record("midpoint"); }
    public void thirdQuartile() { record("thirdQuartile"); }
    public void complete() { record("complete"); }
    public void pause() { record("pause"); }
    public void resume() { record("resume"); }
    public void skipped() { record("skipped"); }
    public void volumeChange(float mediaPlayerVolume) { record("volumeChange " + mediaPlayerVolume); }
    public void adUserInteraction(InteractionType interactionType) { record("adUserInteraction " + interactionType); }

    private void record(String event) {
        // Appends straight to the list, even before start or after finish, where the SDK refuses
        // events of a session that is not running.
        adSession.events.add(event);
    }
}
