package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostRewardedAd extends AbstractAdController {
    public ChartboostRewardedConfig chartboostAd;


    public ChartboostRewardedAd(AdNetworkParams adNetwork) {
        super(adNetwork, createPlayerSource(adNetwork));
        loadChartboostAd();
        handleAdResult(null, adNetwork.getResponseData(), null);
    }

    public static AdFeatureManager createPlayerSource(AdNetworkParams adNetwork) {
        return new AdFeatureManager(new AdNetworkConfig4(
                adNetwork.getAdObject(),
                adNetwork.getEventBus(),
                AdSdk.CHARTBOOST,
                AdUtils.toStringList(new String[]{
                        "com.chartboost.sdk.view.CBImpressionActivity",
                        "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"
                }),
                AdFormat.REWARDED,
                adNetwork.getResponseData().getSdk(),
                adNetwork.getResponseData().getPlacementId(),
                createMediaPlayer(adNetwork)
        ));
    }

    public static AdLoader createMediaPlayer(AdNetworkParams adNetwork) {
        return new ExoPlayerAdapter(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                MarkupType2.VAST,
                adNetwork.getEventBus(),
                AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null
        ));
    }

    public final void notifyAdDisplayed(Activity currentActivity) {
        getAdEvents().post(new DisplayEvent(getAdHolder().getAdReference(),
                AdObjectType.CHARTBOOST_REWARDED_VAST_WEBVIEW, currentActivity,
                chartboostAd.getVastConfig().getVastMD(),
                blockingEngine, ChartboostRewardedAd.class, "onAdDisplayed", null));


    }

    public final void sendPlayerDataReady(Activity currentActivity) {
        View playerView = ViewTreeSearch.findViewByClassName(currentActivity, new String[]{"android.view.SurfaceView"});
        if (playerView != null) {
            getEventBus()
                    .publish(AdEventType.ON_AD_PLAYER_DATA_READY, playerView);
        }
    }

    public final void loadChartboostAd() {
        this.chartboostAd = (ChartboostRewardedConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void onAdContentLoaded(Object adObject, AdResponseData adResponseData) {
        adWrapper = new VastAdWrapper(
                adObject,
                getAdSource(),
                adResponseData,
                AdType2.REWARDED_AD_VAST,
                (ChartboostAdData) getAdHolder().getAdData(), getEventBus());
    }

    @Override
    public void startAd(Object adObject) {
        processAdObject(adObject);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        sendPlayerDataReady(activity);
        if (activity == null) {
            return;
        }
        notifyAdDisplayed(activity);

    }

}
