/*
 * Optional colour values for a data asset; null means none was given.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class NativeAdAssetExt(
  val backgroundColor: Int? = null,
  val textColor: Int? = null,
)
