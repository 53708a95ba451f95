/*
 * Defines a proto2 message with one required string and two optional strings, and the Wire
 * ProtoAdapter that sizes, writes and reads it. Decoding gathers each known tag into a local,
 * keeps every other tag's bytes as unknownFields, and builds the object only once the whole input
 * has been read. Both encoders emit the same bytes: the forward one writes tags 1 to 3 and then
 * the unknown bytes, and the reverse one makes the same calls in the opposite order. CREATOR
 * reuses the same adapter so the message can travel in an Android Parcel.
 */
package io.privonor.wave.api.ext.adapter.meta.v1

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
import kotlin.DeprecationLevel

class MetaRequestAdExt(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val bid_token: String,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1,
    )
    val app_id: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
    )
    val placement_id: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<MetaRequestAdExt, Nothing>(ADAPTER, unknownFields) {

    /**
     * Retained unknown bytes are compared as well, so two messages with equal declared fields but
     * different unknownFields are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is MetaRequestAdExt) return false
        if (unknownFields != other.unknownFields) return false
        if (bid_token != other.bid_token) return false
        if (app_id != other.app_id) return false
        if (placement_id != other.placement_id) return false
        return true
    }

    /**
     * The hash is cached in super.hashCode, and 0 means not yet computed, so a message whose hash
     * really is 0 is recomputed on every call; caching holds because every field is a val.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + bid_token.hashCode()
            result = result * 37 + (app_id?.hashCode() ?: 0)
            result = result * 37 + (placement_id?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Both optional fields are left out when they are null, unknownFields is never shown, and
     * every string goes through sanitize.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """bid_token=${sanitize(bid_token)}"""
        if (app_id != null) result += """app_id=${sanitize(app_id)}"""
        if (placement_id != null) result += """placement_id=${sanitize(placement_id)}"""
        return result.joinToString(prefix = "MetaRequestAdExt{", separator = ", ", postfix = "}")
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * This is hidden from Kotlin and always throws, so use copy to derive a changed message.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each argument defaults to this instance's value, so copy(app_id = null) keeps bid_token,
     * placement_id and the unknown bytes.
     */
    fun copy(
        bid_token: String = this.bid_token,
        app_id: String? = this.app_id,
        placement_id: String? = this.placement_id,
        unknownFields: ByteString = this.unknownFields,
    ): MetaRequestAdExt = MetaRequestAdExt(bid_token, app_id, placement_id, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MetaRequestAdExt> = object : ProtoAdapter<MetaRequestAdExt>(
            FieldEncoding.LENGTH_DELIMITED, 
            MetaRequestAdExt::class, 
            "type.googleapis.com/ext.adapter.meta.v1.MetaRequestAdExt", 
            Syntax.PROTO_2, 
            null, 
            "ext/adapter/meta/v1/ext.proto"
        ) {
            // This must equal the byte count that encode produces; encodedSizeWithTag returns 0
            // for a null optional field, so an absent app_id adds nothing.
            override fun encodedSize(value: MetaRequestAdExt): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.bid_token)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.placement_id)
                return size
            }

            // encodeWithTag writes nothing for a null value, so absent optional fields produce no
            // tag at all.
            override fun encode(writer: ProtoWriter, value: MetaRequestAdExt) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bid_token)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.placement_id)
                writer.writeBytes(value.unknownFields)
            }

            // A ReverseProtoWriter fills its buffer from the end, so the calls run from the
            // unknown bytes back to tag 1 and the final layout matches the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: MetaRequestAdExt) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.placement_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bid_token)
            }

            override fun decode(reader: ProtoReader): MetaRequestAdExt {
                var bid_token: String? = null
                var app_id: String? = null
                var placement_id: String? = null
                // forEachTag returns the bytes of every tag that went to readUnknownField; if a
                // tag repeats, the later value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> bid_token = ProtoAdapter.STRING.decode(reader)
                        2 -> app_id = ProtoAdapter.STRING.decode(reader)
                        3 -> placement_id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // If tag 1 never appeared, decoding fails here even when other fields were read.
                return MetaRequestAdExt(
                    bid_token = bid_token ?: throw missingRequiredFields(bid_token, "bid_token"),
                    app_id = app_id,
                    placement_id = placement_id,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown fields are dropped; all declared fields are kept.
            override fun redact(value: MetaRequestAdExt): MetaRequestAdExt = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcels carry the message as its encoded bytes, so a parcel round trip keeps
        // unknownFields.
        @JvmField
        val CREATOR: Parcelable.Creator<MetaRequestAdExt> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
