/*
 * Runs one OM SDK native display measurement session. createAndStartAdSession builds the session
 * from the provider and the verification resources, pairs it with its AdEvents, starts it and
 * stores it, and the view and tracking methods act on that stored session. Every method but
 * stopSession catches its own errors, so calls made with no session, or after a failed start, do
 * nothing. stopSession finishes the session and clears it, after which a new one can be created.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import android.view.View
import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.CreativeType
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import io.adn.sdk.internal.thirdparty.omsdk.model.AdSessionWithEvents

internal class NativeDisplayAdMeasurementController(
    private val omidAdSessionProvider: OmidAdSessionProvider,
    private val adMeasurementVerificationResources: List<AdMeasurementVerificationResource>,
) : AdMeasurementController {

    private var activeSession: AdSessionWithEvents? = null

    override fun createAndStartAdSession() {
        runCatching {
            val adSession = omidAdSessionProvider.createNativeAdSession(
                CreativeType.NATIVE_DISPLAY,
                adMeasurementVerificationResources,
            )
            val adEvents = AdEvents.createAdEvents(adSession)
            // A null AdEvents throws here, before start(), so nothing is stored.
            checkNotNull(adEvents)
            val adSessionWithEvents = AdSessionWithEvents.NativeDisplayAdSessionWithEvents(
                adSession,
                adEvents,
            )
            adSession.start()
            // Set only after start() succeeds, so a failed creation or start leaves no active
            // session.
            activeSession = adSessionWithEvents
        }
    }

    override fun registerAdSessionView(view: View) {
        runCatching {
            require(activeSession != null) { "No active session to register view" }
            activeSession?.adSession?.registerAdView(view)
        }
    }

    override fun trackImpression() {
        runCatching {
            require(activeSession != null) { "No active session to trigger impression" }
            activeSession?.adEvents?.impressionOccurred()
        }
    }

    override fun trackAdLoad() {
        runCatching {
            require(activeSession != null) { "No active session to track load" }
            activeSession?.adEvents?.loaded()
        }
    }

    override fun stopSession() {
        // Not wrapped in runCatching, so if finish() throws, the exception reaches the caller and
        // activeSession stays set.
        activeSession?.adSession?.finish()
        activeSession = null
    }
}
