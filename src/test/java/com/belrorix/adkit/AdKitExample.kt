package com.belrorix.adkit

import android.location.Location
import android.os.Looper
import android.widget.FrameLayout
import android.widget.VideoView

import com.belrorix.adkit.backend.AdKitBackend
import com.belrorix.adkit.dagger.AdKitApplication
import com.belrorix.adkit.external.InterstitialAdsActivity
import com.belrorix.adkit.external.SnapAdKit
import com.belrorix.adkit.external.SnapAdKitEvent
import com.belrorix.adkit.framework.AdExternalContextProvider
import com.belrorix.adkit.repository.AdKitRepository

import java.nio.file.Paths
import java.util.concurrent.LinkedBlockingQueue

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/**
 * The host app's part: Android starts the kit's provider with the app; the app listens, inits and registers the kit,
 * sets the slot id, loads a rewarded and an interstitial ad from the stand-in ad server and plays the latter (Android
 * starts InterstitialAdsActivity, which shows its player), loads a slot that has no ad, then destroys the kit.
 */
@RunWith(RobolectricTestRunner::class)
class AdKitExample {
    @Test
    fun run() {
        AdKitBackend(CREATIVES, "example-app").use { backend ->
            val kit = startKit(backend)
            val events = listen(kit)
            println("sdk version: ${kit.getSdkVersion()}")
            kit.init()
            kit.register("example-app", Location("network"))
            println(next(events))
            kit.updateSlotId("slot-1")
            kit.loadRewarded()
            println(next(events))
            kit.loadInterstitial()
            println(next(events))

            kit.playAd()
            val activity = startedActivity().setup()
            println(next(events))
            val video = activity.get().findViewById<FrameLayout>(R.id.interstitial_container)!!.getChildAt(0) as VideoView
            println("player: ${video.javaClass.simpleName} playing ${shadowOf(video).videoURIString}")
            activity.pause().stop()
            println("in the background, video state ${shadowOf(video).currentVideoState} (pause = ${ShadowVideoView.PAUSE})")
            activity.start().resume()
            println("back, video state ${shadowOf(video).currentVideoState} (start = ${ShadowVideoView.START})")
            shadowOf(video).onCompletionListener.onCompletion(null)
            println(next(events))
            println("activity finishing: ${activity.get().isFinishing}")

            kit.updateSlotId("slot-3")
            kit.loadInterstitial()
            println(next(events))
            println("no-fill activity finishing: ${startedActivity().create().get().isFinishing}")
            println("ad server got: ${waitFor { backend.requests.find { it.startsWith("/track") } }}")
            kit.destroy()
        }
    }

    companion object {
        val CREATIVES = Paths.get("src/test/resources/adkit")

        /** Points the kit at [backend] and starts it as Android does with the app (Robolectric installs no providers). */
        fun startKit(backend: AdKitBackend): SnapAdKit {
            System.setProperty(AdKitRepository.ENDPOINT_PROPERTY, backend.url())
            Robolectric.setupContentProvider(AdExternalContextProvider::class.java)
            return AdKitApplication.createAdKitSession().snapAdKit()
        }

        /** The kit's listener: keeps each event with its slot id. */
        fun listen(kit: SnapAdKit) = LinkedBlockingQueue<Pair<SnapAdKitEvent, String?>>().also { events ->
            kit.setupListener { event, slotId -> events += event to slotId }
        }

        fun next(events: LinkedBlockingQueue<Pair<SnapAdKitEvent, String?>>, tries: Int = 200) = waitFor(tries) { events.poll() }

        /** Runs the main thread's tasks until [get] gives a value, or gives null after [tries] tries. */
        fun <T> waitFor(tries: Int = 200, get: () -> T?): T? {
            repeat(tries) {
                shadowOf(Looper.getMainLooper()).idle()
                get()?.also { return it }
                Thread.sleep(25)
            }
            return null
        }

        /** The activity that the kit started, as Android would start it. */
        fun startedActivity() = Robolectric.buildActivity(
            InterstitialAdsActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        )
    }
}
