/*
 * Maps the integers 0 to 7 to connection types, with the cellular generations in ascending order
 * from 4. CONNECTION_UNKNOWN at 0 is given to the adapter as its identity value.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class ConnectionType(override val value: Int) : WireEnum {
    CONNECTION_UNKNOWN(0),
    ETHERNET(1),
    WIFI(2),
    CELL_UNKNOWN(3),
    CELL_2G(4),
    CELL_3G(5),
    CELL_4G(6),
    CELL_5G(7);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ConnectionType> = object : EnumAdapter<ConnectionType>(
            ConnectionType::class,
            Syntax.PROTO_2,
            CONNECTION_UNKNOWN
        ) {
            // Uses the same lookup as direct callers, so both agree on which integers are valid.
            override fun fromValue(value: Int): ConnectionType? = ConnectionType.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): ConnectionType? = when (value) {
            0 -> CONNECTION_UNKNOWN
            1 -> ETHERNET
            2 -> WIFI
            3 -> CELL_UNKNOWN
            4 -> CELL_2G
            5 -> CELL_3G
            6 -> CELL_4G
            7 -> CELL_5G
            else -> null
        }
    }
}
