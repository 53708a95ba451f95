package io.privonor.wave.dsp

import android.app.ActivityThread
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import example.wave.WaveBackend
import example.wave.serveAds
import io.privonor.wave.ServerEnvironment
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAd
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAd
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAd
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdLoadListener
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.zip.GZIPInputStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The host app around the DSP API: the stand-in backend and ad service, PrivonorAds started against them once per
 * process (as an app starts it), and the device's part of showing an ad.
 */
internal class DspHost private constructor(val backend: WaveBackend, val app: Application) {

    fun bidToken(): String {
        var token: String? = null
        PrivonorAds.getBidToken { token = it }
        waitFor("the bid token") { token != null }
        return token!!
    }

    /** Loads the ad of [token] for [placement]; the ad, or the load error. */
    fun load(token: String, placement: String, rewarded: Boolean): Any {
        var result: Any? = null
        if (rewarded) PrivonorAds.loadRewardedAdFromToken(token, placement, object : PrivonorAdsRewardedAdLoadListener {
            override fun onAdLoaded(ad: PrivonorAdsRewardedAd) { result = ad }
            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) { result = exception }
        }) else PrivonorAds.loadInterstitialAdFromToken(token, placement, object : PrivonorAdsInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PrivonorAdsInterstitialAd) { result = ad }
            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) { result = exception }
        })
        waitFor("$token to load") { result != null }
        return result!!
    }

    /** Shows [ad]; the ad screen it starts, or null when its listener hears a display failure. */
    fun show(ad: PrivonorAdsFullscreenAd, events: MutableList<String>): Intent? {
        when (ad) {
            is PrivonorAdsInterstitialAd -> ad.listener = listener(events)
            is PrivonorAdsRewardedAd -> ad.listener = listener(events)
        }
        ad.show()
        // The SDK starts the screen from the app it was started with; Robolectric gives each test a new one.
        val instrumentation = shadowOf(ReflectionHelpers.getField<ActivityThread>(app.baseContext, "mMainThread").instrumentation)
        var started: Intent? = null
        waitFor("the ad screen or a failure") {
            started = ReflectionHelpers.callInstanceMethod<Intent?>(instrumentation, "getNextStartedActivity")
            started != null || events.any { it.startsWith("display failed") }
        }
        return started
    }

    /**
     * Shows [ad], plays it to its end (before its screen resumes, if [beforeResume]) and presses its close buttons until
     * the screen is gone; the events heard.
     */
    fun showToTheEnd(ad: PrivonorAdsFullscreenAd, beforeResume: Boolean = false): List<String> {
        val events = mutableListOf<String>()
        val screen = Robolectric.buildActivity(WaveAdViewActivity::class.java, show(ad, events)).create().start().postCreate(null)
        if (!beforeResume) screen.resume().visible()
        val binding = screen.get().binding
        // The device's part: the WebView finishes its page and the video plays to its end.
        views(binding.root).filterIsInstance<WebView>().forEach { shadowOf(it).webViewClient?.onPageFinished(it, null) }
        idle(300)
        views(binding.videoPlayer).filterIsInstance<VideoView>().forEach { shadowOf(it).onCompletionListener?.onCompletion(null) }
        if (beforeResume) screen.resume().visible()
        while (!screen.get().isFinishing) {
            waitFor("a close button", 15_000) { binding.close.visibility == View.VISIBLE || screen.get().isFinishing }
            if (!screen.get().isFinishing) binding.close.performClick()
            idle(200)
        }
        screen.pause().stop().destroy()
        waitFor("the ad to close") { "closed" in events }
        // A second passes: the screen's WebView is destroyed after its close delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return events
    }

    private fun listener(events: MutableList<String>) = object : PrivonorAdsInterstitialAdListener, PrivonorAdsRewardedAdListener {
        override fun onAdDisplayed() { events += "displayed" }
        override fun onAdClosed() { events += "closed" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException) { events += "display failed: ${exception.code}" }
        override fun onUserRewarded(reward: PrivonorAdsReward) { events += "rewarded ${reward.amount} ${reward.currency}" }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    companion object {
        const val HASH = "7d1e0b9f3c2a64"
        const val GET_ADM = "/ssp.service.v1.SSPService/GetAdm"
        const val CONFIG = "/config.service.v1.ConfigService/RequestConfig"

        /** The bid request that a bid token carries: gzipped, base64 (URL-safe) RequestAdRequest bytes. */
        fun decode(token: String): RequestAdRequest =
            RequestAdRequest.ADAPTER.decode(GZIPInputStream(Base64.getUrlDecoder().decode(token).inputStream()).readBytes())
        private val dir = File("src/test/resources/wave")

        /** The stand-in backend with the ad service, and PrivonorAds started against it; once per process. */
        val started: DspHost by lazy {
            val backend = WaveBackend(dir)
            backend.serveAds(dir)
            System.setProperty(ServerEnvironment.SERVER_PROPERTY, backend.url)
            val app: Application = RuntimeEnvironment.getApplication()
            // Robolectric's device has no ANDROID_ID; a phone has one.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            var initialized = false
            PrivonorAds.initialize(app, HASH) { initialized = true }
            waitFor("initialization and config") { initialized && backend.calls.any { it.path == CONFIG } }
            idle(1000)
            DspHost(backend, app)
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        fun waitFor(what: String, timeout: Long = 20_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeout
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
