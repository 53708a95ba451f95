/*
 * A proto2 enum of two constants, MRAID_2 at wire number 5 and OMID_1 at 7. fromValue gives null
 * for anything else, such as 6, and ADAPTER reads and writes through that lookup.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class APIFramework(
  override val value: Int
) : WireEnum {
  MRAID_2(5),

  OMID_1(7);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<APIFramework> = object : EnumAdapter<APIFramework>(
      APIFramework::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(`value`: Int): APIFramework? = APIFramework.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): APIFramework? = when (value) {
      5 -> MRAID_2
      7 -> OMID_1
      else -> null
    }
  }
}
