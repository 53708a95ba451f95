/*
 * Choice between only downloading a resource and downloading plus preloading it.
 */
package io.adn.sdk.internal.domain.model.ad

internal enum class LoadingStrategy {
  DownloadOnly,
  DownloadAndPreload
}
