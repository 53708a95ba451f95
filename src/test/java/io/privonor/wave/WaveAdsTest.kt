/*
 * Drives PrivonorWave ad loads and shows through WaveAdsHost against a local backend, then checks
 * both the listener events and the requests the backend logged under each service path. Every test
 * instance reads the same WaveAdsHost.started, so the backend's request log keeps growing across
 * tests. For that reason several tests record a log size before an action and then look only at
 * entries added after it, by drop or by subtraction. Each instance builds its own Robolectric
 * activity, which hosts the shown ads and banners.
 */
package io.privonor.wave

import android.app.Activity
import android.view.View
import android.webkit.WebView
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest.EventName
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorWave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * These are the paths under which the backend logs event-tracker and billing notifications. Tests
 * count the entries before and after a show, so traffic from earlier tests does not enter the
 * result.
 */
private const val TRACK = "/event_tracker.service.v1.EventTrackerService/Notify"
private const val BILLING = "/billing_tracker.service.v1.BillingTrackerService/Notify"

/** Wave's ad jobs, each from PrivonorWave (or the banner layout) to the stand-in ad service and back. */
@RunWith(RobolectricTestRunner::class)
class WaveAdsTest {
    private val host = WaveAdsHost.started
    /**
     * setup() takes the activity through create, start and resume, so it can host full-screen ads
     * and attached banners.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun mraidInterstitialLoadsShowsOpensItsClickAndCloses() {
        // load returns the listener events it heard. A list of exactly one "loaded" also means no
        // error was reported alongside it.
        assertEquals(listOf("loaded"), host.load("interstitial-mraid"))
        assertTrue(host.isAvailable("interstitial-mraid"))
        // The last RequestAd entry belongs to this load, and it must carry the placement as
        // placement_config_id.
        val request = host.backend.requests<RequestAdRequest>(WaveAdsHost.REQUEST_AD).last()
        assertEquals("interstitial-mraid", request.placement_config_id)

        // These are the log sizes before the show. The assertions below consider only entries
        // added after them.
        val (tracked, billed) = host.backend.requests<Any>(TRACK).size to host.backend.requests<Any>(BILLING).size
        val events = host.showToTheEnd(activity, "interstitial-mraid", mutableListOf())
        assertEquals(listOf("shown", "closed", "opened https://advertiser.example/landing"), events)
        assertEquals("https://advertiser.example/landing", host.backend.requests<ClickRequest>(WaveAdsHost.CLICK).last().url)
        // The show (the impression) and the click reach the event tracker, and the show is billed.
        val names = host.backend.requests<TrackRequest>(TRACK).drop(tracked).map { it.event_name }
        assertTrue(names.toString(), names.containsAll(listOf(EventName.SHOW, EventName.CLICK)))
        // One impression must give exactly one billing notification. A show billed twice would
        // make this difference 2.
        assertEquals(1, host.backend.requests<Any>(BILLING).size - billed)
        // A shown interstitial is used up, so the placement stays unavailable until it is loaded
        // again.
        assertFalse(host.isAvailable("interstitial-mraid"))
    }

    @Test
    fun vastRewardedRewardsOnceItsEndIsReached() {
        assertEquals(listOf("loaded"), host.load("rewarded-vast"))
        val tracked = host.backend.requests<Any>(TRACK).size
        val events = host.showToTheEnd(activity, "rewarded-vast", mutableListOf())
        // Any opened events are ignored here. The reward amount 10.0 must be reported between
        // shown and closed.
        assertEquals(listOf("shown", "rewarded 10.0", "closed"), events.filterNot { it.startsWith("opened") })
        val names = host.backend.requests<TrackRequest>(TRACK).drop(tracked).map { it.event_name }
        // Only tracker entries added by this show are counted, and REWARD_DELIVERED must appear
        // exactly once among them.
        assertEquals(names.toString(), 1, names.count { it == EventName.REWARD_DELIVERED })
    }

    @Test
    fun unknownPlacementAndBrokenVastFailToLoad() {
        // single() also asserts that the unknown placement produced exactly one event.
        assertEquals("error: Error Loading Ad", host.load("unknown-placement").single())
        // For the placement without media only the error prefix is checked. The failed load must
        // leave nothing available.
        assertTrue(host.load("rewarded-no-media").single().startsWith("error"))
        assertFalse(host.isAvailable("rewarded-no-media"))
    }

    @Test
    fun anAdOfAnotherTypeFailsToLoadAndToShowAndALoadedAdIsNotRequestedAgain() {
        // rewarded-typed is a rewarded placement.
        val asInterstitial = mutableListOf<String>()
        // Loading a rewarded placement through the interstitial or banner call fails, and the
        // message names the type that was asked for.
        PrivonorWave.loadInterstitialAd("rewarded-typed", host.listener(asInterstitial))
        WaveAdsHost.waitFor("the interstitial load") { asInterstitial.isNotEmpty() }
        assertEquals("error: Received placement type does not match the requested type: INTERSTITIAL", asInterstitial.first())
        val asBanner = mutableListOf<String>()
        PrivonorWave.loadBannerAd(activity, "rewarded-typed", PrivonorBannerConfig(), host.bannerListener(asBanner))
        WaveAdsHost.waitFor("the banner load") { asBanner.isNotEmpty() }
        assertEquals("error: Received placement type does not match the requested type: BANNER", asBanner.first())

        // After a successful load, a second load reports loaded again without a new RequestAd
        // call, as the unchanged request count shows.
        assertEquals(listOf("loaded"), host.load("rewarded-typed"))
        val requests = host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size
        assertEquals(listOf("loaded"), host.load("rewarded-typed"))
        assertEquals(requests, host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size)
        val shown = mutableListOf<String>()
        // Showing the loaded rewarded ad through the interstitial call fails on the type check,
        // and the ad stays available.
        PrivonorWave.showInterstitialAd(activity, "rewarded-typed", host.listener(shown))
        WaveAdsHost.waitFor("the show") { shown.isNotEmpty() }
        assertEquals(listOf("error: Invalid ad type requested for the placement. Expected: VIDEO_REWARDED"), shown)
        assertTrue(host.isAvailable("rewarded-typed"))
    }

    @Test
    fun showBeforeLoadFails() {
        assertEquals(listOf("error: Ad is not available"), host.show(activity, "never-loaded", mutableListOf()))
    }

    @Test
    fun bannerLoadsShowsHidesRefreshesUnlessHeldAndIsDestroyed() {
        val events = host.loadBanner(activity, "banner")
        // single() asserts that exactly one WebView is on screen. Hide and show switch the
        // visibility of its parent frame.
        val frame = host.views(activity.window.decorView).filterIsInstance<WebView>().single().parent as View
        PrivonorWave.hideBannerAd("banner")
        WaveAdsHost.waitFor("the banner to hide") { frame.visibility == View.INVISIBLE }
        PrivonorWave.showBannerAd("banner")
        WaveAdsHost.waitFor("the banner to show again") { frame.visibility == View.VISIBLE }

        // The placement refreshes every 2 s; held, it asks for no ad.
        val requests = { host.backend.requests<Any>(WaveAdsHost.REQUEST_AD).size }
        // After the stop, one second is idled so that a request already under way is counted in
        // held. Over the next 3 s, longer than the 2 s refresh, the count must not grow.
        PrivonorWave.stopBannerAutoRefresh("banner")
        WaveAdsHost.idle(1000)
        val held = requests()
        WaveAdsHost.idle(3000)
        assertEquals(held, requests())
        PrivonorWave.startBannerAutoRefresh("banner")
        // Restarting refresh must produce a RequestAd beyond the held count.
        WaveAdsHost.waitFor("the refresh") { requests() > held }

        PrivonorWave.destroyBannerAd("banner")
        WaveAdsHost.waitFor("the dismissal") { "dismissed" in events }
        // The extra idle lets late events arrive, so the last() check proves that nothing follows
        // the dismissal.
        WaveAdsHost.idle(300)
        // Showing a banner already loads its successor, so a refreshed banner is heard as loaded again.
        assertEquals("loaded", events.first())
        assertTrue("shown" in events && events.count { it == "loaded" } >= 2)
        assertEquals("dismissed", events.last())
        // Destroying the banner must remove its WebView from the decor view.
        assertTrue(host.views(activity.window.decorView).none { it is WebView })
    }

    @Test
    fun bannerLayoutTakesItsPlacementAndSizeFromItsAttributes() {
        val (layout, events) = host.loadBannerLayout(activity, "banner-layout", "mrec")
        // Showing the ad loads its successor at once, heard as loaded again, before or after the show: one load per ad.
        WaveAdsHost.waitFor("the successor to load") { events.size == 3 }
        // Sorting makes the check hold whether the successor's loaded comes before or after shown.
        assertEquals(listOf("loaded", "loaded", "shown"), events.sorted())
        assertEquals("loaded", events.first())
        // The two requests for this placement are the shown ad and its successor.
        assertEquals(2, host.backend.requests<RequestAdRequest>(WaveAdsHost.REQUEST_AD).count { it.placement_config_id == "banner-layout" })
        val size = layout.getChildAt(0).layoutParams
        // The mrec size attribute gives the child layout params of 300 by 250.
        assertEquals(300 to 250, size.width to size.height)
        layout.destroy()
        // Idling lets the work queued by destroy run on the main looper.
        WaveAdsHost.idle(500)
    }
}
