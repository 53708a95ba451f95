// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): a measurement session; it keeps the events it was sent, in order.
package com.iab.omid.library.adjoeio.adsession;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    /**
     * This is a stub-only log of what the session was sent, in order; the SDK's AdSession has no
     * such list.
     */
    public final List<String> events = new ArrayList<>();
    private final String adSessionId = UUID.randomUUID().toString();
    private WeakReference<View> adView;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        // Unlike the SDK, this does not check that Omid was activated first.
        if (configuration == null || context == null) throw new IllegalArgumentException("AdSession needs a configuration and a context");
        return new AdSession(configuration, context);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            events.add("start");
        }
    }

    public void registerAdView(View view) {
        if (!finished) adView = new WeakReference<>(view);
    }

    public View getAdView() {
        return adView == null ? null : adView.get();
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished) events.add("obstruction " + purpose + " " + detailedReason);
    }

    public void finish() {
        if (!finished) {
            finished = true;
            events.add("finish");
        }
    }

    /** Records an event sent while the session runs; a session not started or finished refuses it. */
    void record(String event) {
        if (!started || finished) throw new IllegalStateException("AdSession is not started");
        events.add(event);
    }
}
