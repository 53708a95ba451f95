/*
 * Declares the proto2 enum of overlay positions used by SKOverlay's tag 2, BOTTOM as 0 and
 * BOTTOM_RAISED as 1, plus its Wire adapter. fromValue returns null for any other number, and the
 * adapter relies on it. SKOverlay's decoder catches the resulting EnumConstantNotFoundException
 * and keeps such numbers as unknown fields.
 */
package io.privonor.wave.api.shared.skoverlay.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class SKOverlayPosition(override val value: Int) : WireEnum {
    BOTTOM(0),
    BOTTOM_RAISED(1),
    ;

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition> = object : EnumAdapter<io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition>(
            io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition::class,
            Syntax.PROTO_2,
            BOTTOM) {
            override fun fromValue(value: Int): io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition? = SKOverlayPosition.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition? = when (value) {
            0 -> BOTTOM
            1 -> BOTTOM_RAISED
            else -> null
        }
    }
}
