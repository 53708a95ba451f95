/*
 * Holds the mute button's ButtonConfig values. It is enabled, size 26 and colour -1 by default, at
 * LayoutConfigDefaults.MUTE_POSITION, and not raised.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdMuteConfig(
    val enabled: Boolean = true,
    override val position: LayoutPosition = LayoutConfigDefaults.MUTE_POSITION,
    override val size: Int = 26,
    override val color: Int = -1,
    val isRaisedPosition: Boolean = false
) : ButtonConfig
