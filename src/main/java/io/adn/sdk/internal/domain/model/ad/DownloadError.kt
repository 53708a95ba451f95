/*
 * Enumerates five file download failures: missing URL, cache, timeout, HTTP and exception.
 */
package io.adn.sdk.internal.domain.model.ad

enum class DownloadError {
  FileNoUrlError,
  FileCacheError,
  FileDownloadTimeout,
  FileHttpError,
  FileDownloadException
}
