package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/**
 * CTA (Call To Action) button configuration for an ad creative.
 *
 * @param color CTA button color as ARGB [Int].
 * @param clickStrategy Click strategy of the CTA.
 */
internal data class AdCtaConfig(
    val enabled: Boolean = false,
    val clickStrategy: ClickStrategy = LayoutConfigDefaults.CTA_CLICK_STRATEGY,
    override val textColor: Int = 0xFFFFFFFF.toInt(),
    override val position: LayoutPosition = LayoutConfigDefaults.CTA_POSITION,
    override val size: Int = 26,
    override val color: Int = 0xFF479F76.toInt(),
) : TextButtonConfig
