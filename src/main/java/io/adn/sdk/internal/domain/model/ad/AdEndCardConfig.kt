/*
 * Holds end card settings: disabled by default, with the click strategy taken from
 * LayoutConfigDefaults.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults

data class AdEndCardConfig(
    val enabled: Boolean = false,
    val clickStrategy: ClickStrategy = LayoutConfigDefaults.END_CARD_CLICK_STRATEGY
)
