package io.adn.sdk.internal.data.api.remote

import io.adn.sdk.internal.data.dto.AdRequestBody
import io.adn.sdk.internal.data.dto.AdResponseDto
import io.adn.sdk.internal.data.dto.DiagnosticEventBody
import io.adn.sdk.internal.domain.error.AdException
import io.ktor.utils.io.ByteReadChannel

/**
 * Interface for communicating with the ad backend and ad resources.
 */
internal interface RemoteDataSource {

    /**
     * Handles sending one or more SDK diagnostic events to the tracker.
     *
     * Accepts a list of [DiagnosticEventBody] and posts them in batch.
     */
    suspend fun sendDiagnosticEvents(eventsBody: List<DiagnosticEventBody>)

    /**
     * Retrieves content from the given URL as a string.
     *
     * Use this to download plain text resources such as HTML snippets or JSON payloads.
     *
     * @param url The full URL of the resource to load.
     * @return The response body as a [String].
     */
    suspend fun loadAdContent(url: String): String

    /**
     * Downloads a binary ad asset from the given URL.
     *
     * Use this to fetch media like video or images.
     *
     * @param url The full URL of the ad file.
     * @return A [ByteReadChannel] for streaming the response body.
     */
    suspend fun loadAdFile(url: String): ByteReadChannel

    /**
     * Sends a GET request to the given tracker URL.
     *
     * Use this to notify analytics services or trigger tracking pixels.
     *
     * @param url The fully qualified tracking endpoint.
     */
    suspend fun sendAdTracker(url: String)

    /**
     * Fetches an advertisement from the ad backend service with the given [adRequestBody].
     *
     * @throws [AdException] if the request fails or response is invalid.
     */
    @Throws(AdException::class)
    suspend fun fetchAd(adRequestBody: AdRequestBody): AdResponseDto

    /**
     * Loads contents as a byte channel.
     */
    suspend fun fetchContentFromUrl(url: String): ByteReadChannel
}
