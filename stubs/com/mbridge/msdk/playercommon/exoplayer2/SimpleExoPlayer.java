// Stand-in for the ExoPlayer 2 copy that Mintegral bundles: a player of one video with a volume; its listeners hear
// each state change.
package com.mbridge.msdk.playercommon.exoplayer2;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private final long duration;
    private float volume = 1f;
    private boolean playing;

    public SimpleExoPlayer(long duration) {
        this.duration = duration;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Starts playing: the listeners hear that the player is ready. */
    public void play() {
        playing = true;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(true, STATE_READY);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
