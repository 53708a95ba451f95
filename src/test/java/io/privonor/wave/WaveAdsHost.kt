package io.privonor.wave

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import example.wave.WaveBackend
import example.wave.serveAds
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers

/** The host app around the SDK: the stand-in backend, the started SDK, an activity, and the device's part. */
internal class WaveAdsHost private constructor(val backend: WaveBackend, val app: Application) {

    /** Loads the placement's ad (rewarded when the placement says so); the events heard until the load ends. */
    fun load(placement: String): MutableList<String> {
        val events = mutableListOf<String>()
        val listener = listener(events)
        if (placement.startsWith("rewarded")) PrivonorWave.loadRewardedAd(placement, listener)
        else PrivonorWave.loadInterstitialAd(placement, listener)
        waitFor("$placement to load") { events.isNotEmpty() }
        return events
    }

    fun isAvailable(placement: String) =
        if (placement.startsWith("rewarded")) PrivonorWave.isRewardedAdAvailable(placement)
        else PrivonorWave.isInterstitialAdAvailable(placement)

    /** Asks the SDK to show the placement's ad; the ad screen it starts, if any. */
    fun show(activity: Activity, placement: String, events: MutableList<String>): Any {
        // Robolectric's device has no browser; a phone has one for the ads' links.
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val listener = listener(events)
        if (placement.startsWith("rewarded")) PrivonorWave.showRewardedAd(activity, placement, listener)
        else PrivonorWave.showInterstitialAd(activity, placement, listener)
        var started: Intent? = null
        waitFor("the ad screen or an error") {
            started = nextStarted()
            started != null || events.any { it.startsWith("error") }
        }
        return started ?: events
    }

    /** Shows the ad, plays it to its end and presses its close buttons until the screen is gone. */
    fun showToTheEnd(activity: Activity, placement: String, events: MutableList<String>): List<String> {
        val intent = show(activity, placement, events) as Intent
        val screen = Robolectric.buildActivity(WaveAdViewActivity::class.java, intent).setup()
        val binding = screen.get().binding
        // The device's part: the WebView finishes its page and the video plays to its end.
        views(binding.root).filterIsInstance<WebView>().forEach { shadowOf(it).webViewClient?.onPageFinished(it, null) }
        // The user taps the MRAID ad's link: its page calls mraid.open, which navigates to mraid://open.
        val clicks = backend.requests<Any>(CLICK).size
        views(binding.adContainer).filterIsInstance<WebView>().forEach { web ->
            @Suppress("DEPRECATION")
            shadowOf(web).webViewClient?.shouldOverrideUrlLoading(web, "mraid://open?url=https%3A%2F%2Fadvertiser.example%2Flanding")
        }
        waitFor("the click's answer") { backend.requests<Any>(CLICK).size > clicks }
        idle(300)
        views(binding.videoPlayer).filterIsInstance<VideoView>().forEach { shadowOf(it).onCompletionListener?.onCompletion(null) }
        while (!screen.get().isFinishing) {
            waitFor("a close button", 15_000) { binding.close.visibility == View.VISIBLE || screen.get().isFinishing }
            if (!screen.get().isFinishing) binding.close.performClick()
            idle(200)
        }
        screen.pause().stop().destroy()
        waitFor("$placement to close") { "closed" in events }
        // The screen's WebView goes a moment after the screen; the next ad's page needs it gone.
        idle(1500)
        generateSequence { nextStarted() }.forEach { events += "opened ${it.data}" }
        return events
    }

    /** Loads the banner into the activity and shows it; the events its listener hears. */
    fun loadBanner(activity: Activity, placement: String): MutableList<String> {
        val events = mutableListOf<String>()
        PrivonorWave.loadBannerAd(activity, placement, PrivonorBannerConfig(), bannerListener(events))
        waitFor("the banner to load") { events.isNotEmpty() }
        PrivonorWave.showBannerAd(placement)
        finishBannerPage(activity, events)
        return events
    }

    /** A banner layout built from its attributes, as an XML layout inflates it, and loaded; it and the events heard. */
    fun loadBannerLayout(activity: Activity, placement: String, size: String): Pair<PrivonorBannerLayout, List<String>> {
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.placementId, placement)
            .addAttribute(R.attr.bannerSize, size)
            .build()
        val layout = PrivonorBannerLayout(activity, attributes)
        activity.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val events = mutableListOf<String>()
        layout.load(bannerListener(events))
        waitFor("the banner layout to load") { events.isNotEmpty() }
        finishBannerPage(activity, events)
        return layout to events
    }

    // The device's part: the banner's WebView finishes its page.
    private fun finishBannerPage(activity: Activity, events: List<String>) {
        if (events.first() != "loaded") return
        waitFor("the banner's WebView") { views(activity.window.decorView).any { it is WebView && it.isShown } }
        views(activity.window.decorView).filterIsInstance<WebView>().forEach { shadowOf(it).webViewClient?.onPageFinished(it, null) }
        waitFor("the banner to show") { "shown" in events }
    }

    fun bannerListener(events: MutableList<String>) = object : PrivonorBannerAdListener {
        override fun onBannerAdLoaded() { events += "loaded" }
        override fun onBannerAdLoadFailed(exception: Exception) { events += "error: ${exception.message}" }
        override fun onBannerAdShown() { events += "shown" }
        override fun onBannerAdDismissed() { events += "dismissed" }
    }

    interface Listener : PrivonorAdListener, PrivonorRewardedAdShowListener

    fun listener(events: MutableList<String>): Listener = object : Listener {
        override fun onComplete(placementId: String) { events += "loaded" }
        override fun onError(exception: Exception) { events += "error: ${exception.message}" }
        override fun onShow() { events += "shown" }
        override fun onClose() { events += "closed" }
        override fun onAdExpired() { events += "expired" }
        override fun onAdRewarded(reward: Float) { events += "rewarded $reward" }
    }

    /**
     * The next activity started, by the SDK or by its ad screen. The SDK keeps the application it started with, while
     * Robolectric gives each test a new one: the SDK's starts are recorded by that first application's instrumentation.
     */
    private fun nextStarted(): Intent? {
        val thread = ReflectionHelpers.getField<ActivityThread>(app.baseContext, "mMainThread")
        return ReflectionHelpers.callInstanceMethod<Intent?>(Shadow.extract<ShadowInstrumentation>(thread.instrumentation), "getNextStartedActivity")
            ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    companion object {
        const val REQUEST_AD = "/ssp.service.v1.SSPService/RequestAd"
        const val CLICK = "/s2s_wrapper.service.v1.S2SWrapperService/Click"
        private val dir = File("src/test/resources/wave")

        /**
         * The stand-in backend with the ad service, and the SDK started against it; once per JVM, as the SDK starts once
         * per process.
         */
        val started: WaveAdsHost by lazy {
            val backend = WaveBackend(dir)
            backend.serveAds(dir)
            System.setProperty("io.privonor.wave.server", backend.url)
            val app: Application = RuntimeEnvironment.getApplication()
            // Robolectric's device has no ANDROID_ID; a phone has one.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            var initialized = false
            PrivonorWave.initialize(app, "example-hash", true, object : PrivonorInitializationListener {
                override fun onInitializationCompleted() { initialized = true }
            })
            waitFor("initialization") { initialized }
            WaveAdsHost(backend, app)
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) step()
        }

        fun waitFor(what: String, timeout: Long = 20_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeout
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                step()
            }
        }

        // The main looper's clock follows the real one, so that the SDK's delayed UI work runs as on a device.
        private fun step() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
