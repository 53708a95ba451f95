/*
 * Selects between two click modes, CtaOnly and All, as plain enum values.
 */
package io.adn.sdk.internal.domain.model.ad

enum class ClickStrategy {
  CtaOnly,
  All
}
