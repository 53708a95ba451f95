/*
 * Supplies default layout and behaviour settings for ads: positions, sizes, colours and on/off
 * flags for the close, privacy, store, CTA, mute, end card, progress bar and loading card
 * elements. Most are fixed values. closeDelay and loadingStrategy instead compute their result
 * from the session call count, so the first call in a session can get different settings from
 * later ones.
 */
package io.adn.sdk.internal.domain.constants

import android.graphics.Color
import io.adn.sdk.internal.domain.model.ad.ClickStrategy
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition
import io.adn.sdk.publisher.AdnAdPlacement

internal object LayoutConfigDefaults {
    // Close button
    val CLOSE_POSITION = LayoutPosition.TopRight
    val CLOSE_TYPE = CloseButtonType.SimpleCross
    const val BUTTON_SIZE = 26
    const val BUTTON_COLOR = Color.WHITE

    /**
     * Returns 15 only for the first call in a session on a REWARDED placement, and 5 otherwise.
     * For example, (REWARDED, 0) gives 15, while (REWARDED, 1) and (INTERSTITIAL, 0) both give 5.
     */
    fun closeDelay(placement: AdnAdPlacement, callsInSession: Int): Int {
        return if (callsInSession == 0 && placement == AdnAdPlacement.REWARDED) 15 else 5
    }

    const val CLOSE_CLICK_RATIO = 1f

    // Privacy
    const val PRIVACY_ENABLED = true
    val PRIVACY_POSITION = LayoutPosition.TopLeft

    // Store
    const val STORE_DISMISSABLE = true
    const val STORE_OVERLAY_DELAY = -1.0

    // CTA
    const val CTA_ENABLED = false
    val CTA_POSITION = LayoutPosition.BottomRight
    /**
     * The hex literal is too large for Int, so Kotlin types it as Long. toInt() keeps the low 32
     * bits, which gives the packed colour as an Int.
     */
    const val CTA_BUTTON_COLOR = 0xFF479F76.toInt()
    const val CTA_TEXT_COLOR = Color.WHITE
    const val CTA_TEXT_SIZE = 22

    // Mute
    const val MUTE_ENABLED = true
    val MUTE_POSITION = LayoutPosition.BottomLeft
    const val MUTE_RAISED_POSITION = false

    // End card
    const val END_CARD_ENABLED = false

    // Progress bar
    const val PROGRESS_BAR_ENABLED = true
    val PROGRESS_BAR_POSITION = LayoutPosition.BottomLeft
    const val PROGRESS_BAR_COLOR = Color.RED

    // Loading card
    const val LOADING_CARD_ENABLED = false

    // Ad
    fun loadingStrategy(callsInSession: Int): LoadingStrategy {
        // Only a count of exactly 0 selects DownloadAndPreload. Every other value, including
        // negative ones, falls to DownloadOnly.
        return when (callsInSession) {
            0 -> LoadingStrategy.DownloadAndPreload
            else -> LoadingStrategy.DownloadOnly
        }
    }

    val REDIRECTION_STRATEGY = RedirectionStrategy.KeepAll
    const val AUTO_CLOSE_ENABLED = true

    // Click strategy
    val END_CARD_CLICK_STRATEGY = ClickStrategy.CtaOnly
    val CTA_CLICK_STRATEGY = ClickStrategy.All
}
