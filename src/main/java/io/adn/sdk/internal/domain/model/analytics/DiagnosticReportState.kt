/*
 * The state held in DiagnosticEventBuilder.reportState; NativeAdShow.resetState sets it back to
 * None.
 */
package io.adn.sdk.internal.domain.model.analytics

internal enum class DiagnosticReportState {
    None,
    Start,
    End
}
