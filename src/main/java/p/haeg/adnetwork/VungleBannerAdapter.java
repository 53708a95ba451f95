package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerView;

import java.util.Collections;

public class VungleBannerAdapter extends AdNetworkAdapter2 {

    public BannerAdapter2 vungleProvider;

    public VungleBannerAdapter(AdNetworkParams params) {
        super(params, new AdFeatureManager(new AdNetworkConfig4(params.getContext(), params.getCoroutineScope(), AdSdk.VUNGLE, Collections.emptyList(), AdFormat.BANNER, params.getAdData().getNetworkName(), params.getAdData().getAdUnitId(), null)), true);
        loadProvider();
        configure(params.getListener(), params.getAdData(), null, new VungleBannerHandler());
    }

    @Override
    public void createAdInstance(Object loadedAd, AdResponseData adResponseData) {
        this.adInstance = new VungleSession(loadedAd, null, adResponseData, AdFormat.BANNER, new VungleAdData(AdFormat.BANNER), getFeatureManager());
    }

    @Override
    public void refresh() {
        loadProvider();
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        if (ClassAvailability.isClassAvailable("com.vungle.ads.BannerAd") &&
                ClassAvailability.isClassAvailable("com.vungle.ads.BannerView")) {
            if (loadedAd instanceof BannerAd) {
                BannerView bannerView = ((BannerAd) loadedAd).getBannerView();
                WebView webView = ActivityHelper.findWebView(bannerView);
                if (webView != null) {
                    webViewTracker.onWebViewFound(webView);
                } else {
                    // The web view is not attached yet, so look it up asynchronously
                    int md = vungleProvider.getWebViewConfig().getMd();
                    ReflectiveSearch.findObject(AdObjectType.VUNGLE_BANNER_WEBVIEW, WebView.class, bannerView, md, view -> webViewTracker.onWebViewFound(view));
                }
            }
        }
    }

    public final void loadProvider() {
        vungleProvider = (BannerAdapter2) AdSdkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.BANNER);
    }

    @Override
    public void handleAd(Object ad) {
        super.handleAd(ad);
    }

}
