/*
 * Records custom breadcrumbs as events on the current session span. The number recorded is capped
 * by UpToLimitStrategy, which reads the limit through the behavior's getCustomBreadcrumbLimit.
 * logCustom wraps the message and timestamp in a CustomBreadcrumb and hands it to addEvent.
 * toSpanEventData then maps it to the span event shape.
 */
package io.embrace.android.embracesdk.capture.crumbs

import io.embrace.android.embracesdk.arch.datasource.DataSourceImpl
import io.embrace.android.embracesdk.arch.destination.SessionSpanWriter
import io.embrace.android.embracesdk.arch.destination.SpanEventData
import io.embrace.android.embracesdk.arch.destination.SpanEventMapper
import io.embrace.android.embracesdk.arch.limits.UpToLimitStrategy
import io.embrace.android.embracesdk.arch.schema.SchemaType
import io.embrace.android.embracesdk.config.behavior.BreadcrumbBehavior
import io.embrace.android.embracesdk.internal.clock.millisToNanos
import io.embrace.android.embracesdk.payload.CustomBreadcrumb

/**
 * [DataSourceImpl] that stores [CustomBreadcrumb] instances.
 */
internal class CustomBreadcrumbDataSource(
    breadcrumbBehavior: BreadcrumbBehavior,
    writer: SessionSpanWriter,
) : DataSourceImpl<SessionSpanWriter>(
    destination = writer,
    limitStrategy = UpToLimitStrategy(breadcrumbBehavior::getCustomBreadcrumbLimit)
),
    SpanEventMapper<CustomBreadcrumb> {
    /**
     * Logs a breadcrumb message as an event on the current session span.
     *
     * @param message the message to log
     */
    fun logCustom(message: String, timestamp: Long) {
        // The predicate rejects empty messages, so a blank breadcrumb adds no event.
        alterSessionSpan(
            predicate = { message.isNotEmpty() },
            operation = { addEvent(CustomBreadcrumb(message, timestamp), ::toSpanEventData) }
        )
    }

    /**
     * The timestamp goes from milliseconds to nanoseconds, so 1500 becomes 1,500,000,000. A null
     * message becomes an empty string in the schema type.
     */
    override fun toSpanEventData(obj: CustomBreadcrumb): SpanEventData = SpanEventData(
        schemaType = SchemaType.CustomBreadcrumb(obj.message ?: ""), startTimeNanos = obj.timestamp.millisToNanos()
    )
}
