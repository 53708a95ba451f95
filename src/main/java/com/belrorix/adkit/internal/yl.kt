package com.belrorix.adkit.internal

/** The type of a loaded ad, as the ad server names it; the activity picks its player by it. */
enum class yl {
    THREE_V,
    APP_INSTALL,
    REMOTE_WEBPAGE,
    NO_FILL
}
