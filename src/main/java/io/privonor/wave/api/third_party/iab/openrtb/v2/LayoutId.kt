/*
 * Wire enum with no declared constants for a proto2 schema. fromValue maps every integer to null,
 * and the ADAPTER built on EnumAdapter looks values up only through it.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class LayoutId(
  override val value: Int
) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LayoutId> = object : EnumAdapter<LayoutId>(
      LayoutId::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): LayoutId? = LayoutId.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): LayoutId? = when (value) {
      else -> null
    }
  }
}
