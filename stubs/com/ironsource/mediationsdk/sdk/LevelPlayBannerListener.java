// Stand-in for ironSource LevelPlay's banner listener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface LevelPlayBannerListener {
    void onAdLoaded(AdInfo adInfo);

    void onAdLoadFailed(IronSourceError error);

    /**
     * These four do nothing by default here, while ironSource's interface leaves them abstract.
     */
    default void onAdClicked(AdInfo adInfo) {}

    default void onAdLeftApplication(AdInfo adInfo) {}

    default void onAdScreenPresented(AdInfo adInfo) {}

    default void onAdScreenDismissed(AdInfo adInfo) {}
}
