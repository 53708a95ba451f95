/*
 * Runs the host app flow once in Robolectric against a WaveBackend built on
 * src/test/resources/wave, with RequestAd overridden to fail. The interstitial load therefore ends
 * in an error, and the RequestAd it sent can be printed. The settings handed over before
 * initialize (user id, COPPA) and those handed over after it (UA parameters, consent, wrapper) are
 * printed as they appear in that request. The results go to standard output only, and nothing is
 * asserted.
 */
package io.privonor.wave

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import example.wave.WaveBackend
import io.privonor.wave.api.config.service.v1.ConfigRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.UserAcquisitionParameters
import java.io.File
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part: it points the Wave SDK at the stand-in backend, hands over the user's settings before and
 * after initialize, initializes with its sdk hash and prints what the backend received.
 */
@RunWith(RobolectricTestRunner::class)
class WaveExample {
    @Test
    fun run() {
        // use closes the backend when the block ends, including when it throws.
        WaveBackend(File("src/test/resources/wave")).use { backend ->
            backend.serve("/ssp.service.v1.SSPService/RequestAd", RequestAdRequest.ADAPTER, RequestAdResponse.ADAPTER) { _, _ ->
                throw WaveBackend.Status(5, "no fill")
            }
            // Set before initialize, so that the SDK's first config request goes to this backend's
            // url.
            System.setProperty(ServerEnvironment.SERVER_PROPERTY, backend.url)
            val app = RuntimeEnvironment.getApplication()
            // A fresh Robolectric device has no ANDROID_ID, so one is written before the SDK
            // starts.
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")

            PrivonorWave.setUserId("player-7")
            PrivonorWave.setCOPPA(false)
            var initialized = false
            PrivonorWave.initialize(app, "5f2b9c0a71d4e8", true, object : PrivonorInitializationListener {
                override fun onInitializationCompleted() {
                    initialized = true
                }
            })
            // initialized is set only by the listener's completion callback.
            waitFor { initialized }
            println("initialized: $initialized")
            println("config request: ${backend.requests<ConfigRequest>("/config.service.v1.ConfigService/RequestConfig")}")

            PrivonorWave.setUAParameters(UserAcquisitionParameters("organic", "store", "s1", Date(1_700_000_000_000)))
            PrivonorWave.setHasUserConsent(true)
            PrivonorWave.updateWrapper("unity", "2022.3")
            var loadError: Exception? = null
            PrivonorWave.loadInterstitialAd("inter-1", object : PrivonorAdListener {
                override fun onComplete(placementId: String) {}
                override fun onError(exception: Exception) { loadError = exception }
            })
            // loadError is set by onError. Because every RequestAd fails with status 5, the load
            // does not complete.
            waitFor { loadError != null }
            println("load: $loadError")
            println("has user consent: ${PrivonorWave.hasUserConsent()}")
            // last() picks the request sent by this load, after all the settings above were
            // applied.
            val ad = backend.requests<RequestAdRequest>("/ssp.service.v1.SSPService/RequestAd").last()
            println("ad request: user ${ad.bid_request?.user}, ua ${ad.ua}, wrapper ${ad.wrapper}, consent ${ad.consent}")
            println("calls: ${backend.calls.map { it.path }}")
            println("error reports: ${backend.reports.size}")
        }
    }

    /**
     * Idles the main looper every 50 ms until done holds or 20 s pass. On timeout it returns
     * without throwing, so the prints that follow show whatever state was reached.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
