// Stand-in for myTarget's banner view: it keeps the banner ad (and its response) its load was given.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.my.target.common.BaseAd;

public class MyTargetView extends FrameLayout {
    /** The banner inside the view. */
    public static class Banner extends BaseAd {
        public Banner(int slotId) {
            super(slotId);
        }

        @Override
        protected void onLoaded(boolean filled) {
        }
    }

    private final Banner banner;

    public MyTargetView(Context context, int slotId) {
        super(context);
        banner = new Banner(slotId);
    }

    /** Loads the banner from the given response. */
    public void loadFromResponse(String response, String adSource) {
        banner.loadFromResponse(response, adSource);
    }
}
