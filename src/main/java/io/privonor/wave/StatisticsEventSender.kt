/*
 * Sends a user statistics event to the report service. It first builds extras specific to the
 * event type. It then wraps the timestamp, the tracking parameters, the type and the extras into
 * an Event. The request carries hashed metadata headers and is enqueued with retry.
 */
package io.privonor.wave

import io.privonor.wave.api.user_statistics.service.v1.DailyOpenEvent
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.api.user_statistics.service.v1.EventType
import io.privonor.wave.api.user_statistics.service.v1.Extras

internal class StatisticsEventSender(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val userStatisticsServiceClient: ReportService,
    private val headers: MetadataHeaders
) {

    fun sendEvent(
        event: UserEvent,
        eventTimestamp: Long,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    ) {
        // When no extras can be built, the event is dropped here and neither onSuccess nor onError
        // is ever called.
        val extras = buildExtras(event) ?: return

        AdRequestCall.create(
            Event(
                DateTimeUtils.toTimestamp(eventTimestamp),
                trackingParameterProvider.createTrackingParametersFromValues(),
                event.eventType,
                extras
            ),
            userStatisticsServiceClient.getReport().addMetadata(headers.hashHeaders())
        )
            .withRetry().enqueue(
                onSuccess = { onSuccess() },
                onFailure = onError,
            )
    }

    private fun buildExtras(event: UserEvent): Extras? =
        when (event.eventType) {
            // The unspecified type has no extras, so such events are never sent.
            EventType.EVENT_TYPE_UNSPECIFIED -> null
            EventType.EVENT_TYPE_DAILY_OPEN -> {
                // A daily-open type on any event other than AppOpenEvent yields null, which makes
                // sendEvent drop it. A missing install timestamp is sent as null.
                val dailyOpenEvent = event as? UserEvent.AppOpenEvent ?: return null
                Extras(
                    daily_open = DailyOpenEvent(
                        install_timestamp = dailyOpenEvent.installTimestamp?.let { DateTimeUtils.toTimestamp(it) }
                    )
                )
            }
        }
}
