/*
 * Holds nullable advertising and app-set IDs plus an optional limit-tracking flag, false by
 * default.
 */
package io.adn.sdk.internal.domain.model.privacy

internal data class AdvertisingInfo(
  val advertisingId: String?,
  val appSetId: String?,
  val limitAdTrackingEnabled: Boolean? = false
)
