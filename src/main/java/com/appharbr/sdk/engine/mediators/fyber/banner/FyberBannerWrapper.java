package com.appharbr.sdk.engine.mediators.fyber.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The host's container View for a Fyber banner that the SDK watches: the host shows its banner in it and hands it to
 * AppHarbr.addBannerView with its BannerListener.
 */
public class FyberBannerWrapper extends FrameLayout {
    public FyberBannerWrapper(Context context) {
        super(context);
    }
}
