/*
 * Drives the public PrivonorWave calls on a Robolectric device against a WaveBackend that records
 * calls and reports, then checks what reached it. start() sets up the process once: backend
 * address, device ID, wrapper, COPPA and the manifest hash. Only then does it create the content
 * provider that starts the SDK, so the calls made before that must be kept and applied afterwards.
 * Most tests trigger an ad load, which the backend always refuses, and read the recorded request.
 * waitFor pumps the main looper while it polls.
 */
package io.privonor.wave

import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import example.wave.WaveBackend
import io.privonor.wave.api.config.service.v1.ConfigRequest
import io.privonor.wave.internal.PrivonorWaveContainer
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorGender
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorUserProfile
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.UserAcquisitionParameters
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Wave SDK's start from the manifest, its queue of early calls and the settings it takes, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class WaveSdkTest {

    @Test
    fun initializeAsksTheConfigServiceAndTellsTheListener() {
        start()
        var told = false
        // The listener is set after start() has created the provider; waitFor then pumps the
        // looper until the callback runs.
        PrivonorWave.setInitializationListener(object : PrivonorInitializationListener {
            override fun onInitializationCompleted() { told = true }
        })
        waitFor { told }
        val call = backend.calls.first { it.path == CONFIG }
        // The header carries the hash that start() put in the manifest metadata, so the SDK read
        // it from there.
        assertEquals(HASH, call.headers["x-privonor-sdk-hash"])
        assertTrue((call.message as ConfigRequest).preferred_languages.isNotEmpty())
    }

    @Test
    fun callsBeforeInitializeRunAfterIt() {
        start()
        // updateWrapper and setCOPPA ran in start() before the provider existed, so these fields
        // show that those calls were applied once the SDK started.
        val request = nextAdRequest()
        assertEquals("unity", request.wrapper?.type)
        assertEquals(true, request.consent?.coppa)
    }

    @Test
    fun privacyChoicesPersistAndGoIntoTheNextRequest() {
        start()
        PrivonorWave.setDoNotSell(true)
        PrivonorWave.setHasUserConsent(true)
        // The test polls the getter until consent reads true, so both the stored value and the
        // next request are checked only after the setters have taken effect.
        waitFor { PrivonorWave.hasUserConsent() }
        // A fresh ConsentPreferences over a new PreferenceStore reads what was persisted, not the
        // SDK's in-memory state.
        val stored = ConsentPreferences(PreferenceStore(ServiceContainer.application, JsonConverter()))
        assertEquals(true, stored.getDoNotSellPreference())
        assertEquals(true, nextAdRequest().consent?.has_user_consent)
    }

    @Test
    fun userSettingsGoIntoTheNextRequest() {
        start()
        PrivonorWave.setUserId("player-7")
        PrivonorWave.setUserProfile(PrivonorUserProfile(PrivonorGender.FEMALE, 1990))
        PrivonorWave.setUAParameters(UserAcquisitionParameters("organic", "store", "s1", Date(1_700_000_000_000)))
        // These setters have no getter to poll, so a fixed pause gives them time to take effect
        // before the request is built.
        Thread.sleep(300)
        val request = nextAdRequest()
        // The user ID lands in the user extension, the birth year in yob, and the second
        // UserAcquisitionParameters argument in ua.channel.
        assertEquals("player-7", request.bid_request?.user?.ext?.external_user_id)
        assertEquals(1990, request.bid_request?.user?.yob)
        assertEquals("store", request.ua?.channel)
    }

    @Test
    fun aConfigRequestWithoutValidHashIsNotSent() {
        start()
        // An empty hash makes requestConfig send nothing, so the count of recorded calls stays the
        // same.
        val config = configRepository("")
        val before = backend.calls.size
        config.requestConfig(null)
        assertEquals(before, backend.calls.size)
    }

    @Test
    fun aFailingConfigRequestIsReported() {
        start()
        // A non-empty hash lets the request go out; when it fails, the failure must appear as a
        // CONFIG_REQUEST_FAILED report.
        configRepository("0unknown0").requestConfig(null)
        waitFor { backend.reports.any { "CONFIG_REQUEST_FAILED" in it.second } }
        assertTrue(backend.calls.any { it.path == CONFIG && it.headers["x-privonor-sdk-hash"] == "0unknown0" })
    }

    /**
     * Builds a separate ConfigRepository from the started container's parts with its own
     * SdkInfoProvider, so each test sets the hash without changing the running SDK's.
     */
    private fun configRepository(hash: String) = with(ServiceContainer) {
        val info = SdkInfoProvider(application, bannerController, rewardSource, adLoaderRegistry, sessionTracker)
        info.setSdkHash(hash)
        // The last config is a day old, so a new one is due.
        val prefs = PreferenceStore(application, JsonConverter()).apply { remove("io.privonor_LAST_UPDATE_OF_CONFIG") }
        ConfigRepository(application, configStore, prefs, errorReporter, info, rewardSource, AdEventDispatcher(), MetadataHeaders(info))
    }

    private fun nextAdRequest(): RequestAdRequest {
        // onError is the signal here: every RequestAd call is refused, so a failed load means the
        // request has been recorded.
        var failed = false
        PrivonorWave.loadInterstitialAd("inter-1", object : PrivonorAdListener {
            override fun onComplete(placementId: String) {}
            override fun onError(exception: Exception) { failed = true }
        })
        waitFor { failed }
        // last() picks this test's request, because requests from earlier tests in the process
        // stay recorded.
        return backend.requests<RequestAdRequest>(REQUEST_AD).last()
    }

    private fun waitFor(done: () -> Boolean) {
        // The wait lasts 20 seconds at most; each pass runs the main looper's pending tasks, then
        // sleeps 20 ms so background threads can progress.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // This runs on success and on timeout alike; after a timeout it fails the test with "timed
        // out".
        assertTrue("timed out", done())
    }

    private fun start() {
        // Every test calls start(), but this early return means setup runs only once per process.
        if (ServiceContainer.isStarted()) return
        // Every ad request is answered by throwing a Status error, so each load ends in the
        // listener's onError.
        backend.serve(REQUEST_AD, RequestAdRequest.ADAPTER, RequestAdResponse.ADAPTER) { _, _ ->
            throw WaveBackend.Status(5, "no fill")
        }
        // The property has to be set before the provider is created, so that the SDK addresses
        // this backend's URL.
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, backend.url)
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID is written because the Robolectric device has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        PrivonorWave.updateWrapper("unity", "2022.3")
        PrivonorWave.setCOPPA(true)
        // The app's manifest gives the sdk hash; Android creates the auto-initializer at app start, Robolectric doesn't.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("io.privonor.wave.sdk.hash", HASH) }
        Robolectric.setupContentProvider(PrivonorWaveContainer::class.java)
    }

    companion object {
        const val HASH = "5f2b9c0a71d4e8"
        const val CONFIG = "/config.service.v1.ConfigService/RequestConfig"
        const val REQUEST_AD = "/ssp.service.v1.SSPService/RequestAd"
        /**
         * Kept in the companion so that every test shares one backend and its recorded calls,
         * which matches the once-per-process start.
         */
        val backend = WaveBackend(File("src/test/resources/wave"))
    }
}
