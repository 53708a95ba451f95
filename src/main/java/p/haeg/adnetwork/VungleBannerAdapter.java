/*
 * Tracks Vungle banners under mediation by finding the WebView inside a loaded BannerAd and
 * binding it to webViewTracker. The constructor fetches the registered Vungle banner provider
 * before starting the session, and stop fetches it again. The WebView is first searched for
 * directly; if that finds nothing, an asynchronous search runs with the provider's md value.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerView;

import java.util.Collections;

public class VungleBannerAdapter extends BaseAdAdapter2 {

    public BannerAdapter2 vungleProvider;

    public VungleBannerAdapter(AdNetworkParams params) {
        super(params, new AdFeatureManager(new AdNetworkConfig4(params.getEventBus(), params.getCoroutineScope(), AdSdk.VUNGLE, Collections.emptyList(), AdFormat.BANNER, params.getMediatorExtraData().getMediatorSdk(), params.getMediatorExtraData().getPlacementId(), null)), true);
        loadProvider();
        initSessionAndStart(params.getAdObject(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initSession(Object loadedAd, AdResponseData adResponseData) {
        this.adAdapter = new VungleSession(loadedAd, null, adResponseData, AdFormat.BANNER, new VungleAdData(AdFormat.BANNER), getEventDispatcher());
    }

    @Override
    public void stop() {
        super.stop();
        loadProvider();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        // Both Vungle classes must be present before the instanceof and the cast below use them.
        if (ClassAvailability.isClassAvailable("com.vungle.ads.BannerAd") &&
                ClassAvailability.isClassAvailable("com.vungle.ads.BannerView")) {
            if (loadedAd instanceof BannerAd) {
                BannerView bannerView = ((BannerAd) loadedAd).getBannerView();
                WebView webView = ReflectiveSearch.findByClass(WebView.class, bannerView, 1);
                // A direct hit binds at once; the asynchronous path runs only when a provider is
                // registered, otherwise no web view is bound.
                if (webView != null) {
                    webViewTracker.bindWebView(webView);
                } else if (vungleProvider != null) {
                    // The web view is not attached yet, so look it up asynchronously
                    int md = vungleProvider.getWebViewConfig().getMd();
                    ReflectiveSearch.findInstanceAsync(AdObjectType.VUNGLE_BANNER_WEBVIEW, WebView.class, bannerView, md, view -> webViewTracker.bindWebView(view));
                }
            }
        }
    }

    public final void loadProvider() {
        vungleProvider = (BannerAdapter2) AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, AdFormat.BANNER);
    }

}
