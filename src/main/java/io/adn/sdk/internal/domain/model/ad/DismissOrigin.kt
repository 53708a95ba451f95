/*
 * Records whether a dismissal came from the user or the system.
 */
package io.adn.sdk.internal.domain.model.ad

enum class DismissOrigin {
  User,
  System
}
