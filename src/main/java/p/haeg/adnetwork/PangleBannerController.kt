package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleBannerController(adNetworkParams: AdNetworkParams) :
    BaseVerifiedAdapter<AdFeatureManager, PAGBannerAd>(
        adNetworkParams = adNetworkParams,
        adFeatureManager = BannerFactory.createAdParams(adNetworkParams)
    ) {

    companion object BannerFactory {

        fun createAdParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4<QuietModeController>(
                    detection = adNetworkParams.eventDispatcher,
                    contextUpdatable = adNetworkParams.coroutineScope,
                    adNetworkId = AdSdk.PANGLE,
                    packageNames = listOf(),
                    adFormat = AdFormat.BANNER,
                    format = adNetworkParams.mediatorExtraData.mediatorSdk,
                    markupType = adNetworkParams.mediatorExtraData.adUnitId,
                    exoPlayerAdapter = createVideoConfig(adNetworkParams),
                )
            )
        }

        fun createVideoConfig(
            adNetworkParams: AdNetworkParams,
        ): QuietModeController {
            return QuietModeController(
                PlayerParams(
                    adNetworkId = AdSdk.PANGLE,
                    format = AdFormat.BANNER,
                    markupType = MarkupType2.JSON,
                    contextUpdatable = adNetworkParams.coroutineScope,
                    packagingType = AdObjectType.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    bitmapDispatcher = Dispatchers.Default,
                    playerDispatcher = Dispatchers.Main,
                    sharedPrefsKey = null,
                    configOwner = PlayerConfigOwner.AD,
                )
            )
        }
    }

    private var pangleConfig: BannerAdConfig? = null

    init {
        loadPangleConfig()
        initAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        mediatorExtraData ?: return
        adAdapter = pangleConfig?.let {
            PangleBannerAdapter2(
                extraData = mediatorExtraData,
                adType = AdType2.NATIVE_BANNER_AD,
                adFormat = AdFormat.BANNER,
                displayListener = PangleBannerAdData(it),
                retriever = null,
                uiHandler = adEventDispatcher()
            )
        }
    }

    override fun finishVerification() {
        super.finishVerification()
        loadPangleConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (isNativeVideoAd()) {
            adEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        adAdapter?.adType()?.let {
            verificationSession?.setRequestListener(it)
        }
        return adAdapter?.clickData()?.data as? JSONObject
    }

    fun loadPangleConfig() {
        pangleConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.PANGLE, AdFormat.BANNER) as BannerAdConfig
    }

    override fun extractAdContent(view: Any?, adContent: String?): Any? {
        view ?: return null
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) return view
        (view as? PAGBannerAd)?.let {
            val webView = ReflectiveSearch.findInstanceCached(
                AdObjectType.PANGLE_JSON_BANNER_WEBVIEW,
                WebView::class.java,
                it.bannerView,
                pangleConfig?.adNetworkDetails()?.jsonMD
            )
            CallbackStatus.setWebView(webView)
        }
        return view
    }

    fun isNativeVideoAd(): Boolean {
        return adAdapter?.adType() == AdType2.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

}
