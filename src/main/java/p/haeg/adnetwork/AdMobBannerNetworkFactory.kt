package p.haeg.adnetwork

import java.lang.ref.WeakReference

class AdMobBannerNetworkFactory {
    
    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val source = adNetworkParams.mediatorExtraData.sdk
        val dataExtractor: AdMobBannerDataExtractor = AdMobBannerDataExtractor(source)
        adNetworkParams.dataExtractor = dataExtractor
        dataExtractor.extractFromView(WeakReference(adNetworkParams.adView))
        
        val strategy: BaseAdController
        // Choose the implementation based on what the extractor found
        if (dataExtractor.isJsonSource) {
            // JSON data found - use normal AdMob Banner strategy
            strategy = AdMobBannerAdNetwork(adNetworkParams)
        } else {
            // No valid data found - use fallback strategy
            Logger2.logWarning("Admob Banner Mraid AdNetwork")
            strategy = AdMobBannerFallbackNetwork(adNetworkParams)
        }
        return strategy
    }
}
