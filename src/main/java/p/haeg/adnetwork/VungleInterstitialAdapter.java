package p.haeg.adnetwork;

import android.app.Activity;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class VungleInterstitialAdapter extends BaseAdAdapter2 {

    public MraidNetwork mraidNetwork;

    public VungleInterstitialAdapter(AdNetworkParams data) {
        super(data, new AdFeatureManager(new LifecycleTracker(data.getOwner(), data.getScope(), AdSdk.VUNGLE, AdUtils.toSingletonList("com.vungle.ads.internal.ui.VungleActivity"), AdFormat.INTERSTITIAL, data.getResponseData().getAdUnitName(), data.getResponseData().getPlacementId(), null)), false);
        initMraidNetwork();
        setupVerification(data.getAdObject(), data.getResponseData(), null, null);
    }

    @Override
    public void initSession(Object adObject, AdResponseData params) {
        verificationSession = new MraidVerificationSession(adObject, getAdLifecycle(), params, AdFormat.INTERSTITIAL, (VungleAdData) getNetworkParams().getAdData(), getEventBus());
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        try {
            if (activity != null) {
                startPolling(activity);
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    public final void startPolling(Activity activity) {
        RefDynamicPollerConfigAdNetworksDetails pollerConfig = mraidNetwork.getPollerConfig();
        PollerConfig config = new PollerConfig(pollerConfig.getInitialDelayMS(),
                pollerConfig.getTimeoutMS(),
                pollerConfig.getDelayMultiplayer(),
                getNetworkParams().getScope(),
                "VungleInterstitialMraidAdNetwork_dmp_pref_key",
                "VungleInterstitialMraidAdNetwork");

        AdPoller.instance.start(config, () -> ActivityHelper.attach(activity), view -> {
            MediationHub.attachView(view);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void finishVerification() {
        initMraidNetwork();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        if (getNetworkParams().getVerificationCallback() != null) {
            getNetworkParams().getVerificationCallback().onAdNotVerified(getNetworkParams().getResponseData().getAdIdentifier(), AdFormat.INTERSTITIAL, AdSdk.VUNGLE, getNetworkParams().getResponseData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getNetworkParams().getMediationInfo(), getNetworkParams().getExtras());
        }
    }

    public final void initMraidNetwork() {
        mraidNetwork = (MraidNetwork) AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }
}
