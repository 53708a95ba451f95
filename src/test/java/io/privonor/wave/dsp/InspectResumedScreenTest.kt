package io.privonor.wave.dsp

import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.dsp.ads.PrivonorAdsFullscreenAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class, as InspectServiceTest: the ad screen resumes before its video plays, as it does in an app. */
@RunWith(RobolectricTestRunner::class)
class InspectResumedScreenTest {
    @Test
    fun aVideoAdShownOnAResumedScreenIsInspected() {
        val host = DspHost.started
        val ad = host.load("rewarded-vast", "rewarded-vast", rewarded = true) as PrivonorAdsFullscreenAd
        host.showToTheEnd(ad)

        DspHost.waitFor("the inspect event") { host.backend.requests<InspectEvent>(INSPECT).isNotEmpty() }
        assertEquals("rewarded-vast", host.backend.requests<InspectEvent>(INSPECT).single().tracking.placement?.id)
    }

    private companion object {
        const val INSPECT = "/inspect.service.v1.InspectService/LogEvent"
    }
}
