/*
 * Times each OkHttp call and reports it as an HttpRequest log event, but only when verbose logging
 * is on. intercept records the start time, lets the chain run the request, then passes request,
 * response and start time to logRequest. logRequest computes the duration and reads the body
 * through extractBody. Failures while logging are swallowed, so they never change the response
 * returned to the caller.
 */
package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.common.logger.AdLogEvent
import io.adn.sdk.internal.common.logger.Logger

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

/**
 * Interceptor to intercept the response, duration, etc. of the network request when verbose
 * logging is enabled.
 */
internal class LoggingInterceptor : Interceptor {

    /**
     * See [Interceptor.intercept].
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Taken before proceed so the logged duration covers the whole round trip, including any
        // later interceptors.
        val time = System.currentTimeMillis()
        val response = chain.proceed(request)

        // Checked after the call, so the request always runs and is timed; only the logging work
        // is skipped.
        if (Logger.isVerbose()) {
            logRequest(time, request, response)
        }

        return response
    }

    private fun logRequest(
        time: Long,
        request: Request,
        response: Response
    ) {
        // Any exception thrown while building or sending the log event is discarded.
        runCatching {
            val duration = System.currentTimeMillis() - time

            Logger.log(
                event = AdLogEvent.HttpRequest(
                    requestType = request.method,
                    requestStart = time,
                    duration = duration,
                    url = request.url.toString(),
                    requestBody = extractBody(request),
                    statusCode = response.code
                )
            )
        }
    }


    /**
     * Only POST bodies are read: the body is written into an in-memory buffer and decoded as
     * UTF-8. A missing body, another method or a failed write gives null.
     */
    private fun extractBody(request: Request): String? = runCatching {
        val requestBody = request.body
        if (request.method == POST_REQUEST && requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } else {
            null
        }
    }.getOrNull()

    private companion object {
        const val POST_REQUEST = "POST"
    }
}
