/*
 * Gives the three image asset roles fixed protobuf integer codes so Wire can encode and decode
 * them as enum fields.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ImageAssetType(
  override val value: Int
) : WireEnum {
  ICON(1),

  LOGO(2),

  MAIN(3);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ImageAssetType> = object : EnumAdapter<ImageAssetType>(
      ImageAssetType::class,
      Syntax.PROTO_2,
      null
    ) {
      // The adapter reuses the companion lookup, so a code outside 1 to 3 also decodes as null
      // here.
      override fun fromValue(`value`: Int): ImageAssetType? = 
          ImageAssetType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): ImageAssetType? = when (value) {
      1 -> ICON
      2 -> LOGO
      3 -> MAIN
      else -> null
    }
  }
}
