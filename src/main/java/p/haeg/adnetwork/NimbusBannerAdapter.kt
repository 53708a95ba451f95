package p.haeg.adnetwork

import android.webkit.WebView

import com.adsbynimbus.request.NimbusResponse
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

import kotlin.collections.emptyList

internal class NimbusBannerAdapter(adNetworkParams: AdNetworkParams) : AbstractAdController(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.NIMBUS,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    )
) {

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    init {
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        adWrapper = adNetworkParams.inAppBidding?.let {
            NimbusBannerAd(
                adMarkup = it,
                dataHolder = adNetworkParams.dataExtractor as NimbusMetaDataExtractor,
                creativeFormat = NativeFormatType.NATIVE_BANNER_AD,
                mediatorData = mediatorExtraData,
                eventBus = eventBus
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        adNetworkParams.inAppBidding ?: return
        super.onAdLoaded(adNetworkParams.inAppBidding)
        val response: NimbusResponse? = NimbusResponseProvider.getResponse(adNetworkParams)
        ReflectiveSearch.findAsyncByClass(
            WebView::class.java,
            response,
            10
        ) {
            blockingEngine.bindWebView(it as WebView)
        }
    }
}
