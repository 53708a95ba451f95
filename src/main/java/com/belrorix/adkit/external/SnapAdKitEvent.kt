package com.belrorix.adkit.external

/** What the app's listener hears from the kit. */
sealed class SnapAdKitEvent {
    data object Initialized : SnapAdKitEvent()

    data class InitFailed(val throwable: Throwable) : SnapAdKitEvent()

    data object Loaded : SnapAdKitEvent()

    /** The message is SnapAdKit.NO_FILL_EXCEPTION_MESSAGE when the ad server had no ad. */
    data class LoadFailed(val throwable: Throwable) : SnapAdKitEvent()

    data object Visible : SnapAdKitEvent()

    data object Closed : SnapAdKitEvent()
}
