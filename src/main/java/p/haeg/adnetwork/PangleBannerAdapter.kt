package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleBannerAdapter(
    mediationParams: MediationParams
) : AbstractAdHandler<PAGBannerAd>(mediationParams) {

    private var loadListener = mediationParams.adListener as PAGBannerAdLoadListener

    override fun initAd() {
        // No-op
    }

    override fun showAd() {
        // No-op
    }

    override fun createAdObject(): PAGBannerAdLoadListener {
        return bannerLoadListener
    }

    init {
        refresh()
    }

    private val bannerLoadListener = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(bannerAd: PAGBannerAd) {
            resetState()
            adReference = WeakReference(bannerAd)
            bannerAd.setAdInteractionListener(interactionListener)
            val adInfo = buildAdInfo(bannerAd, null, null).apply {
                adSdk = AdSdk.PANGLE
            }
            scope?.launch {
                val adNetworkParams = AdNetworkParams(
                    reporter,
                    adInfo,
                    bannerAd,
                    eventBus,
                    listener,
                    null, null,
                )
                handler = PangleBannerController(
                    adNetworkParams
                )
                handler?.onAdLoaded(bannerAd)
                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(bannerAd)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            loadListener.onError(code, message)
        }
    }

    private val interactionListener = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            handler?.onAdClicked()
        }

        override fun onAdDismissed() {
            handler?.onAdClosed()
        }

        override fun onAdShowed() {
            handler?.onAdShown(adReference?.get())
        }
    }

    fun buildAdInfo(
        view: PAGBannerAd?,
        creativeId: String?,
        excludedData: Any?
    ): AdResponseData {
        return AdResponseData(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.BANNER,
            (adReference?.get()?.mediaExtraInfo?.get("tag_id") as? String)
        )

    }
}
