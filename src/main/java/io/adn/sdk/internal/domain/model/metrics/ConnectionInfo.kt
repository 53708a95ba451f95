/*
 * Pairs whether the current connection is metered with its network type.
 */
package io.adn.sdk.internal.domain.model.metrics

class ConnectionInfo(
  val isMetered: Boolean,
  val type: ConnectionType,
)
