package com.elvovia.ad.internal.ad.fullscreen;

// The size of the progress bar as shares of the screen, in portrait and in landscape.
public final class ProgressConfig {
    public final double portraitWidthRatio;
    public final double portraitHeightRatio;
    public final double landscapeWidthRatio;
    public final double landscapeHeightRatio;

    public ProgressConfig(double portraitWidthRatio, double portraitHeightRatio, double landscapeWidthRatio, double landscapeHeightRatio) {
        this.portraitWidthRatio = portraitWidthRatio;
        this.portraitHeightRatio = portraitHeightRatio;
        this.landscapeWidthRatio = landscapeWidthRatio;
        this.landscapeHeightRatio = landscapeHeightRatio;
    }
}
