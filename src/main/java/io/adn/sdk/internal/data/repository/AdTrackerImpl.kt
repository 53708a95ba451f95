/*
 * Sends ad tracking pings: each URL passed to track has its known bracketed macros filled from the
 * call's arguments and the current time, then any other bracketed token is removed, and the
 * request goes out through RemoteDataSource on the given coroutine scope. Requests are not
 * awaited, and any exceptions they throw are discarded.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.utils.replaceIfNotNull
import io.adn.sdk.internal.common.utils.unixNow
import io.adn.sdk.internal.common.utils.utcNowMs
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.repository.AdTracker
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdTrackerImpl(
  private val remote: RemoteDataSource,
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : AdTracker {

  override fun track(
      urls: List<String>?, error: Int?, contentPlayHead: Int?, assetUri: String?
  ): Boolean {
    // A null or empty list launches nothing and returns false.
    if (urls.isNullOrEmpty()) {
      return false
    }

    // Each URL gets its own coroutine, so one failing request does not stop the others.
    urls.forEach { url ->
      scope.launch {
        runCatching {
          remote.sendAdTracker(substituteMacroses(url, error, contentPlayHead, assetUri))
        }
      }
    }

    // True only means requests were launched, not that any were delivered.
    return true
  }

  // Fills in the known macros, then strips any macro left unresolved.
  private fun substituteMacroses(
    str: String, errorCode: Int?, contentPlayHead: Int?, assetUri: String?
  ): String {
    // If any substitution throws, the unmodified string is used, and the macro stripping below
    // still runs on it.
    return runCatching {
          str.replaceIfNotNull(ERRORCODE, errorCode?.toString())
              .replaceIfNotNull(CONTENTPLAYHEAD, contentPlayHead?.formatContentPlayHead())
              .replaceIfNotNull(ASSETURI, assetUri?.urlEncode())
              .replaceIfNotNull(TIMESTAMP_UNIX, unixNow().toString())
              .replaceIfNotNull(TIMESTAMP_ISO, utcNowMs().urlEncode())
        }
        .getOrDefault(str)
        .replace(ANYMACROS, "")
  }

  /**
   * Splits milliseconds into hours, minutes, seconds and milliseconds, e.g. 3723456 becomes
   * 01:02:03.456.
   */
  private fun Int.formatContentPlayHead(): String {
    return String.format(
        "%02d:%02d:%02d.%03d",
        TimeUnit.MILLISECONDS.toHours(toLong()),
        TimeUnit.MILLISECONDS.toMinutes(toLong()) % TimeUnit.HOURS.toMinutes(1L),
        TimeUnit.MILLISECONDS.toSeconds(toLong()) % TimeUnit.MINUTES.toSeconds(1L),
        toLong() % 1000
    )
  }

  /**
   * An encoding failure yields an empty string instead of an exception.
   */
  private fun String.urlEncode() = runCatching { URLEncoder.encode(this, "UTF-8") }.getOrDefault("")

  private companion object {
    val ERRORCODE = Regex("\\[ERRORCODE]")
    val CONTENTPLAYHEAD = Regex("\\[CONTENTPLAYHEAD]")
    val ASSETURI = Regex("\\[ASSETURI]")
    val TIMESTAMP_UNIX = Regex("\\[TIMESTAMP_UNIX]")
    val TIMESTAMP_ISO = Regex("\\[TIMESTAMP_ISO]")
    // Matches any bracketed token with no closing bracket inside, e.g. [FOO] or [].
    val ANYMACROS = Regex("\\[[^]]*]")
  }
}
