/*
 * Maps the placement kinds used by Placement to their protobuf numbers 1 to 3 under proto2 rules;
 * ADAPTER reads a varint and resolves it through fromValue.
 */
package io.privonor.wave.api.shared.placement.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class PlacementType : WireEnum {
    VIDEO_INTERSTITIAL(1),

    VIDEO_REWARDED(2),

    BANNER(3),

    ;

    public override val value: Int

    constructor(value: Int) {
        this.value = value
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<PlacementType> = object :
            EnumAdapter<PlacementType>(
                PlacementType::class,
                Syntax.PROTO_2,
                null
            )
        {
            public override fun fromValue(`value`: Int): PlacementType? =
                PlacementType.fromValue(value)
        }

        @JvmStatic
        public fun fromValue(`value`: Int): PlacementType? = when (value) {
            1 -> VIDEO_INTERSTITIAL
            2 -> VIDEO_REWARDED
            3 -> BANNER
            else -> null
        }
    }
}
