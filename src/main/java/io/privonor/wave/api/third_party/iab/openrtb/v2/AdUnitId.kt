/*
 * A proto2 enum without constants: fromValue returns null for every number, so ADAPTER maps no
 * wire value to a constant.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class AdUnitId(
  override val value: Int
) : WireEnum {
  /**
   * The semicolon closes the empty constant list ahead of the companion object.
   */
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AdUnitId> = object : EnumAdapter<AdUnitId>(
      AdUnitId::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): AdUnitId? = AdUnitId.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): AdUnitId? = when (value) {
      else -> null
    }
  }
}
