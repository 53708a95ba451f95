/*
 * Declares a single content category at 0, which is also the adapter's identity value. Lookup
 * therefore accepts exactly one integer.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class ContentCategory(override val value: Int) : WireEnum {
    UNDEFINED(0);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ContentCategory> = object : EnumAdapter<ContentCategory>(
            ContentCategory::class,
            Syntax.PROTO_2,
            UNDEFINED
        ) {
            // Shares the companion lookup, so the adapter accepts only 0 as well.
            override fun fromValue(value: Int): ContentCategory? = ContentCategory.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): ContentCategory? = when (value) {
            0 -> UNDEFINED
            else -> null
        }
    }
}
