package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InMobiInterstitialAdapter2 extends AdNetworkAdapter2 {

    public AdMobInterstitialAdapter provider;

    public InMobiInterstitialAdapter2(AdNetworkParams params) {
        super(params, new AdFeatureManager(new AdNetworkConfig4(params.getContext(), params.getCoroutineScope(), AdSdk.INMOBI, ClassListUtil.listOf("com.inmobi.ads.rendering.InMobiAdActivity"), AdFormat.INTERSTITIAL, params.getAdData().getNetworkName(), params.getAdData().getAdUnitId(), null)), false);
        loadProvider();
        configure(params.getListener(), params.getAdData(), null, null);
    }

    @Override
    public void createAdInstance(Object loadedAd, AdResponseData adResponseData) {
        this.adInstance = new InMobiInterstitialSession(loadedAd, getAdConfigData(), adResponseData, provider, getFeatureManager());
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        notifyAdEvent(activity, "onAdDisplayed", null);
    }

    @Override
    public void refresh() {
        loadProvider();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        notifyAdEvent(loadedAd, "onAdLoaded", this::onWebViewReady);
    }

    @Override
    public void clearAdMapping() {
        super.clearAdMapping();

        Map<String, Object> adMapping = AbstractAdAdapter.Companion.getAdMap();

        if (adMapping != null) {
            adMapping.remove(getParams().getAdData().getAdKey());
        }
    }

    public final void loadProvider() {
        provider = (AdMobInterstitialAdapter) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
    }

    public final Unit onWebViewReady(WebView webView) {
        // Without a web view the ad can only be validated once it is displayed
        if (webView == null) {
            if (getParams().getMediationReporter() != null) {
                getParams().getMediationReporter().reportAdNotVerified(getParams().getAdData().getAd(), AdFormat.INTERSTITIAL, AdSdk.INMOBI, getParams().getAdData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getParams().getExtraData(), getParams().getAhListener());
            }
        }
        return Unit.INSTANCE;
    }

    public final void notifyAdEvent(Object ad, String eventName, WebViewCallback callback) {
        if (ad == null) {
            return;
        }
        if (provider == null) {
            return;
        }
        getWebViewScanner().submit(new DisplayEvent(
                getParams().getCoroutineScope(),
                AdObjectType.INMOBI_INTERSTITIAL_WEBVIEW,
                ad,
                provider.getWebViewConfig().getActualMd(adInstance.getMediationKey(), AdFormat.INTERSTITIAL),
                webViewTracker,
                InMobiInterstitialAdapter2.class,
                eventName,
                callback == null ? null : (Function1<Object, Unit>) view -> callback.onWebView((WebView) view)
        ));
    }

    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebView(WebView view);
    }

}
