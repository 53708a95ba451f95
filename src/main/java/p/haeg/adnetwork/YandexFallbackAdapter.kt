package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Yandex rewarded ad whose data held no ad in the WebView it renders in. */
@Suppress("UNCHECKED_CAST")
internal class YandexFallbackAdapter(adNetworkParams: AdNetworkParams) :
    YandexWebViewAdapter(adNetworkParams, AdFormat.REWARDED, adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any>)
