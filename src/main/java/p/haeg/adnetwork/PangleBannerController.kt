/*
 * Tracks a Pangle banner for verification, taking the verification JSON from a
 * PangleBannerAdapter2 built from the Pangle banner config. The companion builds the feature
 * manager with a quiet-mode video controller and an empty activity name list. The init block loads
 * the config before starting the session, because initSession builds no adapter without it, and
 * stop reloads it for the next session. extractAdContent binds the banner's WebView to
 * webViewTracker, and onAdLoaded posts player data only for native video banners.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleBannerController(adNetworkParams: AdNetworkParams) :
    BaseVerifiedAdapter(
        adNetworkParams,
        BannerFactory.createAdParams(adNetworkParams)
    ) {

    companion object BannerFactory {

        fun createAdParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.PANGLE,
                    listOf(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createVideoConfig(adNetworkParams),
                )
            )
        }

        fun createVideoConfig(
            adNetworkParams: AdNetworkParams,
        ): QuietModeController {
            return QuietModeController(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    MarkupType2.JSON,
                    adNetworkParams.coroutineScope,
                    AdObjectType.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                )
            )
        }
    }

    private var pangleConfig: BannerAdConfig? = null

    init {
        loadPangleConfig()
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        mediatorExtraData ?: return
        // A null config sets adAdapter to null and drops any previous adapter; adView is not used.
        adAdapter = pangleConfig?.let {
            PangleBannerAdapter2(
                mediatorExtraData,
                AdType2.NATIVE_BANNER_AD,
                AdFormat.BANNER,
                PangleBannerAdData(it),
                null,
                eventDispatcher
            )
        }
    }

    override fun stop() {
        super.stop()
        // Reloads after the base stop, so the next session reads the current registry value.
        loadPangleConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Only native banners with video have player data to hand over.
        if (isNativeVideoAd()) {
            eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        // The data argument is ignored; with no adapter, no data holder or non-JSON data, the
        // result is null.
        return adAdapter?.dataHolder?.getData() as? JSONObject
    }

    fun loadPangleConfig() {
        pangleConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.PANGLE, AdFormat.BANNER) as BannerAdConfig
    }

    override fun extractAdContent(view: Any?, adContent: String?): Any? {
        view ?: return null
        // Without the Pangle SDK class, the view is returned unsearched.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) return view
        (view as? PAGBannerAd)?.let {
            // Searches the banner's own view to the depth in the config's webView entry, cached
            // under the banner WebView type; the result is bound even when null.
            val webView = ReflectiveSearch.findInstanceCached(
                AdObjectType.PANGLE_JSON_BANNER_WEBVIEW,
                WebView::class.java,
                it.bannerView,
                pangleConfig?.webView?.md
            )
            webViewTracker.bindWebView(webView)
        }
        // Always returns the original view, whether or not a WebView was found.
        return view
    }

    fun isNativeVideoAd(): Boolean {
        // False when no adapter exists.
        return adAdapter?.adapterInfo == AdType2.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

}
