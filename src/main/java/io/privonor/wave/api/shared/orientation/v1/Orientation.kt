/*
 * Maps the two orientation constants to protobuf numbers 1 and 2 under proto2 rules, with ADAPTER
 * resolving decoded varints through fromValue.
 */
package io.privonor.wave.api.shared.orientation.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class Orientation : WireEnum {
    PORTRAIT(1),

    LANDSCAPE(2),

    ;

    public override val value: Int

    constructor(value: Int) {
        this.value = value
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<Orientation> = object :
            EnumAdapter<Orientation>(
                Orientation::class,
                Syntax.PROTO_2,
                null
            )
        {
            public override fun fromValue(`value`: Int): Orientation? = Orientation.fromValue(value)
        }

        @JvmStatic
        public fun fromValue(`value`: Int): Orientation? = when (value) {
            1 -> PORTRAIT
            2 -> LANDSCAPE
            else -> null
        }
    }
}
