// Stand-in for AdColony's banner view: it keeps the creative (the ad's markup) its request was filled with.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    private final String zoneId;
    private final String creative;

    public AdColonyAdView(Context context, String zoneId, String creative) {
        super(context);
        this.zoneId = zoneId;
        this.creative = creative;
    }

    public String getZoneId() {
        return zoneId;
    }
}
