/*
 * Tracks InMobi interstitials under mediation, using the InMobi interstitial activity class name
 * to recognise the ad's screen. The constructor loads the registered InMobi provider, then starts
 * a session whose adAdapter is an InMobiInterstitialAd. Load and activity-attach events become
 * DisplayEvent trackers built from the provider's web view config. When tracking on load finds no
 * web view, the ad is reported as validated on display. The provider is fetched again after each
 * stop, and releaseResources removes this placement's entry from the shared cache.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InMobiInterstitialAdapter2 extends BaseAdAdapter2 {

    /**
     * Registry object for InMobi interstitials; notifyAdEvent does nothing while it is null.
     */
    public AdMobInterstitialAdapter provider;

    public InMobiInterstitialAdapter2(AdNetworkParams params) {
        super(params, new AdFeatureManager(new AdNetworkConfig4(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI, AdUtils.toSingletonList("com.inmobi.ads.rendering.InMobiAdActivity"), AdFormat.INTERSTITIAL, params.getMediatorExtraData().getMediatorSdk(), params.getMediatorExtraData().getPlacementId(), null)), false);
        // initSession reads provider, so it is loaded before the session is started.
        loadProvider();
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initSession(Object loadedAd, AdResponseData adResponseData) {
        this.adAdapter = new InMobiInterstitialAd(loadedAd, getActivityClassNames(), adResponseData, provider, getEventDispatcher());
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Attaching the activity counts as the display, so it is tracked as onAdDisplayed with no
        // web view callback.
        notifyAdEvent(activity, "onAdDisplayed", null);
    }

    @Override
    public void stop() {
        super.stop();
        // Fetched again after stop, so a later session uses whatever object the registry holds at
        // that time.
        loadProvider();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        // Only the load event asks for the web view result, through onWebViewReady.
        notifyAdEvent(loadedAd, "onAdLoaded", this::onWebViewReady);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        Map<String, Object> adMapping = AbstractAdAdapter.Companion.getSharedCache();

        if (adMapping != null) {
            // Keyed by placement id, so only this placement's shared entry is removed.
            adMapping.remove(getAdNetworkParams().getMediatorExtraData().getPlacementId());
        }
    }

    public final void loadProvider() {
        provider = (AdMobInterstitialAdapter) AdSdkRegistry.getInstance().getAdObject(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
    }

    public final Unit onWebViewReady(WebView webView) {
        // Without a web view the ad can only be validated once it is displayed
        if (webView == null) {
            // Reported only when an events bridge exists; otherwise a missing web view causes no
            // report.
            if (getAdNetworkParams().getEventsBridge() != null) {
                getAdNetworkParams().getEventsBridge().reportNotVerified(getAdNetworkParams().getAdView(), AdFormat.INTERSTITIAL, AdSdk.INMOBI, getAdNetworkParams().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
            }
        }
        // Returns Unit so the method fits the Kotlin Function1 the tracker takes.
        return Unit.INSTANCE;
    }

    public final void notifyAdEvent(Object ad, String eventName, WebViewCallback callback) {
        if (ad == null) {
            return;
        }
        if (provider == null) {
            return;
        }
        // The md value comes from the provider's web view config for this mediator SDK and format;
        // a null callback is passed on as null rather than wrapped in a Function1.
        getTrackers().track(new DisplayEvent(
                getAdNetworkParams().getCoroutineScope(),
                AdObjectType.INMOBI_INTERSTITIAL_WEBVIEW,
                ad,
                provider.getWebViewConfig().getActualMd(getAdNetworkParams().getMediatorExtraData().getMediatorSdk(), AdFormat.INTERSTITIAL),
                webViewTracker,
                InMobiInterstitialAdapter2.class,
                eventName,
                callback == null ? null : (Function1<WebView, Unit>) view -> callback.onWebView(view)
        ));
    }

    /**
     * Java-side form of the Kotlin callback, so method references such as onWebViewReady can be
     * passed.
     */
    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebView(WebView view);
    }

}
