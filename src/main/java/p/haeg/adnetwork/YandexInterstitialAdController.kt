package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Yandex interstitial in the WebView it renders in; its data is read by YandexInterstitialData. */
internal class YandexInterstitialAdController(adNetworkParams: AdNetworkParams) :
    YandexWebViewAdapter(adNetworkParams, AdFormat.INTERSTITIAL, YandexInterstitialData())
