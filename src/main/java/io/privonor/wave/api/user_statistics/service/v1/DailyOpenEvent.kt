/*
 * Defines the Protocol Buffers message for a daily-open event, which carries one optional install
 * timestamp. Wire's ProtoAdapter in the companion object handles byte encoding and decoding. The
 * same adapter also backs the Parcelable CREATOR, so Android parcelling goes through the protobuf
 * bytes. Fields that the decoder does not recognise are kept in unknownFields and written back
 * unchanged on re-encode. Equality, hashing and toString all cover the timestamp, and equality and
 * hashing also cover those unknown bytes.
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
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import okio.ByteString

/**
 * Immutable value: every change goes through copy, which builds a new instance and leaves the
 * original untouched.
 */
class DailyOpenEvent(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
        schemaIndex = 0,
    )
    val install_timestamp: Timestamp? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<DailyOpenEvent, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws, so in Kotlin a modified message can only come from copy or the constructor.
     */
    public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each argument defaults to the current value, so copy() with no arguments gives an equal but
     * separate instance.
     */
    public fun copy(install_timestamp: Timestamp? = this.install_timestamp,
        unknownFields: ByteString = this.unknownFields): DailyOpenEvent = DailyOpenEvent(install_timestamp, unknownFields)

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DailyOpenEvent) return false
        // Unknown bytes count toward equality, so two messages with the same timestamp but
        // different unrecognised fields are not equal.
        if (unknownFields != other.unknownFields) return false
        if (install_timestamp != other.install_timestamp) return false
        return true
    }

    public override fun hashCode(): Int {
        // Zero in the inherited cache means the hash has not been computed yet; a message whose
        // real hash is zero recomputes it on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + install_timestamp.hashCode()
            hashCode = result
        }
        return result
    }

    public override fun toString(): String {
        val result = mutableListOf<String>()
        // A null timestamp is left out entirely, so an empty message prints as DailyOpenEvent{}.
        if (install_timestamp != null) result += """install_timestamp=$install_timestamp"""
        return result.joinToString(prefix = "DailyOpenEvent{", separator = ", ", postfix = "}")
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<DailyOpenEvent> = object : ProtoAdapter<DailyOpenEvent>(
            FieldEncoding.LENGTH_DELIMITED, 
            DailyOpenEvent::class, 
            "type.googleapis.com/user_statistics.service.v1.DailyOpenEvent", 
            Syntax.PROTO_2, 
            null, 
            "user_statistics/service/v1/service.proto"
        ) {
            public override fun encodedSize(`value`: DailyOpenEvent): Int {
                var size = value.unknownFields.size
                // A null timestamp adds no bytes, because Wire writes nothing for a null optional
                // field.
                size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.install_timestamp)
                return size
            }

            public override fun encode(writer: ProtoWriter, `value`: DailyOpenEvent) {
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.install_timestamp)  
                writer.writeBytes(value.unknownFields)
            }

            public override fun encode(writer: ReverseProtoWriter, `value`: DailyOpenEvent) {
                // The reverse writer fills its buffer from the end, so fields go in backwards and
                // the final bytes match the forward encode.
                writer.writeBytes(value.unknownFields)  
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.install_timestamp)
            }

            // Keeps the timestamp but redacts it through its own adapter, and drops unknown fields
            // because their content cannot be inspected.
            public override fun redact(`value`: DailyOpenEvent): DailyOpenEvent = value.copy(
                    install_timestamp = value.install_timestamp?.let(Timestamp.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )

            public override fun decode(reader: ProtoReader): DailyOpenEvent {
                var install_timestamp: Timestamp? = null  

                // forEachTag reads until the end of this message and returns all the bytes that
                // readUnknownField recorded, so unrecognised tags survive a round trip.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If tag 1 appears twice, the later value replaces the earlier one instead
                        // of merging with it.
                        1 -> install_timestamp = Timestamp.ADAPTER.decode(reader)  
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DailyOpenEvent(
                  install_timestamp = install_timestamp,  
                  unknownFields = unknownFields   
                )
            }
        }

        private const val serialVersionUID: Long = 0L

        /**
         * Parcelling writes the message through ADAPTER and rebuilds it with decode, so a parcel
         * has the same content as the wire form.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<DailyOpenEvent> = AndroidMessage.newCreator(ADAPTER)
    }
}
