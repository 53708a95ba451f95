package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/**
 * Close button configuration for an ad creative.
 *
 * Every close button has:
 * - a [type] (see [CloseButtonType]).
 * - a [position] (see [LayoutPosition]).
 * - a [color]: color as an ARGB [Int] (default `0xFFFFFFFF.toInt()`).
 * - a [size].
 * - a [delay] before the button becomes available.
 */
internal data class AdCloseConfig(
    val type: CloseButtonType = LayoutConfigDefaults.CLOSE_TYPE,
    val delay: Int = 5,
    val clickableRatio: Float = 1f,
    override val position: LayoutPosition = LayoutConfigDefaults.CLOSE_POSITION,
    override val size: Int = 26,
    override val color: Int = 0xFFFFFFFF.toInt(),
) : ButtonConfig
