/*
 * Carries a session identifier as an immutable proto2 message with a single required string at tag
 * 1, plus any unknown tags read from the wire. ADAPTER sizes, writes and reads it, and CREATOR
 * parcels it through ADAPTER. An unparcelled Session therefore passes the same required-id check
 * as decode.
 */
package io.privonor.wave.api.shared.sdk.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString

class Session(
    /**
     * Required: The identifier of the session.
     */
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val id: String,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Session, Nothing>(ADAPTER, unknownFields) {
    /**
     * Sessions with the same id are still unequal when their retained unknown bytes differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Session) return false
        if (unknownFields != other.unknownFields) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        // 0 marks the cache as empty, so a hash that computes to 0 is rebuilt on every call rather
        // than stored.
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + id.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // sanitize escapes separator and brace characters in the id so the printed form stays
        // unambiguous.
        result += """id=${sanitize(id)}"""
        return result.joinToString(prefix = "Session{", separator = ", ", postfix = "}")
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")

    fun copy(
        id: String = this.id,
        unknownFields: ByteString = this.unknownFields
    ): Session = Session(id, unknownFields)
    
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Session> = object : ProtoAdapter<Session>(
            FieldEncoding.LENGTH_DELIMITED, 
            Session::class, 
            "type.googleapis.com/shared.sdk.v1.Session", 
            Syntax.PROTO_2, 
            null, 
            "shared/sdk/v1/sdk.proto"
        ) {
            // The length prefix is a varint of the UTF-8 byte count, so an id of 200 ASCII
            // characters costs 1 key byte, 2 length bytes and 200 bytes, 203 in all.
            override fun encodedSize(value: Session): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Session) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: Session) {
                // Unknown bytes go first here because the reverse writer prepends. This leaves
                // them after tag 1 in the final output, as in the forward encode.
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
            }

            override fun decode(reader: ProtoReader): Session {
                var id: String? = null
                // If tag 1 appears more than once, the last id read wins; other tags are kept in
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // An empty id is accepted, but input with no tag 1 at all throws instead of
                // producing a Session.
                return Session(
                    id = id ?: throw missingRequiredFields(id, "id"),
                    unknownFields = unknownFields
                )
            }

            override fun redact(value: Session): Session = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Session> = AndroidMessage.newCreator(ADAPTER)
        
        private const val serialVersionUID: Long = 0L
    }
}
