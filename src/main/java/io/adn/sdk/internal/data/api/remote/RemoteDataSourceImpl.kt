package io.adn.sdk.internal.data.api.remote

import io.adn.sdk.internal.data.dto.AdRequestBody
import io.adn.sdk.internal.data.dto.AdResponseDto
import io.adn.sdk.internal.data.dto.DiagnosticEventBody
import io.adn.sdk.internal.data.utils.requestTimeoutMillis
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel

/**
 * Remote data source implementation for the ad network.
 *
 * Handles:
 * - Diagnostic event submission
 * - Ad metadata retrieval
 * - Binary asset downloading
 * - Tracker notifications
 */
internal class RemoteDataSourceImpl(private val httpClient: HttpClient) :
    RemoteDataSource {

    /**
     * Handles sending one or more SDK diagnostic events to the tracker.
     *
     * Accepts a list of [DiagnosticEventBody] and posts them in batch.
     */
    override suspend fun sendDiagnosticEvents(eventsBody: List<DiagnosticEventBody>) {
        val httpResponse = httpClient.post(hostUrl(URL_TRACKER)) {
            requestTimeoutMillis(DEFAULT_REQUEST_TIMEOUT)
            contentType(ContentType.Application.Json)
            setBody(eventsBody)
        }

        if (!httpResponse.status.isSuccess()) {
            throw HttpRequestException()
        }
    }

    /**
     * Retrieves content from the given URL as a string.
     *
     * Use this to download plain text resources such as HTML snippets or JSON payloads.
     *
     * @param url The full URL of the resource to load.
     * @return The response body as a [String].
     */
    override suspend fun loadAdContent(url: String): String {
        val httpResponse = httpClient.get(url) {
            requestTimeoutMillis(DEFAULT_REQUEST_TIMEOUT)
        }
        if (!httpResponse.status.isSuccess()) {
            throw HttpRequestException()
        }
        return httpResponse.bodyAsText()
    }

    /**
     * Downloads a binary ad asset from the given URL.
     *
     * Use this to fetch media like video or images.
     *
     * @param url The full URL of the ad file.
     * @return A [ByteReadChannel] for streaming the response body.
     */
    override suspend fun loadAdFile(url: String): ByteReadChannel {
        val httpResponse = httpClient.get(url)
        if (!httpResponse.status.isSuccess()) {
            throw HttpRequestException()
        }
        return httpResponse.bodyAsChannel()
    }

    /**
     * Sends a GET request to the given tracker URL.
     *
     * Use this to notify analytics services or trigger tracking pixels.
     *
     * @param url The fully qualified tracking endpoint.
     */
    override suspend fun sendAdTracker(url: String) {
        httpClient.get { url(url) }
    }

    /**
     * Fetches an advertisement from the ad backend service with the given [adRequestBody].
     *
     * @throws [AdException] if the request fails or response is invalid.
     */
    @Throws(AdException::class)
    override suspend fun fetchAd(adRequestBody: AdRequestBody): AdResponseDto {
        val httpResponse = httpClient.post(hostUrl("https://auction.example/rtb/bid")) {
            requestTimeoutMillis(REQUEST_AD_TIMEOUT)
            contentType(ContentType.Application.Json)
            setBody(adRequestBody)
        }
        if (!httpResponse.status.isSuccess()) {
            throw HttpRequestException()
        }
        if (httpResponse.status == HttpStatusCode.NoContent) {
            throw AdException(AdError.NoFillError)
        }
        return httpResponse.body<AdResponseDto>()
    }

    /**
     * Loads contents as a byte channel.
     */
    override suspend fun fetchContentFromUrl(url: String): ByteReadChannel {
        val httpResponse = httpClient.get(url) {
            requestTimeoutMillis(DEFAULT_REQUEST_TIMEOUT)
        }
        if (!httpResponse.status.isSuccess()) {
            throw HttpRequestException()
        }
        return httpResponse.bodyAsChannel()
    }
}
