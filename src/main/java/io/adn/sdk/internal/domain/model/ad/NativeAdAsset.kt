/*
 * Models a native ad's assets as a sealed hierarchy keyed by an integer id: text titles, data
 * values with display extras, and media backed by a loaded file.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.randomUUID

internal sealed interface NativeAdAsset {
  val id: Int

  data class Title(
    override val id: Int,
    val text: String
  ) : NativeAdAsset

  data class Data(
    override val id: Int,
    val value: String,
    val ext: NativeAdAssetExt,
  ) : NativeAdAsset

  sealed interface Media : NativeAdAsset {
    val url: String
    val resource: LoadedFile
    val aspectRatio: Float
    /**
     * Defaults to a fresh randomUUID() per construction, so two media built from equal fields are
     * not equal, while copy() keeps the existing uuid.
     */
    val uuid: String

    data class Image(
      override val id: Int,
      override val url: String,
      override val resource: LoadedFile,
      override val aspectRatio: Float,
      override val uuid: String = randomUUID(),
    ) : Media

    /**
     * Same fields as Image plus video tracking.
     */
    data class Video(
      override val id: Int,
      override val url: String,
      override val resource: LoadedFile,
      override val aspectRatio: Float,
      val tracking: AdVideoTracking,
      override val uuid: String = randomUUID(),
    ) : Media
  }
}
