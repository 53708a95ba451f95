/*
 * Places AppHarbr between the AppLovin MAX Unity plugin and its ads. For each ad unit it reads the
 * plugin ad manager's private maps by reflection, using field names supplied by
 * MaxIntegrationHelper's adapter. When no ad exists yet for that unit, it creates one, wires it to
 * the ad manager for revenue and review callbacks and to the listener AppHarbr returns, then
 * inserts it into the map under the unit id. Units already in the map are left alone. stopWatching
 * unregisters an ad from AppHarbr but leaves it in the plugin's map. Failures log numbered codes,
 * and only in debug runs.
 */
package o.haeg.unity;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.unity.mediation.AHUnityMediators;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.sdk.AppLovinSdkUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public final class MaxAdWatcher {

    /**
     * Converts Unity-supplied coordinates into an offset and watches a top-left banner there. It
     * does nothing when there is no current activity or MAX was not detected.
     */
    public static void watchBannerAtPosition(String adUnitId, float x, float y) {
        if (UnityPlayer.currentActivity != null) {
            MaxIntegrationHelper maxMediation = MaxIntegrationHelper.getInstance();
            if (maxMediation.maxDetected) {
                // Tablets get the LEADER size; other devices get BANNER.
                MaxAdFormat format = AppLovinSdkUtils.isTablet(UnityPlayer.currentActivity) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
                // The cast truncates the float first, so 12.7 becomes 12 before dpToPx converts
                // it. xDp and yDp hold the converted values.
                final int xDp = AppLovinSdkUtils.dpToPx(UnityPlayer.currentActivity, (int) x);
                final int yDp = AppLovinSdkUtils.dpToPx(UnityPlayer.currentActivity, (int) y);
                Point point = new Point(xDp, yDp);
                // The position string is already in snake case, so watchBanner's normalization
                // leaves it unchanged.
                watchBanner(adUnitId, format, "top_left", point);
            } 
        } 
    }

    public static void watchRewarded(final String adUnitId) {
        MaxIntegrationHelper maxMediation = MaxIntegrationHelper.getInstance();
        // getInstance runs MaxIntegrationHelper's constructor on first use, which sets the static
        // maxDetected flag read here.
        if (!maxMediation.maxDetected) {
            return;      
        }

        try {

            // adapter is assigned by the helper only when MAX was detected, which the check above
            // ensures.
            MaxUnityAdManager adManager = MaxIntegrationHelper.getInstance().adapter.getAdManager();
            // rewardedAdsField names the ad manager's map from unit id to rewarded ad. A null
            // result is treated as a failed read.
            Map<String, MaxRewardedAd> adMap = ReflectUtils.getFieldValue(adManager, MaxIntegrationHelper.getInstance().adapter.rewardedAdsField, Map.class);      

            if (adMap == null) {
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.e("AppHarbrUnityPackage", "[1002] Couldn't Watch MAX RewardedAd: " + adUnitId);
                }
                return;
            }
            
            // An ad already in the map, whether placed there by the plugin or by an earlier call,
            // is left as it is. Only missing units get a new AppHarbr-wired ad.
            MaxRewardedAd ad = adMap.get(adUnitId);

            if (ad == null) {
                // If sdkRef is null or already cleared, null is passed as the SDK instance.
                ad = MaxRewardedAd.getInstance(adUnitId, MaxIntegrationHelper.getInstance().adapter.sdkRef != null ? MaxIntegrationHelper.getInstance().adapter.sdkRef.get() : null, UnityPlayer.currentActivity);
                ad.setRevenueListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                ad.setAdReviewListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                // The ad manager is passed as the original listener. The listener AppHarbr returns
                // is the one actually set on the ad.
                ad.setListener(AppHarbr.addRewardedAd(AdSdk.MAX, ad, MaxIntegrationHelper.getInstance().adapter.getAdManager(), AHUnityMediators.ahAnalyze));
                // The ad is inserted last, so an exception during setup leaves the map unchanged
                // and a later call can retry.
                adMap.put(adUnitId, ad);
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is watching MAX Rewarded Ad: " + adUnitId);
                }
            }
        } catch (Exception e) {
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.e("AppHarbrUnityPackage", "[1003] Couldn't Watch MAX RewardedAd: " + adUnitId);
            }
        }
    }

    public static void watchInterstitial(final String adUnitId) {
        MaxIntegrationHelper maxMediation = MaxIntegrationHelper.getInstance();
        if (!maxMediation.maxDetected) {
            return;      
        }

        try {
            // Same flow as rewarded ads, but it reads the interstitials map and uses codes 1000
            // and 1001.
            Map<String, MaxInterstitialAd> adMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.interstitialsField, Map.class);   

            if (adMap == null) {
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.e("AppHarbrUnityPackage", "[1000] Couldn't Watch MAX Interstitial: " + adUnitId);
                }
                return;
            }

            MaxInterstitialAd ad = adMap.get(adUnitId);
            if (ad == null) {
                // Rewarded ads come from MaxRewardedAd.getInstance, but interstitials are
                // constructed directly, with the same null-SDK fallback.
                ad = new MaxInterstitialAd(adUnitId, MaxIntegrationHelper.getInstance().adapter.sdkRef != null ? MaxIntegrationHelper.getInstance().adapter.sdkRef.get() : null, UnityPlayer.currentActivity);
                ad.setRevenueListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                ad.setAdReviewListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                // Same wiring as rewarded ads: the ad manager takes revenue and review callbacks,
                // and AppHarbr's returned listener is set as the ad listener.
                ad.setListener(AppHarbr.addInterstitial(AdSdk.MAX, ad, MaxIntegrationHelper.getInstance().adapter.getAdManager(), AHUnityMediators.ahAnalyze));
                adMap.put(adUnitId, ad);
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is watching MAX Interstitial: " + adUnitId);
                }
            }
    
        } catch (Exception e) {
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.e("AppHarbrUnityPackage", "[1001] Couldn't Watch MAX Interstitial: " + adUnitId);
            }
        }
    } 

    /**
     * Unregisters one unit's ad from AppHarbr. A missing map returns silently, while a missing ad
     * still logs the stop message.
     */
    public static void stopWatching(AdFormat adFormat, final String adUnitId) {
        MaxIntegrationHelper maxMediation = MaxIntegrationHelper.getInstance();
        if (!maxMediation.maxDetected) {
            return;      
        }

        switch (adFormat) {
            case REWARDED:
                Map<String, MaxRewardedAd> rewardedMap  = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.rewardedAdsField, Map.class);
                if (rewardedMap == null) {
                    return;
                }

                // The entry stays in the plugin map; only AppHarbr.removeRewardedAd is called.
                MaxRewardedAd rewardedAd = rewardedMap.get(adUnitId);
                if (rewardedAd != null){
                    AppHarbr.removeRewardedAd(rewardedAd);
                }

                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is stop watching MAX Rewarded Ad: " + adUnitId);
                }
                break;

            case INTERSTITIAL:
                Map<String, MaxInterstitialAd> interstitialMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.interstitialsField, Map.class);
                if (interstitialMap == null) {
                    return;      
                }
                MaxInterstitialAd interstitialAd  = interstitialMap.get(adUnitId);
                if (interstitialAd != null){
                    AppHarbr.removeInterstitial(interstitialAd);
                }

                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is stop watching MAX Interstitial Ad: " + adUnitId);
                }
                break;

            case BANNER:
                Map<String, MaxAdView> adViewMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.adViewsField, Map.class);
                if (adViewMap == null) {
                    return;
                }
                // As with the other formats, the view stays in the map after removeBannerView.
                MaxAdView adView  = adViewMap.get(adUnitId);
                if (adView != null){
                    AppHarbr.removeBannerView(adView);
                }

                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is stop watching MAX Banner Ad: " + adUnitId);
                }
                break;

            // Other formats are ignored.
            default:
                break;
        }
    }


    /**
     * Needs MAX to be detected: otherwise adapter is null, and the resulting exception lands in
     * the catch below and logs 1007. The three maps are read in order. Each null result returns
     * with its own code, 1004 to 1006, before anything is changed.
     */
    public static void watchBanner(final String adUnitId, MaxAdFormat adFormat, String bannerPosition, Point offset) {
        try {
            Map<String, MaxAdView> adViewMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.adViewsField, Map.class);
            if (adViewMap == null) {
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.e("AppHarbrUnityPackage", "[1004] Couldn't Watch MAX Banner: " + adUnitId);
                }
                return;
            }

            Map<String, String> positionMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.adViewPositionsField, Map.class);
            if (positionMap == null) {
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.e("AppHarbrUnityPackage", "[1005] Couldn't Watch MAX Banner: " + adUnitId);
                }
                return;
            }

            Map<String, Point> offsetMap = ReflectUtils.getFieldValue(MaxIntegrationHelper.getInstance().adapter.getAdManager(), MaxIntegrationHelper.getInstance().adapter.adViewOffsetsField, Map.class);
            if (offsetMap == null) {
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.e("AppHarbrUnityPackage", "[1006] Couldn't Watch MAX Banner: " + adUnitId);
                }
                return;
            }

            MaxAdView adView = adViewMap.get(adUnitId);
            if (adView == null) {
                // A new view is created only for a unit not yet in the map. An existing view keeps
                // the position and offset already stored for it.
                adView = new MaxAdView(adUnitId, adFormat, MaxIntegrationHelper.getInstance().adapter.sdkRef != null ? MaxIntegrationHelper.getInstance().adapter.sdkRef.get() : null, UnityPlayer.currentActivity);
                adView.setRevenueListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                adView.setAdReviewListener(MaxIntegrationHelper.getInstance().adapter.getAdManager());
                adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

                // Converts camel case to snake case: "bottomCenter" becomes "bottom_center" and
                // "TopLeft" becomes "top_left". Empty or null positions are stored as given.
                positionMap.put(adUnitId, !TextUtils.isEmpty(bannerPosition) ? bannerPosition.replaceAll("([a-z])([A-Z]+)", "$1_$2").toLowerCase() : bannerPosition);
                offsetMap.put(adUnitId, offset);
                adView.setListener(AppHarbr.addBannerView(AdSdk.MAX, adView, MaxIntegrationHelper.getInstance().adapter.getAdManager(), AHUnityMediators.ahAnalyze));

                // The view is added last. A failure after the position and offset puts can leave
                // those two entries for the unit, but never a view.
                adViewMap.put(adUnitId, adView);
                if (AHUnityMediators.isPublisherRunOnDebug) {
                    Log.i("AppHarbrUnityPackage", "AppHarbr is watching MAX Banner: " + adUnitId);
                }
            }
        } catch (Exception e) {
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.e("AppHarbrUnityPackage", "[1007] Couldn't Watch MAX Banner: " + adUnitId);
            }
        }
    } 

}
