/*
 * Extras is a protobuf message with one optional nested field, daily_open at tag 1, plus any
 * unrecognized bytes kept as unknownFields. The companion ADAPTER does all the wire work: sizing,
 * encoding forward or in reverse, decoding and redacting. The Parcelable CREATOR is built from
 * that adapter, so parceling an Extras uses the same protobuf encoding. Equality and hashing cover
 * both fields, while toString prints only daily_open.
 */
package io.privonor.wave.api.user_statistics.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Instances are immutable; to change a field, use copy, which keeps the current unknownFields
 * unless new ones are passed.
 */
class Extras(
    @field:WireField(tag = 1, adapter = "io.privonor.wave.api.user_statistics.service.v1.DailyOpenEvent#ADAPTER", schemaIndex = 0)
    val daily_open: DailyOpenEvent? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Extras, Nothing>(ADAPTER, unknownFields) {
    fun copy(daily_open: DailyOpenEvent? = this.daily_open, unknownFields: ByteString = this.unknownFields): Extras =
        Extras(daily_open, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Extras) return false
        // Unknown bytes count toward equality, so two messages with the same daily_open but
        // different unrecognized fields are not equal.
        if (unknownFields != other.unknownFields) return false
        if (daily_open != other.daily_open) return false
        return true
    }

    override fun hashCode(): Int {
        // hashCode here is the cached field inherited from the message base, where 0 means not yet
        // computed; a result that is itself 0 is therefore recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // A null daily_open adds 0 to the 37-multiplier mix.
            result = result * 37 + (daily_open?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (daily_open != null) result += """daily_open=$daily_open"""
        return result.joinToString(prefix = "Extras{", separator = ", ", postfix = "}")
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Kotlin callers must use the constructor or copy instead, because this always throws
     * AssertionError.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Extras> = object : ProtoAdapter<Extras>(
            FieldEncoding.LENGTH_DELIMITED, 
            Extras::class, 
            "type.googleapis.com/user_statistics.service.v1.Extras", 
            Syntax.PROTO_2, 
            null, 
            "user_statistics/service/v1/service.proto"
        ) {
            override fun encodedSize(value: Extras): Int {
                var size = value.unknownFields.size
                size += DailyOpenEvent.ADAPTER.encodedSizeWithTag(1, value.daily_open)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Extras) {
                DailyOpenEvent.ADAPTER.encodeWithTag(writer, 1, value.daily_open)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so fields are written in reverse
            // order. Writing unknownFields first puts them after tag 1 in the output, which
            // matches the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: Extras) {
                writer.writeBytes(value.unknownFields)
                DailyOpenEvent.ADAPTER.encodeWithTag(writer, 1, value.daily_open)
            }

            override fun decode(reader: ProtoReader): Extras {
                var daily_open: DailyOpenEvent? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If tag 1 appears more than once, each read overwrites the earlier value,
                        // so the last one wins. Any other tag is kept in unknownFields.
                        1 -> daily_open = DailyOpenEvent.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Extras(
                    daily_open = daily_open,
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into daily_open and drops all unknownFields.
            override fun redact(value: Extras): Extras = value.copy(
                daily_open = value.daily_open?.let(DailyOpenEvent.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Extras> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
