/*
 * Ad measurement session lifecycle: start, register the ad view, report load and impression, stop.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import android.view.View

internal interface AdMeasurementController {
    fun createAndStartAdSession()
    fun registerAdSessionView(view: View)
    fun trackImpression()
    fun trackAdLoad()
    fun stopSession()
}
