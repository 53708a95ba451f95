/*
 * Describes one event: an optional message and exception, a level, breadcrumbs, user and context
 * data, plus identifying fields filled from defaults. The secondary constructor pulls most values
 * from a ProfileValues provider and wraps the optional breadcrumbs and throwable. addTags can then
 * extend the tag map before the event is written.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.DateTimeUtils
import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass
import io.privonor.wave.LogLevel
import io.privonor.wave.ProfileValues
import java.util.HashMap
import java.util.UUID

/**
 * Defaults are evaluated per construction, so each event gets a fresh event_id: a random UUID with
 * its hyphens removed, leaving 32 hex characters. It also gets a timestamp in whole seconds from
 * nowMillis (5_999 ms gives 5), a new SentrySdk and its own empty tag map.
 */
@JsonClass
internal class SentryEvent(
    @FieldOption(name = "message") internal val sentryMessage: SentryMessage?,
    internal val level: LogLevel?,
    internal val platform: String = "java",
    @FieldOption(name = "event_id") internal val eventId: String = UUID.randomUUID().toString().replace("-", ""),
    internal val timestamp: Long = DateTimeUtils.nowMillis() / 1000,
    internal val sdk: SentrySdk = SentrySdk(),
    internal val logger: String?,
    internal val release: String?,
    internal val tags: MutableMap<String, String> = HashMap(),
    @FieldOption(name = "server_name") internal val serverName: String?,
    internal val environment: String?,
    @FieldOption(name = "breadcrumbs") internal val sentryBreadcrumbs: SentryBreadcrumbs?,
    @FieldOption(name = "exception") internal val sentryException: SentryEx?,
    @FieldOption(name = "user") internal val sentryUser: SentryUser,
    @FieldOption(name = "contexts") internal val sentryContexts: SentryContexts,
) {

    /**
     * Uses named arguments, so platform, eventId, timestamp, sdk and tags take their defaults. A
     * null breadcrumbs list or err becomes a null field rather than an empty wrapper.
     */
    constructor(
        provider: ProfileValues,
        level: LogLevel?,
        breadcrumbs: List<SentryBreadcrumbValue>?,
        sentryMessage: SentryMessage?,
        err: Throwable?
    ) : this(
        logger = provider.tag,
        release = provider.sdkVersion,
        serverName = provider.serverUrl,
        environment = provider.environment,

        sentryBreadcrumbs = if (breadcrumbs != null) SentryBreadcrumbs(breadcrumbs) else null,
        sentryMessage = sentryMessage,
        level = level,
        sentryException = if (err != null) SentryEx(err) else null,
        sentryUser = SentryUser(provider),
        sentryContexts = SentryContexts(provider)
    )

    fun addTags(extraTags: Map<String, String>?): SentryEvent {
        // A null or empty map leaves tags unchanged; otherwise any key already present is
        // overwritten by the value in extraTags.
        if (extraTags != null && extraTags.isNotEmpty()) {
            tags.putAll(extraTags)
        }

        // Returns the same mutated instance so the call can be chained right after construction.
        return this
    }

}
