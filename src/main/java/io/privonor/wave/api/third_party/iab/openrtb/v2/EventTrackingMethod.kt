/*
 * Maps wire numbers 1 and 2 to the `IMG` and `JS` constants. Every other number, including 0,
 * yields null from `fromValue`. `ADAPTER` delegates its lookup to that function.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmStatic

enum class EventTrackingMethod(
  override val value: Int,
) : WireEnum {
  IMG(1),
  JS(2),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<EventTrackingMethod> = object : EnumAdapter<EventTrackingMethod>(
        EventTrackingMethod::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): EventTrackingMethod? = EventTrackingMethod.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): EventTrackingMethod? = when (value) {
      1 -> IMG
      2 -> JS
      else -> null
    }
  }
}
