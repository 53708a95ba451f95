package com.elvovia.ad.internal.ad.beacon;

// When an ad counts as viewed: what is measured, on which view, and the share of its area that must show.
public final class ViewabilityConfig {
    public static final ViewabilityConfig DEFAULT =
            new ViewabilityConfig(ViewabilityType.DISPLAY, ViewabilityCheckTarget.AD_VIEW, 0.5);

    public final ViewabilityType viewabilityType;
    public final ViewabilityCheckTarget checkTarget;
    public final double areaRatio;

    public ViewabilityConfig(ViewabilityType viewabilityType, ViewabilityCheckTarget checkTarget, double areaRatio) {
        this.viewabilityType = viewabilityType;
        this.checkTarget = checkTarget;
        this.areaRatio = areaRatio;
    }
}
