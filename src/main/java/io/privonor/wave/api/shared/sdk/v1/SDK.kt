/*
 * Describes an SDK build by hash, version string and numeric version code as an immutable proto2
 * message that converts to and from protobuf bytes and Android parcels. ADAPTER writes tags 1 to 3
 * in order, followed by any retained unknown bytes. Its decode rebuilds the message and refuses
 * input that lacks any of the three fields. Every value is written on each encode whatever it
 * holds, so an empty hash or a zero version code still travels on the wire.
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

class SDK(
    /**
     * Required: The hash of the SDK.
     */
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val hash: String,
    /**
     * Required: The SDK version string.
     */
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val version: String,
    /**
     * Required: The version code of the SDK.
     */
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2,
    )
    val version_code: Long,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<SDK, Nothing>(ADAPTER, unknownFields) {
    /**
     * Equality includes the unknown bytes, so two SDK messages with identical hash, version and
     * version_code but different extra tags are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SDK) return false
        if (unknownFields != other.unknownFields) return false
        if (hash != other.hash) return false
        if (version != other.version) return false
        if (version_code != other.version_code) return false
        return true
    }

    /**
     * Cached in super.hashCode after the first call; each step multiplies by 37 and lets Int
     * overflow wrap, so large values cannot make it fail.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + hash.hashCode()
            result = result * 37 + version.hashCode()
            result = result * 37 + version_code.hashCode()
            super.hashCode = result
        }
        return result
    }

    /**
     * hash and version go through sanitize, which escapes characters that could be mistaken for
     * the separators and braces; version_code needs no escaping.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """hash=${sanitize(hash)}"""
        result += """version=${sanitize(version)}"""
        result += """version_code=$version_code"""
        return result.joinToString(prefix = "SDK{", separator = ", ", postfix = "}")
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Defaults keep every current value, so copy(version_code = 5) changes only that field and
     * keeps the unknown bytes.
     */
    fun copy(
        hash: String = this.hash,
        version: String = this.version,
        version_code: Long = this.version_code,
        unknownFields: ByteString = this.unknownFields
    ): SDK = SDK(hash, version, version_code, unknownFields)
    
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SDK> = object : ProtoAdapter<SDK>(
            FieldEncoding.LENGTH_DELIMITED, 
            SDK::class, 
            "type.googleapis.com/shared.sdk.v1.SDK", 
            Syntax.PROTO_2, 
            null, 
            "shared/sdk/v1/sdk.proto"
        ) {
            // INT64 is a varint, so version_code 42 costs a 1-byte key plus 1 byte, 300 costs 1
            // plus 2, and any negative value costs 1 plus 10. Each string costs a key, a length
            // varint and its UTF-8 bytes.
            override fun encodedSize(value: SDK): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.hash)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.version)
                size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.version_code)
                return size
            }

            override fun encode(writer: ProtoWriter, value: SDK) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.hash)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.version_code)
                writer.writeBytes(value.unknownFields)
            }

            // Written in reverse tag order because the reverse writer builds from the end; the
            // final bytes equal the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: SDK) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.version_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.hash)
            }

            override fun decode(reader: ProtoReader): SDK {
                var hash: String? = null
                var version: String? = null
                var version_code: Long? = null
                // Unrecognised tags are kept in the returned bytes, and a repeated known tag keeps
                // its last value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> hash = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.STRING.decode(reader)
                        3 -> version_code = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Each required field is checked in turn, so input holding only hash and version
                // throws for version_code.
                return SDK(
                    hash = hash ?: throw missingRequiredFields(hash, "hash"),
                    version = version ?: throw missingRequiredFields(version, "version"),
                    version_code = version_code ?: throw missingRequiredFields(version_code, "version_code"),
                    unknownFields = unknownFields
                )
            }

            // Redaction leaves hash, version and version_code intact and clears only
            // unknownFields.
            override fun redact(value: SDK): SDK = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SDK> = AndroidMessage.newCreator(ADAPTER)
        
        private const val serialVersionUID: Long = 0L
    }
}
