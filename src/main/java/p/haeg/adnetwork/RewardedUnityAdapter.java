package p.haeg.adnetwork;

import android.app.Activity;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class RewardedUnityAdapter extends AdNetworkAdapter2 {

    public RewardedConfig3 rewardedAd;

    public RewardedUnityAdapter(final AdNetworkParams adNetworkParams) {
        super(adNetworkParams, createAdData(adNetworkParams), false);
        loadRewardedAd();
        a(adNetworkParams.b(), adNetworkParams.j(), AdType2.REWARDED_AD_HTML, null);
    }



    public static AdFeatureManager createAdData(AdNetworkParams adNetworkParams) {
        return new AdFeatureManager(new AdNetworkConfig4(adNetworkParams.f(), adNetworkParams.a(), AdSdk.UNITY,
                AdUtils.toStringList(new String[]{"com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"}),
                AdFormat.REWARDED, adNetworkParams.j().i(), adNetworkParams.j().d(), createPlayer(adNetworkParams)));
    }

    public static AdLoader createPlayer(AdNetworkParams adNetworkParams) {
        return new UnityVideoPlaybackTracker(new PlayerParams(AdSdk.UNITY, AdFormat.REWARDED, MarkupType2.MRAID, adNetworkParams.a(), AdObjectType.UNCACHEABLE, Dispatchers.getDefault(), Dispatchers.getMain(), null, PlayerConfigOwner.AD, null));
    }

    public final void showAd(Activity activityContext) {
        o().a(new DisplayEvent(
                k().a(),
                AdObjectType.UNITY_REWARDED_WEBVIEW,
                activityContext,
                rewardedAd.d().getActualMd(f.o(), AdFormat.REWARDED).intValue(),
                g,
                RewardedUnityAdapter.class,
                "onAdDisplayed",
                null
        ));
    }

    @Override
    public void e() {
        loadRewardedAd();
        f.e();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (k().g() != null) {
            k().g().a(k().j().h(), AdFormat.REWARDED, AdSdk.UNITY, k().j().d(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, k().i(), k().l());
        }
    }

    public final void loadRewardedAd() {
        rewardedAd = (RewardedConfig3)AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.REWARDED);
    }


    @Override
    public void b(Activity activity) {
        super.b(activity);
        if (activity != null) {
            m().a(AdEventType.ON_AD_PLAYER_DATA_READY, activity);
            showAd(activity);
        }
    }

    @Override
    public void a(Object ad, AdResponseData jsonObject) {
        AbstractAdDataExtractor extractor;
        try {
            extractor = (AbstractAdDataExtractor) k().k();
        } catch (Exception ex) {
            Logger2.log(ex);
            return;
        }
        this.f = new UnityRewardedAdInspector(ad, this.l(), jsonObject, this.m(), extractor, this.k().m());
    }
}
