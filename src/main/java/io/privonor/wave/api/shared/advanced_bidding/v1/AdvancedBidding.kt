/*
 * A proto2 enum whose constants carry their wire numbers 0 to 6. fromValue maps a number back to
 * its constant and gives null for any other number, such as 7. ADAPTER reads and writes the enum
 * through that lookup.
 */
package io.privonor.wave.api.shared.advanced_bidding.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class AdvancedBidding(
  override val value: Int
) : WireEnum {
  NONE(0),

  PRIVONOR(1),

  MINTEGRAL(2),

  VUNGLE(3),

  META(4),

  PANGLE(5),

  UNSUPPORTED(6);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AdvancedBidding> = object : EnumAdapter<AdvancedBidding>(
      AdvancedBidding::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): AdvancedBidding? = AdvancedBidding.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): AdvancedBidding? = when (value) {
      0 -> NONE
      1 -> PRIVONOR
      2 -> MINTEGRAL
      3 -> VUNGLE
      4 -> META
      5 -> PANGLE
      6 -> UNSUPPORTED
      else -> null
    }
  }
}
