package io.adn.sdk.internal.data.parser

import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.data.dto.BidResponseDto
import io.adn.sdk.internal.data.dto.NativeAdDto
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

private const val CLASS_NAME = "AdJsonParser"

/**
 * A parser for the Adn SDK JSON format.
 */
internal class AdJsonParser(
    private val json: Json,
) {
    /**
     * Parse bid payload string into [BidResponseDto].
     *
     * @param bidPayload the raw payload string received from bid fetch response.
     * @return [BidResponseDto]
     */
    fun parseBidResponse(bidPayload: String?): BidResponseDto {
        if (bidPayload.isNullOrEmpty()) {
            throw AdException(AdError.BadRequest)
        }
        val result = runCatching {
            Logger.d(CLASS_NAME, bidPayload)
            json.decodeFromString<BidResponseDto>(bidPayload)
        }
        result.onFailure {
            Logger.e(CLASS_NAME, it)
            throw AdJsonParseException(it.message, bidPayload)
        }
        return result.getOrThrow()
    }

    /**
     * Parse the payload from the bid response (adm field)
     *
     * @param content the JSON string from the "adm" field
     * @return [NativeAdDto]
     * @throws [AdJsonParseException] if the payload cannot be parsed
     */
    @Throws(AdJsonParseException::class)
    fun parseNativeAdContent(content: String): NativeAdDto {
        val result = runCatching {
            json.decodeFromString<NativeAdDto>(content)
        }
        result.onFailure {
            Logger.e(CLASS_NAME, it)
            throw AdJsonParseException(it.message, content)
        }
        return result.getOrThrow()
    }
}
