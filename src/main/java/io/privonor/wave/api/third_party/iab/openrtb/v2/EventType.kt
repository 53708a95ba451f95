/*
 * Maps wire numbers 1 to 4 to four event constants. `fromValue` answers null for anything else, 0
 * included. `ADAPTER` uses it for decoding and has no identity value.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmStatic

enum class EventType(
  override val value: Int,
) : WireEnum {
  IMPRESSION(1),
  VIEWABLE_MRC_50(2),
  VIEWABLE_MRC_100(3),
  VIEWABLE_VIDEO_50(4),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<EventType> = object : EnumAdapter<EventType>(EventType::class,
        Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): EventType? = EventType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): EventType? = when (value) {
      1 -> IMPRESSION
      2 -> VIEWABLE_MRC_50
      3 -> VIEWABLE_MRC_100
      4 -> VIEWABLE_VIDEO_50
      else -> null
    }
  }
}
