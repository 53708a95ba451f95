/*
 * Maps the integers 1 to 7 to content contexts. CONTEXT_UNKNOWN sits at 7 rather than 0, and the
 * adapter's identity value is null because no constant is numbered 0.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class ContentContext(override val value: Int) : WireEnum {
    VIDEO(1),
    GAME(2),
    MUSIC(3),
    APPLICATION(4),
    TEXT(5),
    OTHER(6),
    CONTEXT_UNKNOWN(7);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ContentContext> = object : EnumAdapter<ContentContext>(
            ContentContext::class,
            Syntax.PROTO_2,
            null
        ) {
            // Uses the companion lookup, so adapter decoding and direct calls accept the same
            // range.
            override fun fromValue(value: Int): ContentContext? = ContentContext.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): ContentContext? = when (value) {
            1 -> VIDEO
            2 -> GAME
            3 -> MUSIC
            4 -> APPLICATION
            5 -> TEXT
            6 -> OTHER
            7 -> CONTEXT_UNKNOWN
            else -> null
        }
    }
}
