package com.appharbr.sdk.engine.mediators.fyber.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The host's container View for a Fyber banner that the SDK watches: the host puts Fyber's banner in it and hands it
 * to AppHarbr.addBannerView (a Fyber banner integration must use it).
 */
public class FyberBannerWrapper extends FrameLayout {
    public FyberBannerWrapper(Context context) {
        super(context);
    }
}
