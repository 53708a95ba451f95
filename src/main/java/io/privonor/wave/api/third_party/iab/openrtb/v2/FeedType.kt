/*
 * Maps the three feed kinds to fixed protobuf integer codes, so Wire can read and write them as
 * enum fields in the proto2 format.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class FeedType(
  override val value: Int
) : WireEnum {
  MUSIC_SERVICE(1),

  BROADCAST(2),

  PODCAST(3);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<FeedType> = object : EnumAdapter<FeedType>(
      FeedType::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): FeedType? = FeedType.fromValue(value)
    }

    /**
     * Only codes 1 to 3 are recognized; any other code, such as 0 or 4, yields null instead of
     * throwing.
     */
    @JvmStatic
    fun fromValue(`value`: Int): FeedType? = when (value) {
      1 -> MUSIC_SERVICE
      2 -> BROADCAST
      3 -> PODCAST
      else -> null
    }
  }
}
