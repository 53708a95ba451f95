// Stand-in for ironSource LevelPlay's entry: the ad units, the app's LevelPlay listeners, interstitial loading and
// showing (through the mediation manager, which is handed the served ads) and the rewarded placements.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD }

    private static final Map<String, Placement> rewardedPlacements = new HashMap<>();
    public static LevelPlayRewardedVideoListener rewardedVideoListener;
    public static LevelPlayRewardedVideoManualListener rewardedVideoManualListener;

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        IronSourceObject.getInstance().interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoManualListener = listener;
    }

    public static void loadInterstitial(String servedAds) {
        IronSourceObject.getInstance().loadInterstitial(servedAds);
    }

    public static void showInterstitial(Activity activity) {
        IronSourceObject.getInstance().showInterstitial(activity);
    }

    /** Adds a rewarded placement, as the app's ironSource dashboard would. */
    public static void addRewardedVideoPlacement(Placement placement) {
        rewardedPlacements.put(placement.getPlacementName(), placement);
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        return rewardedPlacements.get(placementName);
    }
}
