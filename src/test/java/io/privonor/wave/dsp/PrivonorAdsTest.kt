/*
 * Exercises the DSP bidding API and several background SDK services through the process-wide
 * DspHost, whose WaveBackend records requests and reports. The ad tests run token, load and show
 * to the end, then check the listener events and the recorded backend calls. Other tests build SDK
 * classes directly (mediation initializer, impression reporter, license screen, debug listener)
 * and check what they produce. The started host is shared by every test in the process, so most
 * checks match a request by its content, take the last one, or wait for one instead of counting
 * from zero.
 */
package io.privonor.wave.dsp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import io.privonor.wave.AdEventDispatcher
import io.privonor.wave.CacheStoreFactory
import io.privonor.wave.ConfigType
import io.privonor.wave.ConsentPreferences
import io.privonor.wave.ImpressionData
import io.privonor.wave.JsonConverter
import io.privonor.wave.PreferenceStore
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.api.config.service.v1.AdapterConfig
import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest
import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.api.user_statistics.service.v1.EventType
import io.privonor.wave.debug.PrivonorWaveDebug
import io.privonor.wave.dsp.ads.PrivonorAds
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAd
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier
import io.privonor.wave.mediation.adapter.AdapterState
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.ui.license.LicenseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The DSP API and the other Wave jobs of this part, each through the classes the SDK joins them with. */
@RunWith(RobolectricTestRunner::class)
class PrivonorAdsTest {
    /**
     * Lazy and shared: the first test to read it starts the SDK and waits for config, and later
     * tests reuse the same backend and app.
     */
    private val host = DspHost.started

    @Test
    fun bidTokenCarriesTheSdkAndPrivacySettingsAndIsLogged() {
        // The privacy setters run before the token is built, so its consent block must carry coppa
        // true, do_not_sell false and has_user_consent true, in the order the assert lists them.
        PrivonorAds.setCOPPA(true)
        PrivonorAds.setDoNotSell(false)
        PrivonorAds.setHasUserConsent(true)
        val token = host.bidToken()

        // The token is decoded back into the request it carries, so its fields can be compared
        // with the settings above.
        val request = DspHost.decode(token)
        assertEquals(DspHost.HASH, request.sdk.hash)
        assertEquals(listOf(true, false, true), request.consent!!.run { listOf(coppa, do_not_sell, has_user_consent) })
        // The log entry is matched by this token in its BidToken extra, because earlier tests may
        // have logged other tokens.
        DspHost.waitFor("the token's SDK log") { host.backend.requests<SDKLogRequest>(SDK_LOG).any { it.extra?.extra?.get("BidToken")?.shared_extra_v1_string == token } }
        assertEquals(SDKLogMessage.BID_TOKEN_CREATED, host.backend.requests<SDKLogRequest>(SDK_LOG).last().message)
    }

    @Test
    fun interstitialLoadsFromItsTokenAndShowsOnce() {
        val ad = host.load("interstitial-mraid", "interstitial-mraid", rewarded = false) as PrivonorAdsFullscreenAd
        // Loading sends a GetAdm request whose auction_id is the token itself.
        assertEquals("interstitial-mraid", host.backend.requests<GetAdmRequest>(DspHost.GET_ADM).last().auction_id)
        assertTrue(ad.isAvailable())

        assertEquals(listOf("displayed", "closed"), host.showToTheEnd(ad))
        // After a full showing the ad reports itself unavailable. A second show() opens no screen
        // (null) and produces only an AD_NOT_LOADED display failure.
        assertFalse(ad.isAvailable())
        // An ad shows once.
        val events = mutableListOf<String>()
        assertEquals(null, host.show(ad, events))
        assertEquals(listOf("display failed: AD_NOT_LOADED"), events)
        // The billing notice is sent asynchronously, so it is awaited last and matched by
        // placement id.
        DspHost.waitFor("the billing notice") { host.backend.requests<NotifyRequest>(BILLING).any { it.tracking.placement?.id == "interstitial-mraid" } }
    }

    @Test
    fun rewardedAdRewardsTheUser() {
        val ad = host.load("rewarded-vast", "rewarded-vast", rewarded = true) as PrivonorAdsFullscreenAd
        // A rewarded showing adds the reward event between displayed and closed, with amount and
        // currency as the listener formats them.
        assertEquals(listOf("displayed", "rewarded 10.0 coins", "closed"), host.showToTheEnd(ad))
    }

    @Test
    fun loadFailsOnAnUnknownTokenOrAnotherPlacement() {
        // Three failures, each with its own code: an unknown token, a placement other than the
        // token's, and a rewarded load of an interstitial token.
        assertEquals("SERVER_ERROR", (host.load("no-such-token", "no-such-token", false) as PrivonorAdsAdLoadFailureException).code)
        assertEquals("PLACEMENT_ID_MISMATCH", (host.load("interstitial-mraid", "other", false) as PrivonorAdsAdLoadFailureException).code)
        assertEquals("PLACEMENT_TYPE_MISMATCH", (host.load("interstitial-mraid", "interstitial-mraid", true) as PrivonorAdsAdLoadFailureException).code)
    }

    @Test
    fun mediationLoadsEachAdapterInitializerByReflection() {
        val dispatcher = AdEventDispatcher()
        val prefs = PreferenceStore(host.app, JsonConverter())
        val states = AdapterStateHolder()
        val privacy = ConsentPreferences(prefs)
        // Built by hand from fresh parts that share one dispatcher, so the config set below
        // reaches both the initializer and the request registered next.
        val mediation = MediationInitializer(
            host.app, AdapterConfigRepository(dispatcher, prefs), states, privacy, MediationPrivacyPreferenceNotifier(privacy), dispatcher,
        )
        var done = false
        // Registered before mediation runs and before the config arrives; done becomes true when
        // the dispatcher answers this MEDIATION request.
        dispatcher.request(ConfigType.MEDIATION) { done = true }
        mediation()
        // Only Mintegral is configured. The asserts below expect PRIVONOR to be Available,
        // MINTEGRAL to fail with NotImplemented, and META, which is absent from the config, to be
        // NotEnabled.
        dispatcher.setConfig(Config(adapter_configs = listOf(AdapterConfig(name = AdvancedBidding.MINTEGRAL, app_id = "mintegral-app"))))
        DspHost.waitFor("the adapters to initialize") { done }

        // Every AdType is checked, because states are looked up by adapter and ad type together.
        for (type in AdType.entries) {
            assertTrue(states.getAdapterState(AdapterManifest.PRIVONOR, type) is AdapterState.Available)
            assertEquals(AdapterState.InitializationError(AdapterInitializationException.NotImplemented), states.getAdapterState(AdapterManifest.MINTEGRAL, type))
            assertEquals(AdapterState.NotEnabled, states.getAdapterState(AdapterManifest.META, type))
        }
    }

    @Test
    fun impressionsAreLoggedToTheExternalEventsService() {
        // Neither SDK the impression trackers look for is in this app: each tracker's failure is reported.
        DspHost.waitFor("the trackers' reports") { host.backend.reports.count { "EXTERNAL_EVENT_PROVIDER_ERROR" in it.second } == 2 }

        // The callback only ever receives an error, so error staying null means reporting went
        // through.
        var error: Exception? = null
        val impression = ImpressionData("0.012", "auction-9", "network-a", "placement-3", PlacementType.VIDEO_REWARDED, "creative-5")
        // The first argument, 1, comes back as mediation_id, and the URL comes back as
        // ad_info.target.
        CacheStoreFactory().reportImpression(1, impression, "https://store.example/app") { error = it }
        DspHost.waitFor("the external event") { host.backend.requests<ExternalEventRequest>(EXTERNAL_EVENT).isNotEmpty() }
        val event = host.backend.requests<ExternalEventRequest>(EXTERNAL_EVENT).last()
        assertEquals(null, error)
        assertEquals("auction-9", event.tracking.auction.id)
        // ImpressionData's fields come back as cpm and campaign_id here and as dsp, placement_id
        // and placement_type below; the auction id goes into tracking.
        assertEquals(listOf("https://store.example/app", "0.012", "creative-5"), event.additional_info_plain!!.ad_info.run { listOf(target, cpm, campaign_id) })
        assertEquals(listOf("network-a", "placement-3", PlacementType.VIDEO_REWARDED, 1), event.additional_info_plain!!.network_info.run { listOf(dsp, placement_id, placement_type, mediation_id) })
    }

    @Test
    fun anAppOpenIsCountedOnceADay() {
        // The daily open is sent by the shared SDK at startup, so the test only waits for it, and
        // single() confirms it was counted once.
        DspHost.waitFor("the app open event") { host.backend.requests<Event>(USER_STATISTICS).isNotEmpty() }
        assertEquals(listOf(EventType.EVENT_TYPE_DAILY_OPEN), host.backend.requests<Event>(USER_STATISTICS).map { it.type })
        assertTrue(host.backend.requests<Event>(USER_STATISTICS).single().extras.daily_open != null)
    }

    @Test
    fun licensePageOpensLinksOutsideItself() {
        // The phone's browser, which Robolectric's device lacks.
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        // Registers the browser and an https VIEW filter so that an outside link resolves to an
        // activity that can be started.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(browser)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val screen = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        val web = screen.findViewById<WebView>(io.privonor.wave.R.id.license_webview)
        // The license page loads from its own host.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://legal.sdkvendor.example/"))

        val client = shadowOf(web).webViewClient
        // A link on the page's own host stays in the WebView (false). A link elsewhere is taken
        // over (true) and started as an activity carrying the URL.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://legal.sdkvendor.example/other.html")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://library.example/license")))
        assertEquals("https://library.example/license", shadowOf(screen).nextStartedActivity?.dataString)
    }

    @Test
    fun debugToolsHearTheServerEnvironment() {
        var heard: Pair<String, String>? = null
        // The listener receives the environment name and the server URL; the URL is the backend's,
        // which DspHost set as a system property, and the name is PRODUCTION.
        PrivonorWaveDebug.listenToEnvironmentChange { heard = it }
        DspHost.waitFor("the environment") { heard != null }
        assertEquals("PRODUCTION" to host.backend.url, heard)
    }

    /**
     * A fixed WebResourceRequest for the URL checks: main frame, not a redirect, with a gesture,
     * GET, and no headers.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Paths of the services these tests read back from the backend, in the /package.Service/Method
     * form under which it records calls.
     */
    private companion object {
        const val SDK_LOG = "/sdk_logs.service.v2.SDKLogsService/Log"
        const val BILLING = "/billing_tracker.service.v1.BillingTrackerService/Notify"
        const val EXTERNAL_EVENT = "/external_events.service.v3.ExternalEventsService/LogEvent"
        const val USER_STATISTICS = "/user_statistics.service.v1.UserStatisticsService/Log"
    }
}
