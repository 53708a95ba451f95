/*
 * Wraps an OM SDK AdSession and turns playback tracking events into OM ad event and media event
 * calls. The constructor derives the AdEvents and MediaEvents helpers from the session before
 * startAdSession can run. Callers then report loading through adEventsLoaded and report impression
 * and playback milestones through recordEvent, and end with finishAdSession. The ad duration fixed
 * at construction is used only when a start event is recorded.
 */
package com.evtavio.util;

import com.iab.omid.library.audiomob.adsession.AdEvents;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.media.InteractionType;
import com.iab.omid.library.audiomob.adsession.media.MediaEvents;
import com.iab.omid.library.audiomob.adsession.media.VastProperties;

/**
 * Class responsible for recording OM SDK events.
 */

public class MeasurementSession {
    private final AdSession adSession;
    private final MediaEvents mediaEvents;
    private final AdEvents adEvents;
    private final float adDuration;

    /**
     * Creates new instance of a measurement session.
     */
    public MeasurementSession(AdSession adSession, float adDuration) {
        this.adSession = adSession;
        this.adDuration = adDuration;
        // Both helpers come from the same session and are created in the constructor, before any
        // startAdSession call. This matches OM SDK's need for event objects to exist before the
        // session starts.
        this.mediaEvents = MediaEvents.createMediaEvents(adSession);
        this.adEvents = AdEvents.createAdEvents(adSession);
    }

    /**
     * Starts an ad session.
     */
    public void startAdSession() {
        this.adSession.start();
    }

    /**
     * Stops an ad session.
     */
    public void finishAdSession() {
        this.adSession.finish();
    }

    /**
     * Triggers OM adEvents loaded event.
     */
    public void adEventsLoaded(VastProperties vastProperties) {
        this.adEvents.loaded(vastProperties);
    }

    /**
     * Maps each handled tracking event to exactly one OM call. A null event fails at the switch
     * with a NullPointerException, and any value without a case throws a generic Exception.
     */
    public void recordEvent(TrackingEvent trackingEvent) throws Exception {
        switch (trackingEvent) {
            case impression:
                this.adEvents.impressionOccurred();
                break;
            case start:
                // Zero or negative durations are rejected before reaching MediaEvents. The 1
                // passed to start is the media player volume argument, meaning full volume.
                if(adDuration <= 0){
                    throw new Exception("Invalid ad duration: " + adDuration);
                }
                this.mediaEvents.start(adDuration,1);
                break;
            case firstQuartile:
                this.mediaEvents.firstQuartile();
                break;
            case midpoint:
                this.mediaEvents.midpoint();
                break;
            case thirdQuartile:
                this.mediaEvents.thirdQuartile();
                break;
            case finished:
                this.mediaEvents.complete();
                break;
            case paused:
                this.mediaEvents.pause();
                break;
            case resumed:
                this.mediaEvents.resume();
                break;
            case skipped:
                this.mediaEvents.skipped();
                break;
            case click:
                // Clicks are reported as a media user interaction of type CLICK, not through
                // AdEvents.
                this.mediaEvents.adUserInteraction(InteractionType.CLICK);
                break;
            default:
                throw new Exception("Invalid tracking event: " + trackingEvent);
        }
    }
}
