/*
 * Declares a proto2 enum of two fidelity types, VIEW_THROUGH_ADS as 0 and STOREKIT_RENDERED_ADS as
 * 1, with its Wire adapter. ADAPTER delegates lookups to fromValue, which returns null for any
 * other number, such as 2. Wire's enum adapter then throws EnumConstantNotFoundException, which a
 * containing message's decoder can catch to keep the raw value.
 */
package io.privonor.wave.api.shared.skan.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class SKAdNetworkFidelityType(override val value: Int) : WireEnum {
    VIEW_THROUGH_ADS(0),
    STOREKIT_RENDERED_ADS(1),
    ;

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType> = object : EnumAdapter<io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType>(
            io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType::class,
            Syntax.PROTO_2,
            VIEW_THROUGH_ADS) {
            override fun fromValue(value: Int): io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType? = SKAdNetworkFidelityType.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType? = when (value) {
            0 -> VIEW_THROUGH_ADS
            1 -> STOREKIT_RENDERED_ADS
            else -> null
        }
    }
}
