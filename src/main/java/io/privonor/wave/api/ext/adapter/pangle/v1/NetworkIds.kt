/*
 * Models a proto2 message with a required appid string and an optional placementid string. It also
 * keeps any unrecognised fields read off the wire, so they survive a round trip. The companion
 * ADAPTER is the one codec that sizes, writes and reads the message, and CREATOR reuses it so
 * Parcelable transfer goes through the same protobuf bytes. Instances are immutable and copy
 * builds a new one; equals and hashCode cover both fields plus unknown fields, while toString
 * shows only the two fields.
 */
package io.privonor.wave.api.ext.adapter.pangle.v1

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
import kotlin.DeprecationLevel
import okio.ByteString

class NetworkIds(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val appid: String,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1,
    )
    val placementid: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<NetworkIds, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; Kotlin callers derive changed values through copy instead of a builder.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Unknown fields take part in equality, so two messages with the same appid and placementid
     * but different retained bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NetworkIds) return false
        if (unknownFields != other.unknownFields) return false
        if (appid != other.appid) return false
        if (placementid != other.placementid) return false
        return true
    }

    /**
     * The hash is cached in the base-class field, with 0 meaning not yet computed, so a result
     * that happens to be 0 is recomputed on every call. Caching holds because every input is
     * immutable.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + appid.hashCode()
            result = result * 37 + (placementid?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "appid=${sanitize(appid)}"
        // A null placementid is left out instead of being printed as null; sanitize escapes the
        // string values.
        if (placementid != null) result += "placementid=${sanitize(placementid)}"
        return result.joinToString(prefix = "NetworkIds{", separator = ", ", postfix = "}")
    }

    fun copy(
        appid: String = this.appid,
        placementid: String? = this.placementid,
        unknownFields: ByteString = this.unknownFields,
    ): NetworkIds = NetworkIds(appid, placementid, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<NetworkIds> = object : ProtoAdapter<NetworkIds>(
            FieldEncoding.LENGTH_DELIMITED, 
            NetworkIds::class, 
            "type.googleapis.com/ext.adapter.pangle.v1.NetworkIds", 
            Syntax.PROTO_2, 
            null, 
            "ext/adapter/pangle/v1/ext.proto"
        ) {
            // A null placementid adds nothing, since Wire's encodedSizeWithTag returns 0 for null.
            // For appid "abc" alone with no unknown fields, one key byte, one length byte and
            // three data bytes give 5.
            override fun encodedSize(value: NetworkIds): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.placementid)
                return size
            }

            // Must write exactly the bytes counted by encodedSize, in tag order with unknown
            // fields last; a null placementid writes nothing.
            override fun encode(writer: ProtoWriter, value: NetworkIds) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.placementid)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so the steps run backwards to give
            // the same byte order as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: NetworkIds) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.placementid)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid)
            }

            // Fields may arrive in any order, and a repeated tag overwrites the earlier value.
            // Unrecognised tags are kept as raw bytes and returned by forEachTag.
            override fun decode(reader: ProtoReader): NetworkIds {
                var appid: String? = null
                var placementid: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> appid = ProtoAdapter.STRING.decode(reader)
                        2 -> placementid = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A stream lacking tag 1 fails here with an exception instead of producing a
                // message without an appid.
                return NetworkIds(
                    appid = appid ?: throw missingRequiredFields(appid, "appid"),
                    placementid = placementid,
                    unknownFields = unknownFields
                )
            }

            // No field is marked redacted, so redaction only drops the retained unknown fields.
            override fun redact(value: NetworkIds): NetworkIds = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcels carry the encoded bytes, so unparcelling runs the same decode and required-field
        // check.
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkIds> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
