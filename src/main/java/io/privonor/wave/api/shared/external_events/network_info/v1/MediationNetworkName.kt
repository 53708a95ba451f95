/*
 * A proto2 enum with no constants: fromValue gives null for every number, so ADAPTER can match no
 * value read from the wire to a constant.
 */
package io.privonor.wave.api.shared.external_events.network_info.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class MediationNetworkName(
  override val value: Int
) : WireEnum {
  /**
   * The lone semicolon closes an empty list of constants, which Kotlin requires before the
   * companion object.
   */
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<MediationNetworkName> = object : EnumAdapter<MediationNetworkName>(
      MediationNetworkName::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): MediationNetworkName? = MediationNetworkName.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): MediationNetworkName? = when (value) {
      else -> null
    }
  }
}
