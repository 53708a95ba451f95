// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): the skip, autoplay and position properties of a video ad.
package com.iab.omid.library.adjoeio.adsession.media;

public final class VastProperties {
    public final boolean isSkippable;
    public final long skipOffset;
    public final boolean isAutoPlay;
    public final Position position;

    private VastProperties(boolean isSkippable, long skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    /**
     * Takes the skip offset as a long here, while the SDK takes it as a float.
     */
    public static VastProperties createVastPropertiesForSkippableMedia(long skipOffset, boolean isAutoPlay, Position position) {
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties(false, 0L, isAutoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable=" + isSkippable + " skipOffset=" + skipOffset + " autoPlay=" + isAutoPlay + " position=" + position;
    }
}
