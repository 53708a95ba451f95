// Stand-in for Chartboost's banner view: it keeps the ad response (adm, encoding, impression and creative ids) its
// load was given.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public class Banner extends FrameLayout implements Ad {
    private final String location;
    private Map<String, String> response;

    public Banner(Context context, String location) {
        super(context);
        this.location = location;
    }

    /** Loads the banner from the given ad response. */
    public void cache(Map<String, String> response) {
        this.response = response;
    }

    @Override
    public String getLocation() {
        return location;
    }
}
