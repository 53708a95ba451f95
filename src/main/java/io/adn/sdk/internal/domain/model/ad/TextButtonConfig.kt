/*
 * Extends ButtonConfig with a text color, held as an Int.
 */
package io.adn.sdk.internal.domain.model.ad

internal interface TextButtonConfig : ButtonConfig {
    val textColor: Int
}
