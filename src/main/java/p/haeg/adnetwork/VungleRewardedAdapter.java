/*
 * Attaches verification to a Vungle rewarded ad without a player. The constructor lists
 * VungleActivity as the fullscreen activity, loads the rewarded config object, and starts the
 * session with no ad type. Once an activity is attached, it polls using timings from that config
 * and forwards found views to the event handler. At load time it reports the ad as not verified,
 * because validation happens on display.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class VungleRewardedAdapter extends AdNetworkAdapter2 {
	public RewardedConfig5 adLoader;

	/**
	 * Constructor of the Vungle rewarded ad
	 *
	 * @param adNetworkParams containing params for this ad
	 */
	public VungleRewardedAdapter(AdNetworkParams adNetworkParams) {
		super(adNetworkParams, new AdFeatureManager(new AdNetworkConfig4(
				adNetworkParams.getContext(),
				adNetworkParams.getScope(),
				AdSdk.VUNGLE,
				AdUtils.toSingletonList("com.vungle.ads.internal.ui.VungleActivity"),
				AdFormat.REWARDED,
				adNetworkParams.getAdResponseData().getSdk(),
				adNetworkParams.getAdResponseData().getPlacementId(),
				null)), false);
		loadAd();
		// No ad type is given for this session.
		startSession(adNetworkParams.getAdObject(), adNetworkParams.getAdResponseData(), null, null);
	}

    @Override
    public void setupAdWrapper(Object adContent, @NonNull AdResponseData adResponseData) {
        // The data source is cast to VungleAdData.
        this.adSession = new VungleSession(adContent, getAdNetworkObject(), adResponseData, AdFormat.REWARDED, (VungleAdData) getAdNetworkParams().getDataSource(), getEventDispatcher());
    }

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		if (activity == null) {
			return;
		}
		try {
			// The poll's initial delay, timeout and delay multiplier come from the loaded rewarded
			// config.
			RefDynamicPollerConfigAdNetworksDetails details = adLoader.getDetails();
			// Alongside the config, the poll gets a callback that closes the activity if it is
			// open, and a view callback that forwards found views to the event handler.
			AdPoller.INSTANCE.poll(
					new PollerConfig(
							details.getInitialDelayMS(),
							details.getTimeoutMS(),
							details.getDelayMultiplayer(),
							getAdNetworkParams().getScope(),
							"VungleRewardedMraidAdNetwork_dmp_pref_key", "VungleRewardedMraidAdNetwork"),
					() -> ActivityHelper.closeIfOpen(activity),
					view -> {
						adEventHandler.handleView(view);
						return Unit.INSTANCE;
					}
			);
		} catch (Exception e) {
			// Any failure here, such as a missing config, is logged and ignored so attaching still
			// completes.
			Logger2.ignoreException(e);
		}
	}

	@Override
	public void onAdLoaded(Object adObject) {
		super.onAdLoaded(adObject);
		if (getAdNetworkParams().getEventListener() != null) {
			// Sent only when an event listener exists. It uses reason AD_VALIDATED_ON_DISPLAY
			// together with the ad reference, placement, block rules and listener.
			getAdNetworkParams().getEventListener().reportNotVerified(
					getAdNetworkParams().getAdResponseData().getAdRef(),
					AdFormat.REWARDED,
					AdSdk.VUNGLE,
					getAdNetworkParams().getAdResponseData().getPlacementId(),
					DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
					getAdNetworkParams().getBlockRules(),
					getAdNetworkParams().getAhListener());
		}
	}

	@Override
	public void onDestroy() {
		// Reloads adLoader from AdSdkRegistry.
		loadAd();
	}

	@NonNull
	@Override
	public VerificationStatus getVerificationStatus() {
		// Always WAIT_FOR_DIAGNOSING, whatever the ad's state.
		return VerificationStatus.WAIT_FOR_DIAGNOSING;
	}

	public final void loadAd() {
		adLoader = (RewardedConfig5) AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, AdFormat.REWARDED);
	}
}
