/*
 * Turns event trackers into measurement verification resources, keeping only entries whose method
 * and event codes both match the constants below. A null list and no matches both yield an empty
 * list. A missing ext, vendor key, url or parameters value becomes an empty string, and the entry
 * is still kept.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.data.dto.EventTrackerDto
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource

private const val OMID_METHOD_JAVASCRIPT = 2

private const val OMID_EVENT_ID = 555

internal fun mapAdMeasurementVerificationResources(
    eventTrackers: List<EventTrackerDto>?,
): List<AdMeasurementVerificationResource> {
    return eventTrackers
        ?.filter { dto ->
            dto.method == OMID_METHOD_JAVASCRIPT && dto.event == OMID_EVENT_ID
        }
        .orEmpty()
        .map { dto ->
            AdMeasurementVerificationResource(
                dto.ext?.vendorKey.orEmpty(),
                dto.url.orEmpty(),
                dto.ext?.verificationParameters.orEmpty(),
            )
        }
}
