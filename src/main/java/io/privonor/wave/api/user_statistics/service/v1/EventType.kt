/*
 * Lists the event kinds that Event.type may hold. Each constant maps to its wire number, and
 * numbers with no constant decode as unknown.
 */
package io.privonor.wave.api.user_statistics.service.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

public enum class EventType(
    override val `value`: Int
) : WireEnum {
    /**
     * Passed to EnumAdapter as its identity value, which makes zero the adapter's default kind.
     */
    EVENT_TYPE_UNSPECIFIED(0),

    EVENT_TYPE_DAILY_OPEN(1);

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<EventType> = object : EnumAdapter<EventType>(
            EventType::class, 
            Syntax.PROTO_2, 
            EVENT_TYPE_UNSPECIFIED
        ) {
            public override fun fromValue(`value`: Int): EventType? = EventType.fromValue(value)
        }

        @JvmStatic
        public fun fromValue(`value`: Int): EventType? = when (value) {
            0 -> EVENT_TYPE_UNSPECIFIED
            1 -> EVENT_TYPE_DAILY_OPEN
            else -> null
        }
    }
}
