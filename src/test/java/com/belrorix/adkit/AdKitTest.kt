/*
 * Robolectric tests of the kit run against a local AdKitBackend. Each test gets a fresh backend
 * serving CREATIVES for the app id "app", a started and inited kit, and a queue of its events;
 * afterwards it destroys the kit and closes the backend. Tests read the kit's events in order
 * through next() and inspect what the backend received through asked(). Registration, loading per
 * slot id, playback through InterstitialAdsActivity, no-fill tracking and teardown are each
 * checked in their own test.
 */
package com.belrorix.adkit

import android.location.Location
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.VideoView

import com.belrorix.adkit.AdKitExample.Companion.CREATIVES
import com.belrorix.adkit.AdKitExample.Companion.listen
import com.belrorix.adkit.AdKitExample.Companion.next
import com.belrorix.adkit.AdKitExample.Companion.startKit
import com.belrorix.adkit.AdKitExample.Companion.startedActivity
import com.belrorix.adkit.AdKitExample.Companion.waitFor
import com.belrorix.adkit.backend.AdKitBackend
import com.belrorix.adkit.external.InterstitialAdsActivity
import com.belrorix.adkit.external.SnapAdKit
import com.belrorix.adkit.external.SnapAdKitEvent

import java.util.concurrent.LinkedBlockingQueue

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class AdKitTest {
    /**
     * Set anew in start() before each test, so no state carries over between tests.
     */
    private lateinit var backend: AdKitBackend
    private lateinit var kit: SnapAdKit
    private lateinit var events: LinkedBlockingQueue<Pair<SnapAdKitEvent, String?>>

    @Before
    fun start() {
        backend = AdKitBackend(CREATIVES, "app")
        kit = startKit(backend)
        events = listen(kit)
        kit.init()
    }

    @After
    fun stop() {
        kit.destroy()
        backend.close()
    }

    /**
     * Sets the slot id before registering so that the Initialized event carries it, and fails the
     * test if the first event is anything else.
     */
    private fun register(slotId: String) {
        kit.updateSlotId(slotId)
        kit.register("app", Location("test"))
        assertEquals(SnapAdKitEvent.Initialized to slotId, next(events))
    }

    /**
     * Asks the kit to play, then builds and sets up the activity the kit started, as Android
     * would.
     */
    private fun play(): ActivityController<InterstitialAdsActivity> {
        kit.playAd()
        return startedActivity().setup()
    }

    private fun container(activity: ActivityController<InterstitialAdsActivity>) =
        activity.get().findViewById<FrameLayout>(R.id.interstitial_container)

    /**
     * Requests whose recorded text starts with path, each parsed as JSON from the text after the
     * first space; a line like "/ads {…}" yields the object after the space.
     */
    private fun asked(path: String) = backend.requests.filter { it.startsWith(path) }.map { JSONObject(it.substringAfter(' ')) }

    @Test
    fun registersAndInitsWithTheSlotId() {
        register("slot-1")
        // Registering again after a slot change reports the new slot, yet the backend still sees
        // only one /register request.
        kit.updateSlotId("slot-2")
        kit.register("app", Location("test"))
        assertEquals(SnapAdKitEvent.Initialized to "slot-2", next(events))
        assertEquals(1, asked("/register").size)
    }

    @Test
    fun registrationCheckStaysInForce() {
        // Loading before any registration fails, and registering under an app id other than the
        // backend's "app" fails too.
        kit.updateSlotId("slot-1")
        kit.loadInterstitial()
        assertTrue(next(events)!!.first is SnapAdKitEvent.LoadFailed)
        kit.register("other-app", Location("test"))
        assertTrue(next(events)!!.first is SnapAdKitEvent.InitFailed)

        // After switching to a tablet (xlarge) configuration, registration fails with the tablet
        // message. Across the other-app and tablet attempts, the backend records a single
        // /register request.
        RuntimeEnvironment.setQualifiers("xlarge")
        kit.register("app", Location("test"))
        val tablet = next(events)!!.first as SnapAdKitEvent.InitFailed
        assertEquals("Ad init failed, Ad Kit cannot be used on tablets", tablet.throwable.message)
        assertEquals(1, asked("/register").size)
    }

    @Test
    fun loadsRewardedAndInterstitialAds() {
        register("slot-1")
        kit.loadRewarded()
        assertEquals(SnapAdKitEvent.Loaded to "slot-1", next(events))
        kit.loadInterstitial()
        assertEquals(SnapAdKitEvent.Loaded to "slot-1", next(events))
        // The backend sees the rewarded request first and the interstitial second, told apart by
        // their "rewarded" flag.
        assertEquals(listOf(true, false), asked("/ads").map { it.getBoolean("rewarded") })

        // In landscape the same load fails with the orientation message instead of Loaded.
        RuntimeEnvironment.setQualifiers("land")
        kit.loadInterstitial()
        val landscape = next(events)!!.first as SnapAdKitEvent.LoadFailed
        assertEquals("Unsupported orientation, please load ads in portrait orientation only", landscape.throwable.message)
    }

    @Test
    fun playsTheLoadedAdThroughInterstitialAdsActivity() {
        register("slot-1")
        kit.loadInterstitial()
        next(events)
        val activity = play()
        assertEquals(SnapAdKitEvent.Visible to "slot-1", next(events))
        val video = container(activity)!!.getChildAt(0) as VideoView
        assertEquals("https://ads.example/creatives/vertical-video.mp4", shadowOf(video).videoURIString)
        // Pausing and stopping the activity pauses the video, and starting and resuming it
        // restarts the video.
        activity.pause().stop()
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).currentVideoState)
        activity.start().resume()
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)

        // Completing the video finishes the activity and emits Closed for the slot.
        shadowOf(video).onCompletionListener.onCompletion(null)
        assertTrue(activity.get().isFinishing)
        assertEquals(SnapAdKitEvent.Closed to "slot-1", next(events))
    }

    @Test
    fun picksThePlayerForTheAdType() {
        register("slot-1")
        kit.loadRewarded()
        next(events)
        // For the rewarded ad, the container's second child is a button, and clicking it starts an
        // activity on a market link.
        val appInstall = play()
        (container(appInstall)!!.getChildAt(1) as Button).performClick()
        assertEquals("market://details?id=com.example.game", shadowOf(appInstall.get()).nextStartedActivity.dataString)
        appInstall.get().onBackPressed()
        assertTrue(appInstall.get().isFinishing)

        kit.updateSlotId("slot-2")
        kit.loadInterstitial()
        // Skips events until Loaded arrives, so any event left over from the first ad is not taken
        // for it.
        assertEquals(SnapAdKitEvent.Loaded to "slot-2", waitFor { events.poll()?.takeIf { it.first == SnapAdKitEvent.Loaded } })
        // The slot-2 interstitial renders as a WebView loading a page, not as a VideoView.
        val webView = container(play())!!.getChildAt(0) as WebView
        assertEquals("https://ads.example/creatives/page.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun listenerHearsNoFillAndTheActivityTracksIt() {
        // slot-3 gets no fill, so the load fails with the kit's no-fill message and the event
        // carries the slot id.
        register("slot-3")
        kit.loadInterstitial()
        val noFill = next(events)!!
        assertEquals(SnapAdKit.NO_FILL_EXCEPTION_MESSAGE, (noFill.first as SnapAdKitEvent.LoadFailed).throwable.message)
        assertEquals("slot-3", noFill.second)

        // Even without an ad, the started activity finishes as soon as it is created. The no_fill
        // track request arrives asynchronously, hence waitFor.
        assertTrue(startedActivity().create().get().isFinishing)
        val track = waitFor { asked("/track").firstOrNull() }!!
        assertEquals("no_fill", track.getString("event"))
        assertEquals("slot-3", track.getString("slot_id"))
        // Exactly one /ads request is made, so the no-fill is not retried.
        assertEquals(1, asked("/ads").size)
    }

    @Test
    fun destroyReleasesTheKit() {
        register("slot-1")
        kit.loadInterstitial()
        next(events)
        kit.destroy()

        // A fresh listener hears nothing within 20 tries after destroy, and playAd then leads to
        // an activity with no ad container.
        val afterDestroy = listen(kit)
        kit.register("app", Location("test"))
        assertNull(next(afterDestroy, tries = 20))
        kit.playAd()
        assertNull(container(startedActivity().setup()))
    }
}
