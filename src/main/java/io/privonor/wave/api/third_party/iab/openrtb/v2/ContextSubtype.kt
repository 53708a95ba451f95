/*
 * Wire binding of a proto2 enum that declares no constants, so fromValue returns null for every
 * integer. ADAPTER, the enum's reader and writer, sends each lookup to that same fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ContextSubtype(
  override val value: Int
) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ContextSubtype> = object : EnumAdapter<ContextSubtype>(
      ContextSubtype::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): ContextSubtype? = ContextSubtype.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): ContextSubtype? = when (value) {
      else -> null
    }
  }
}
