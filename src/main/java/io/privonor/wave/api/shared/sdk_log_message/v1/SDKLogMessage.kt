/*
 * Declares a proto2 enum with a single constant, BID_TOKEN_CREATED with wire value 0, and its Wire
 * adapter. fromValue maps 0 to that constant and any other number to null. ADAPTER delegates to
 * fromValue, so decoding an unmapped number makes Wire's enum adapter throw
 * EnumConstantNotFoundException.
 */
package io.privonor.wave.api.shared.sdk_log_message.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class SDKLogMessage(override val value: Int) : WireEnum {
    BID_TOKEN_CREATED(0),
    ;

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage> = object : EnumAdapter<io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage>(
            io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage::class,
            Syntax.PROTO_2,
            BID_TOKEN_CREATED) {
            override fun fromValue(value: Int): io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage? = SDKLogMessage.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage? = when (value) {
            0 -> BID_TOKEN_CREATED
            else -> null
        }
    }
}
