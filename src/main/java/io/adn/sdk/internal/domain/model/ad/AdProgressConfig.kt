/*
 * Holds the progress bar's ProgressbarConfig values. It is enabled and colour -65536 by default,
 * at LayoutConfigDefaults.PROGRESS_BAR_POSITION.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal data class AdProgressConfig(
    val enabled: Boolean = true,
    override val position: LayoutPosition = LayoutConfigDefaults.PROGRESS_BAR_POSITION,
    override val color: Int = -65536
) : ProgressbarConfig
