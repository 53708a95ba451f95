package io.privonor.wave

import android.app.Activity
import io.privonor.wave.sdk.PrivonorWave
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The host app's part for Wave's ads: it starts the SDK against the stand-in backend and ad service, loads an MRAID
 * interstitial and a VAST rewarded ad and shows each in WaveAdViewActivity until its close button, then loads, shows
 * and refreshes a banner, and prints what the listeners hear and which requests reached the backend. What the device
 * does on its own (starting the activity, a WebView finishing its page, a video reaching its end) the host does here.
 */
@RunWith(RobolectricTestRunner::class)
class WaveAdsExample {
    @Test
    fun run() {
        val host = WaveAdsHost.started
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (placement in listOf("interstitial-mraid", "rewarded-vast", "unknown-placement")) {
            val events = host.load(placement)
            println("$placement: $events, available ${host.isAvailable(placement)}")
            if (events.first() == "loaded") println("$placement: ${host.showToTheEnd(activity, placement, events)}")
        }
        println("show before load: ${host.show(activity, "interstitial-mraid", mutableListOf())}")

        val banner = host.loadBanner(activity, "banner")
        val requests = host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size
        WaveAdsHost.waitFor("the banner to refresh") { host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size > requests }
        PrivonorWave.destroyBannerAd("banner")
        WaveAdsHost.idle(500)
        println("banner: $banner (shown, refreshed, destroyed)")

        val layout = host.loadBannerLayout(activity, "banner-layout", "mrec")
        println("banner layout (mrec): ${layout.second}, its ad view ${layout.first.getChildAt(0).layoutParams.let { "${it.width}x${it.height}" }} px")
        layout.first.destroy()
        WaveAdsHost.idle(500)
        println("requests: " + host.backend.calls.groupingBy { it.path }.eachCount())
    }
}
