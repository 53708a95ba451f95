// Stand-in for ironSource's banner layout: a load keeps the served banner (its creative id and markup), as the SDK's
// layout holds its loaded ad.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    private String creativeId;
    private String adMarkup;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    /** Keeps the banner that was served: its creative id and markup. */
    public void load(String creativeId, String adMarkup) {
        this.creativeId = creativeId;
        this.adMarkup = adMarkup;
    }
}
