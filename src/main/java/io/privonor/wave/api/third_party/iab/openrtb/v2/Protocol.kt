/*
 * Empty proto2 enum in Wire form: the constant list is just a semicolon. fromValue therefore
 * answers null for any number, and ADAPTER's lookups go through it.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class Protocol(
  override val value: Int
) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Protocol> = object : EnumAdapter<Protocol>(
      Protocol::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): Protocol? = Protocol.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): Protocol? = when (value) {
      else -> null
    }
  }
}
