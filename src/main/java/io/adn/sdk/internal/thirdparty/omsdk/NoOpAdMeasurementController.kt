/*
 * Implements every measurement call as a no-op, so callers can hold an AdMeasurementController
 * that records nothing.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import android.view.View

internal class NoOpAdMeasurementController : AdMeasurementController {
    override fun createAndStartAdSession() = Unit
    override fun registerAdSessionView(view: View) = Unit
    override fun trackImpression() = Unit
    override fun trackAdLoad() = Unit
    override fun stopSession() = Unit
}
