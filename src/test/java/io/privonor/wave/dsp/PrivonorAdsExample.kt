package io.privonor.wave.dsp

import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host app's part for the DSP bidding API (PrivonorAds): it starts the SDK against the stand-in backend, gets a
 * bid token for its auction, loads the ads of the ad tokens the stand-in knows (an MRAID interstitial, a VAST rewarded
 * ad), shows each in WaveAdViewActivity to its end, and prints what its listeners hear and what reached the backend.
 */
@RunWith(RobolectricTestRunner::class)
class PrivonorAdsExample {
    @Test
    fun run() {
        val host = DspHost.started
        println("version: ${io.privonor.wave.dsp.ads.PrivonorAds.version}")
        val token = host.bidToken()
        println("bid token: $token")
        println("its bid request: ${DspHost.decode(token)}")
        for ((token, rewarded) in listOf("interstitial-mraid" to false, "rewarded-vast" to true, "unknown-token" to false)) {
            val ad = host.load(token, token, rewarded)
            println("$token: $ad")
            if (ad is PrivonorAdsFullscreenAd) {
                println("$token: available ${ad.isAvailable()}, shown: ${host.showToTheEnd(ad)}, available ${ad.isAvailable()}")
            }
        }
        println("requests: " + host.backend.calls.map { it.path.removePrefix("/") })
    }
}
