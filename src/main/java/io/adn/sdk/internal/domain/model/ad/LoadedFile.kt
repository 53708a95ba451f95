/*
 * Pairs a local file with a flag saying it came from cache.
 */
package io.adn.sdk.internal.domain.model.ad

import java.io.File

internal data class LoadedFile(
  val file: File,
  val fromCache: Boolean
)
