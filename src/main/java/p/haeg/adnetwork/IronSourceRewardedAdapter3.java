/*
 * Monitors an IronSource rewarded ad. The constructor configures a feature manager with the
 * resolved activity classes, loads the registered rewarded config, then starts a session whose
 * create builds the RewardedAdWrapper2. When an activity attaches, a display event with the
 * webview metadata is dispatched. On load, an unverified ad whose response SDK is not IronSource
 * is reported as not verified. Verification JSON comes from the wrapper's payload.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class IronSourceRewardedAdapter3 extends BaseVerifiedAdapter {
    public RewardedConfig7 rewardedAdapter;

    public IronSourceRewardedAdapter3(AdNetworkParams adNetworkParams) {
        super(adNetworkParams,
                new AdFeatureManager(
                        new AdNetworkConfig4(
                                adNetworkParams.getSettings(),
                                adNetworkParams.getAdConfig(),
                                AdSdk.IRONSOURCE,
                                AdSdkResolver.INSTANCE.getActivityClasses(),
                                AdFormat.REWARDED,
                                adNetworkParams.getAdResponseData().getSdk(),
                                adNetworkParams.getAdResponseData().getPlacementId(), null
                        )));
        // Loaded before the session starts, because sendDisplayedEvent reads rewardedAdapter.
        loadRewardedAdapter();
        initSessionAndStart(
                adNetworkParams.getAd(),
                adNetworkParams.getAdResponseData(),
                null
        );
    }

    @Override
    public void create(Object adObject, AdResponseData adResponseData) {
        // A failure to build the wrapper is logged and swallowed, and adAdapter keeps its previous
        // value.
        try {
            adAdapter = new RewardedAdWrapper2(
                    adObject,
                    getActivityClasses(),
                    adResponseData,
                    getEventBus(),
                    (AbstractAdDataExtractor) getParams().getAdData(),
                    getParams().isVerified()
            );
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    @Override
    public void onAdDisplayed(Object target) {
        handleAdDisplayed(target);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Only a non-null activity is used as the event container.
        if (activity != null) {
            sendDisplayedEvent(activity);
        }
    }

    public final void sendDisplayedEvent(Activity activity) {
        DisplayEvent event = new DisplayEvent(getParams().getAdConfig(),
                AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                activity, rewardedAdapter.getWebViewConfig().getJsonMD(),
                webViewTracker,
                IronSourceRewardedAdapter3.class, "onAdDisplayed", null);
        getEventDispatcher().dispatch(event);
    }

    @Override
    public Object extractAdContent(Object container, String adContent) {
        return container;
    }

    /**
     * The rewardAd argument is ignored. The method returns null when the wrapper has no payload or
     * the payload's data is null. Otherwise it casts the data to JSONObject, which throws
     * ClassCastException for any other type.
     */
    @Override
    public JSONObject buildVerificationJson(Object rewardAd) {
        AdDataSource adDataSource = adAdapter.getAdPayload();
        if (adDataSource == null) {
            return null;
        }
        Object data = adDataSource.getData();
        return data != null ? (JSONObject) data : null;
    }

    /**
     * Example: a response from AdSdk.MINTEGRAL that the feature manager has not verified gives
     * WAIT_FOR_DIAGNOSING, while an IronSource response always gives DO_NOT_WAIT. This reads the
     * feature manager's verified flag, whereas onAdLoaded reads the params' flag.
     */
    @Override
    public VerificationStatus getVerificationStatus() {
        if (getParams().getAdResponseData().getSdk() != AdSdk.IRONSOURCE && !getFeatureManager().isVerified()) {
            return VerificationStatus.WAIT_FOR_DIAGNOSING;
        } else {
            return VerificationStatus.DO_NOT_WAIT;
        }
    }


    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // Nothing is reported when no verification reporter is set.
        if (getParams().getVerificationReporter() != null) {
            // A mediated ad that is not verified yet gets validated on display
            if (getParams().getAdResponseData().getSdk() != AdSdk.IRONSOURCE && !getParams().isVerified()) {
                getParams().getVerificationReporter().reportNotVerified(
                        getParams().getAdResponseData().getAdRef(),
                        AdFormat.REWARDED,
                        AdSdk.IRONSOURCE,
                        getParams().getAdResponseData().getPlacementId(),
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        getParams().getAdInfo(),
                        getParams().getExtras()
                );
            }
        }
    }

    public final void loadRewardedAdapter() {
        // The cast assumes the registry holds a RewardedConfig7 for IronSource rewarded ads; any
        // other type throws ClassCastException.
        this.rewardedAdapter = (RewardedConfig7) AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }

    @Override
    public Object getAdView(Object ad) {
        return null;
    }

}
