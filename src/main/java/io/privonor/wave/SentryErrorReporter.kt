/*
 * Builds error reports and forwards them to SentryReporter. Ad-related reports get tags taken from
 * the ad response, merged with any caller-supplied extras. Entries with null values are stripped
 * before sending, because the reporter takes non-null string tags.
 */
package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class SentryErrorReporter(
    private val sentryRepository: SentryReporter,
) : SentryReport {

    /**
     * Response tags are added first and the caller map second, so on a shared key such as
     * "bidder.name" the caller's value wins.
     */
    private fun buildExtras(
        response: RequestAdResponse?,
        map: Map<String, String?>
    ) = mutableMapOf<String, String?>().apply {
        response?.let {
            putAll(
                mapOf(
                    "placement.id" to response.placement.id,
                    "placement.type" to response.placement.type.toString(),
                    "res.auctionId" to response.bid_response.id,
                    "bidder.name" to response.bid_response.bidder.name
                )
            )
        }

        if (map.isNotEmpty()) {
            putAll(map)
        }
    }

    override fun reportMessage(
        key: String,
        message: String,
        response: RequestAdResponse?,
        extraMap: Map<String, String?>
    ) {
        // Plain messages are wrapped in a TaggedException so they follow the same path as thrown
        // errors.
        reportAdException(
            key,
            TaggedException(message),
            response,
            extraMap
        )
    }

    override fun reportExceptionWithLevel(
        key: String,
        exception: Throwable,
        level: LogLevel,
        extraMap: Map<String, String?>
    ) {
        // Null-valued entries are dropped, so {"a" to "1", "b" to null} is sent as {"a" to "1"}.
        sentryRepository.reportError(
            key,
            exception,
            level,
            extraMap.filterValues { it != null }.mapValues { it.value!! }
        )
    }

    override fun reportAdException(
        key: String,
        exception: Throwable,
        response: RequestAdResponse?,
        extraMap: Map<String, String?>
    ) {
        val extraData = buildExtras(
            response,
            extraMap
        )
        // the level is left at the reporter's default
        sentryRepository.reportError(
            key,
            exception,
            additionalTags = extraData.filterValues { it != null }.mapValues { it.value!! }
        )
    }
}
