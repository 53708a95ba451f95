package io.privonor.wave

import android.app.Activity
import android.view.View
import android.webkit.WebView
import io.privonor.wave.sdk.PrivonorWave
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The host app's part for Wave's ads: it starts the SDK against the stand-in backend and ad service, loads an MRAID
 * interstitial and a VAST rewarded ad and shows each in WaveAdViewActivity until its close button, then loads, shows,
 * hides, holds, refreshes and destroys a banner, and prints what the listeners hear and which requests reached the
 * backend. What the device does on its own (starting the activity, a WebView finishing its page, a video reaching its
 * end) the host does here.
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
        val frame = host.views(activity.window.decorView).filterIsInstance<WebView>().single().parent as View
        PrivonorWave.hideBannerAd("banner")
        WaveAdsHost.idle(300)
        println("banner hidden: visibility ${frame.visibility} (VISIBLE is ${View.VISIBLE})")
        PrivonorWave.showBannerAd("banner")
        WaveAdsHost.idle(300)
        println("banner shown again: visibility ${frame.visibility}")
        val requests = { host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size }
        PrivonorWave.stopBannerAutoRefresh("banner")
        WaveAdsHost.idle(1000)
        val held = requests()
        WaveAdsHost.idle(3000)
        println("auto-refresh stopped: ${requests() - held} ad requests in 3 s (refresh every 2 s)")
        PrivonorWave.startBannerAutoRefresh("banner")
        WaveAdsHost.waitFor("the banner to refresh") { requests() > held }
        PrivonorWave.destroyBannerAd("banner")
        WaveAdsHost.idle(500)
        println("banner: $banner (shown, hidden, shown, refreshed, destroyed)")

        val layout = host.loadBannerLayout(activity, "banner-layout", "mrec")
        println("banner layout (mrec): ${layout.second}, its ad view ${layout.first.getChildAt(0).layoutParams.let { "${it.width}x${it.height}" }} px")
        layout.first.destroy()
        WaveAdsHost.idle(500)
        println("requests: " + host.backend.calls.groupingBy { it.path }.eachCount())
    }
}
