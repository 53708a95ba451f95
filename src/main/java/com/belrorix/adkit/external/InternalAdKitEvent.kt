/*
 * Defines the kit's internal events and maps each one to the event the app hears, one for one. The
 * result is a list, so an event with no match gives nothing at all.
 */
package com.belrorix.adkit.external

/** What happens inside the kit; SnapAdKit hands each on to the app's listener as SnapAdKitEvents. */
interface InternalAdKitEvent

data object AdsInitSucceed : InternalAdKitEvent

data class AdsInitFailed(val throwable: Throwable) : InternalAdKitEvent

data object AdsLoadedSucceed : InternalAdKitEvent

data class AdsLoadedFailed(val throwable: Throwable) : InternalAdKitEvent

data object AdsVisible : InternalAdKitEvent

data object AdSessionClosed : InternalAdKitEvent

fun InternalAdKitEvent.toExternalEvent(): Iterable<SnapAdKitEvent> = listOfNotNull(
    when (this) {
        // InternalAdKitEvent is not sealed, so the else branch is required. Any other
        // implementation maps to null, and listOfNotNull turns that into an empty list.
        AdsInitSucceed -> SnapAdKitEvent.Initialized
        is AdsInitFailed -> SnapAdKitEvent.InitFailed(throwable)
        AdsLoadedSucceed -> SnapAdKitEvent.Loaded
        is AdsLoadedFailed -> SnapAdKitEvent.LoadFailed(throwable)
        AdsVisible -> SnapAdKitEvent.Visible
        AdSessionClosed -> SnapAdKitEvent.Closed
        else -> null
    }
)
