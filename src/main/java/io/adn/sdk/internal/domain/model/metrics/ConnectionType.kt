/*
 * Enumerates network kinds, each mapped to a fixed lowercase string value.
 */
package io.adn.sdk.internal.domain.model.metrics

enum class ConnectionType(val value: String) {
  Mobile2g("2g"),
  Mobile3g("3g"),
  Mobile4g("4g"),
  Mobile5g("5g"),
  /**
   * Cellular of unrecognized generation, separate from the fully Unknown case.
   */
  MobileUnknown("cellularUnknown"),
  WIFI("wifi"),
  Ethernet("ethernet"),
  Unknown("unknown")
}
