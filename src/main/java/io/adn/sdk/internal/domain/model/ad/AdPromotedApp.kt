/*
 * Holds the promoted app's icon, name and description, each possibly null.
 */
package io.adn.sdk.internal.domain.model.ad

data class AdPromotedApp(
    val icon: String?,
    val name: String?,
    val description: String?
)
