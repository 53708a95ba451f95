/*
 * Maps the integers 1 to 3 to companion types and back, through the value each constant carries.
 * The adapter passes null as its identity value, because no constant stands for 0.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class CompanionType(override val value: Int) : WireEnum {
    STATIC(1),
    HTML(2),
    COMPANION_IFRAME(3);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CompanionType> = object : EnumAdapter<CompanionType>(
            CompanionType::class,
            Syntax.PROTO_2,
            null
        ) {
            // Delegates to the companion lookup so the adapter and direct callers resolve integers
            // the same way.
            override fun fromValue(value: Int): CompanionType? = CompanionType.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): CompanionType? = when (value) {
            1 -> STATIC
            2 -> HTML
            3 -> COMPANION_IFRAME
            else -> null
        }
    }
}
