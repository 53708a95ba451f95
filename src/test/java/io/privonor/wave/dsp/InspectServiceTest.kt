package io.privonor.wave.dsp

import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Alone in its class (a JVM of its own), so that the ad screen lives in the app the SDK started with and the SDK sees
 * its lifecycle.
 */
@RunWith(RobolectricTestRunner::class)
class InspectServiceTest {
    @Test
    fun aVideoAdShownBeforeItsScreenResumesIsInspected() {
        val host = DspHost.started
        val ad = host.load("rewarded-vast", "rewarded-vast", rewarded = true) as PrivonorAdsFullscreenAd
        host.showToTheEnd(ad, beforeResume = true)

        DspHost.waitFor("the inspect event") { host.backend.requests<InspectEvent>(INSPECT).isNotEmpty() }
        val event = host.backend.requests<InspectEvent>(INSPECT).single()
        assertEquals("rewarded-vast", event.tracking.placement?.id)
        // The native library that reads the screen is absent: its failure is reported and the event goes out empty.
        assertEquals(0, event.additional_info.size)
        DspHost.waitFor("the native code report") { host.backend.reports.any { "NATIVE_CODE_EXCEPTION" in it.second } }
    }

    private companion object {
        const val INSPECT = "/inspect.service.v1.InspectService/LogEvent"
    }
}
