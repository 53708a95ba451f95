/*
 * Maps a proto2 enum with no constants into Wire. fromValue has only an else branch, so every wire
 * number gives null, and the ADAPTER object resolves values by calling it.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ContextType(
  override val value: Int
) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ContextType> = object : EnumAdapter<ContextType>(
      ContextType::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): ContextType? = ContextType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): ContextType? = when (value) {
      else -> null
    }
  }
}
