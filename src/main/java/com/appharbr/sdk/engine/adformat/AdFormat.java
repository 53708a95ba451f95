package com.appharbr.sdk.engine.adformat;

/** The ad formats; the id is the value stored in the SDK's tables. */
public enum AdFormat {
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED(2),
    NATIVE(3),
    REWARDED_INTERSTITIAL(4),
    SPLASH_SCREEN(5);

    private final int id;

    AdFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Interstitial, rewarded, rewarded interstitial and splash screen ads cover the whole screen. */
    public boolean isFullScreenFormat() {
        return this != BANNER && this != NATIVE;
    }

    /** The format with this id, or null. */
    public static AdFormat valueFrom(int id) {
        for (AdFormat adFormat : values()) {
            if (adFormat.id == id) return adFormat;
        }
        return null;
    }
}
