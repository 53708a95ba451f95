// Stand-in for Prebid's interstitial video view.
package org.prebid.mobile.rendering.views.interstitial;

import android.content.Context;
import android.widget.FrameLayout;

public class InterstitialVideo extends FrameLayout {
    public InterstitialVideo(Context context) {
        super(context);
    }
}
