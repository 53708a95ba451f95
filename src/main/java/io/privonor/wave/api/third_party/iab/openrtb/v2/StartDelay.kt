/*
 * Maps the integer start delay of an ad to one of three named constants and back, with ADAPTER
 * reading and writing it on the wire.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmStatic

/**
 * Start delay of an ad; negative values stand for generic positions.
 */
enum class StartDelay(
    override val value: Int,
) : WireEnum {
    /**
     * Pre-roll
     */
    PRE_ROLL(0),

    /**
     * Generic Midroll
     */
    GENERIC_MID_ROLL(-1),

    /**
     * Generic Postroll
     */
    GENERIC_POST_ROLL(-2),
    ;

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<StartDelay> = object : EnumAdapter<StartDelay>(
            StartDelay::class,
            Syntax.PROTO_2,
            PRE_ROLL
        ) {
            // The adapter delegates to fromValue, so both paths share one mapping.
            override fun fromValue(value: Int) = StartDelay.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): StartDelay? = when (value) {
            0 -> PRE_ROLL
            -1 -> GENERIC_MID_ROLL
            -2 -> GENERIC_POST_ROLL
            else -> null
        }
    }
}
