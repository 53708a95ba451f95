/*
 * Lists three orientations with their wire numbers and supplies the adapter that turns a number
 * read from the wire back into a constant.
 */
package io.privonor.wave.api.ext.adapter.mintegral.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmStatic

enum class Orientation(
    override val value: Int,
) : WireEnum {
    PORTRAIT(1),
    LANDSCAPE(2),
    UNKNOWN(3),
    ;

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Orientation> = object : EnumAdapter<Orientation>(
            Orientation::class, 
            Syntax.PROTO_2,
            null
        ) {
            // A null result here makes the adapter report the number as unrecognised.
            override fun fromValue(value: Int): Orientation? = Orientation.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): Orientation? = when (value) {
            1 -> PORTRAIT
            2 -> LANDSCAPE
            3 -> UNKNOWN
            else -> null
        }
    }
}
