/*
 * Adapts one rewarded ad to the shared ad pipeline. Static helpers build its feature manager, with
 * two activity class names and an MRAID player handler, before the base constructor runs; the
 * constructor then fetches the rewarded config from AdSdkRegistry and starts a session. Attaching
 * an activity posts a player-data-ready event and tracks a display event whose md value comes from
 * that config's web view settings. stop fetches the config again and prepares the wrapper for the
 * next ad.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;


public class RewardedUnityAdapter extends BaseAdAdapter2 {

    public RewardedConfig3 rewardedAd;

    public RewardedUnityAdapter(final AdNetworkParams adNetworkParams) {
        // createAdData is static because it runs inside the super call, before this object exists.
        super(adNetworkParams, createAdData(adNetworkParams), false);
        // Sets rewardedAd, which showAd reads, before the session is started.
        loadRewardedAd();
        initSessionAndStart(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), AdType2.REWARDED_AD_HTML, null);
    }



    public static AdFeatureManager createAdData(AdNetworkParams adNetworkParams) {
        // Combines the event bus and scope with the mediator's sdk and placement id, the two
        // activity class names and the player from createPlayer.
        return new AdFeatureManager(new AdNetworkConfig4(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.UNITY,
                AdUtils.toStringList(new String[]{"com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"}),
                AdFormat.REWARDED, adNetworkParams.getMediatorExtraData().getSdk(), adNetworkParams.getMediatorExtraData().getPlacementId(), createPlayer(adNetworkParams)));
    }

    public static AdLoader createPlayer(AdNetworkParams adNetworkParams) {
        // Builds the player handler for the same network and the REWARDED format with MRAID
        // markup, using the Default and Main coroutine dispatchers.
        return new UnityVideoPlayerHandler(new PlayerParams(AdSdk.UNITY, AdFormat.REWARDED, MarkupType2.MRAID, adNetworkParams.getScope(), AdObjectType.UNCACHEABLE, Dispatchers.getDefault(), Dispatchers.getMain(), null, PlayerConfigOwner.AD, null));
    }

    public final void showAd(Activity activityContext) {
        // Needs both rewardedAd and adAdapter to be set. The md value is taken for the adapter's
        // own SDK and the REWARDED format, then narrowed to int.
        getTrackers().track(new DisplayEvent(
                getAdNetworkParams().getScope(),
                AdObjectType.UNITY_REWARDED_WEBVIEW,
                activityContext,
                rewardedAd.getWebViewConfig().getActualMd(adAdapter.getSdk(), AdFormat.REWARDED).intValue(),
                webViewTracker,
                RewardedUnityAdapter.class,
                "onAdDisplayed",
                null
        ));
    }

    @Override
    public void stop() {
        // Base stop runs first. The config is then fetched again so that an object rebuilt after a
        // registry reload is picked up, and onPrepare readies the wrapper for the next ad.
        super.stop();
        loadRewardedAd();
        adAdapter.onPrepare();
    }

    public final void loadRewardedAd() {
        // The cast holds because createAdObject builds a RewardedConfig3 for this network and the
        // REWARDED format.
        rewardedAd = (RewardedConfig3)AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.REWARDED);
    }


    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // A null activity gets only the base handling, with no event posted and no display
        // tracked.
        if (activity != null) {
            getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity);
            showAd(activity);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initSession(Object ad, AdResponseData jsonObject) {
        AbstractAdDataExtractor<Object> extractor;
        // A failed cast is logged and the method returns without setting adAdapter.
        try {
            extractor = (AbstractAdDataExtractor<Object>) getAdNetworkParams().getAdDataSource();
        } catch (Exception ex) {
            Logger2.log(ex);
            return;
        }
        // Wraps the ad together with the activity class names, the response data, the extractor,
        // the event dispatcher and the fullscreen flag.
        this.adAdapter = new UnityAdWrapper(ad, getActivityClassNames(), jsonObject, extractor, getEventDispatcher(), getAdNetworkParams().isFullscreen());
    }
}
