/*
 * Sends HTTP requests through a copy of the injected OkHttpClient that adds a 50 MiB disk cache
 * and two interceptors. execute runs a call on the caller's thread and returns the open Response;
 * enqueue runs it on ioExecutor and posts the outcome to cpuExecutor; fetchText wraps execute in a
 * Result of the body text. Every request gets the default Accept-Encoding first, then the caller's
 * headers.
 */
package io.privonor.wave

import android.content.Context
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpCall(private val context: Context, private val _client: OkHttpClient) {
  private fun Request.Builder.withDefaultHeaders() =
    addHeaders(mapOf("Accept-Encoding" to "br"))

  /**
   * Built on first use; with noCache false the cache-control interceptor passes requests through
   * unchanged.
   */
  private val client: OkHttpClient by
  lazy {
    _client
        .newBuilder()
        .addInterceptor(CacheControlInterceptor(noCache = false))
        .addInterceptor(HeaderInterceptor())
        .cache(
            cache =
                Cache(
                    directory = File(context.cacheDir, "privonor_http_cache"),
                    // 50 MiB
                    maxSize = 52428800L,
                )
        )
        .build()
  }

  /** Makes synchronous network requests. Not safe to use from the main thread. */
  fun execute(
    method: String = "GET",
    url: String,
    body: String? = null,
    headers: Map<String, String> = emptyMap(),
  ): Response {
    val requestBody =
      if (body != null) body.toRequestBody()
      else null
    // addHeader appends, so a caller's Accept-Encoding is sent beside the default one.
    val request =
      Request.Builder()
          .withDefaultHeaders()
          .method(method = method, body = requestBody)
          .url(url = url)
          .addHeaders(headers)
          .build()

    // The caller must close the returned Response.
    return client.newCall(request).execute()
  }

  /** Makes asynchronous network requests. Safe to use from the main thread. */
  fun enqueue(
    method: String = "GET",
    url: String,
    body: String? = null,
    userAgent: String? = null,
    headers: Map<String, String> = emptyMap(),
    onResponse: (response: Response) -> Unit = NoopResponseCallback,
    onFailure: (exception: Exception) -> Unit = NoopFailureCallback,
  ) {
    val requestBody =
      if (body != null) body.toRequestBody()
      else null
    val request =
      Request.Builder()
          .withDefaultHeaders()
          .method(method = method, body = requestBody)
          .url(url = url)
          .addHeaders(headers)
          .apply {
            // Added after the caller's headers, it keeps HeaderInterceptor from setting the
            // platform agent.
            if (userAgent != null) {
              addHeader("User-Agent", userAgent)
            }
          }
          .build()

    // Only IOException reaches onFailure; other exceptions from the call are not caught.
    ioExecutor {
      try {
        val response = client.newCall(request).execute()
        cpuExecutor { onResponse(response) }
      } catch (exception: IOException) {
        cpuExecutor { onFailure(exception) }
      }
    }
  }

  fun fetchText(url: String): Result<String> {
    return try {
      // An unsuccessful response is closed at once and becomes null, falling through to the
      // failure below.
      val response =
        execute(url = url).let { if (it.isSuccessful) it else { it.close(); null } }

      // string() reads and closes the body; a null body also reaches the failure.
      response?.body?.string()?.let { return Result.success(it) }
      Result.failure(IOException("Unsuccessful response received."))
    } catch (exception: Exception) {
      Result.failure(exception)
    }
  }

  private fun Request.Builder.addHeaders(headers: Map<String, String>): Request.Builder {
    for ((name, value) in headers) {
      addHeader(name, value)
    }
    return this
  }

  companion object
}

/** Makes each request skip the HTTP cache when [noCache]; otherwise the responses' headers decide. */
internal class CacheControlInterceptor(private val noCache: Boolean) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return chain.proceed(
      if (noCache) request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build() else request
    )
  }
}

/** Gives each request without a User-Agent the platform's one. */
internal class HeaderInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val agent = System.getProperty("http.agent")
    return chain.proceed(
      if (request.header("User-Agent") == null && agent != null) {
        request.newBuilder().header("User-Agent", agent).build()
      } else request
    )
  }
}
