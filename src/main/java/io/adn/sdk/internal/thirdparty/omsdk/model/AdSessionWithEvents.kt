/*
 * Pairs an OM SDK ad session with the event objects created from it, so callers can store one
 * value. Both variants carry the session and ad events, and only the video variant adds the media
 * events that video tracking needs.
 */
package io.adn.sdk.internal.thirdparty.omsdk.model

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.media.MediaEvents

internal sealed interface AdSessionWithEvents {

    val adSession: AdSession
    val adEvents: AdEvents

    data class VideoAdSessionWithEvents(
        override val adSession: AdSession,
        override val adEvents: AdEvents,
        val mediaEvents: MediaEvents
    ) : AdSessionWithEvents

    data class NativeDisplayAdSessionWithEvents(
        override val adSession: AdSession,
        override val adEvents: AdEvents
    ) : AdSessionWithEvents
}
