package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Yandex HTML banner in its WebView; its data is the banner's (YandexBannerData). */
@Suppress("UNCHECKED_CAST")
internal class YandexHtmlBannerAdapter(adNetworkParams: AdNetworkParams) :
    YandexWebViewAdapter(adNetworkParams, AdFormat.BANNER, adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any>)
