package io.privonor.wave

import io.privonor.wave.api.user_statistics.service.v1.EventType

/**
 * A class that represents different types of user events.
 *
 * This sealed class outlines the various user events that can occur, such as app opens.
 * Each specific event type should be implemented as a subclass of this sealed class, allowing
 * for a type-safe and exhaustive handling of all possible user events within the SDK.
 *
 * @property eventType An [EventType] enum value that describes the type of event being tracked.
 */
sealed class UserEvent(val eventType: EventType) {

    /**
     * Represents an app open event.
     *
     * @param installTimestamp The timestamp of when the app was installed.
     */
    data class AppOpenEvent(val installTimestamp: Long?): UserEvent(EventType.EVENT_TYPE_DAILY_OPEN)

}
