package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri
import io.adn.sdk.internal.common.utils.isExternalUrl
import io.adn.sdk.internal.common.utils.isMraid

/**
 * Where a navigation of the ad page comes from: a command of the MRAID script (`mraid://...`) or a
 * link that leaves the ad (web or store).
 */
internal enum class MraidEventOrigin {
    MRAID,
    EXTERNAL_REDIRECTION;

    companion object {
        fun from(uri: Uri): MraidEventOrigin? = when {
            uri.isMraid -> MRAID
            uri.isExternalUrl -> EXTERNAL_REDIRECTION
            else -> null
        }
    }
}
