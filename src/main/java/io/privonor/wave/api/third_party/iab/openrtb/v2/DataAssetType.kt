/*
 * Proto2 enum adapter for a type with an empty constant list. The companion's fromValue yields
 * null for any number, and ADAPTER delegates to it, so no wire value resolves to a constant.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class DataAssetType(
  override val value: Int
) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<DataAssetType> = object : EnumAdapter<DataAssetType>(
      DataAssetType::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): DataAssetType? = DataAssetType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): DataAssetType? = when (value) {
      else -> null
    }
  }
}
