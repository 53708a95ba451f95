/*
 * Verifies Vungle interstitial ads. The constructor builds a feature manager that watches the
 * Vungle activity class, loads the interstitial config, then creates the session and starts
 * verification at once. When an activity is attached, a poller searches it for a WebView using the
 * configured delays and gives any view it finds to the WebView tracker. Stopping reloads the
 * config, and each load is also reported to the events bridge, when one exists, as validated on
 * display.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class VungleInterstitialAdapter extends BaseAdAdapter2 {

    public InterstitialAdConfig mraidNetwork;

    public VungleInterstitialAdapter(AdNetworkParams data) {
        super(data, new AdFeatureManager(new AdNetworkConfig4(data.getEventBus(), data.getScope(), AdSdk.VUNGLE, AdUtils.toSingletonList("com.vungle.ads.internal.ui.VungleActivity"), AdFormat.INTERSTITIAL, data.getMediatorExtraData().getMediatorSdk(), data.getMediatorExtraData().getPlacementId(), null)), false);
        // The config must be set before an attached activity can start polling, since startPolling
        // reads it.
        initMraidNetwork();
        // No ad type or listener is passed, so the session falls back to the adapter's own info.
        initSessionAndStart(data.getAdObject(), data.getMediatorExtraData(), null, null);
    }

    @Override
    public void initSession(Object adObject, AdResponseData params) {
        // Replaces any other data source, so the cast below cannot fail.
        if (!(getAdNetworkParams().getAdDataSource() instanceof VungleAdData)) {
            getAdNetworkParams().setAdDataSource(new VungleAdData(AdFormat.INTERSTITIAL));
        }
        adAdapter = new VungleSession(adObject, getActivityClassNames(), params, AdFormat.INTERSTITIAL, (VungleAdData) getAdNetworkParams().getAdDataSource(), getEventDispatcher());
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The activity is already attached through super; polling errors are only logged.
        try {
            if (activity != null) {
                startPolling(activity);
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    public final void startPolling(Activity activity) {
        RefDynamicPollerConfigAdNetworksDetails pollerConfig = mraidNetwork.getDynamicPollerConfig();
        PollerConfig config = new PollerConfig(pollerConfig.getInitialDelayMS(),
                pollerConfig.getTimeoutMS(),
                pollerConfig.getDelayMultiplayer(),
                getAdNetworkParams().getScope(),
                "VungleInterstitialMraidAdNetwork_dmp_pref_key",
                "VungleInterstitialMraidAdNetwork");

        // On each poll the finder searches the activity for a WebView by class, using the
        // configured settings; a view it finds is bound to the tracker.
        AdPoller.start(config, () -> ReflectiveSearch.findByClass(WebView.class, activity, mraidNetwork.getWebViewConfig().getMd()), view -> {
            webViewTracker.bindWebView(view);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void stop() {
        super.stop();
        // Reloads the config after the session stops.
        initMraidNetwork();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        if (getAdNetworkParams().getEventsBridge() != null) {
            getAdNetworkParams().getEventsBridge().reportNotVerified(getAdNetworkParams().getMediatorExtraData().getAdRef(), AdFormat.INTERSTITIAL, AdSdk.VUNGLE, getAdNetworkParams().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
        }
    }

    public final void initMraidNetwork() {
        mraidNetwork = (InterstitialAdConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }
}
