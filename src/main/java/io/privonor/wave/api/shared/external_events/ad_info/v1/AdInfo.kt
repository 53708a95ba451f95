/*
 * Holds a protobuf message of five optional text fields about an ad, plus the bytes of unknown
 * tags. The ADAPTER in its companion moves it between objects, protobuf bytes and Android parcels.
 * Every field, cpm and cpi included, is stored and encoded as a string with no parsing or
 * checking. decode gathers tags 1 to 5 into locals and passes them to the constructor. encode,
 * encodedSize, equals, hashCode and toString read them back in the same fixed tag order.
 */
package io.privonor.wave.api.shared.external_events.ad_info.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Each field defaults to null, meaning absent. An empty string is a present value and is still
 * written to the wire.
 */
public class AdInfo(
    /**
     * Ad name
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0
    )
    public val title: String? = null,
    /**
     * Ad target
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1
    )
    public val target: String? = null,
    /**
     * Ad CPM
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2
    )
    public val cpm: String? = null,
    /**
     * Ad CPI
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 3
    )
    public val cpi: String? = null,
    /**
     * Ad campaign id
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 4
    )
    public val campaign_id: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<AdInfo, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws AssertionError. Build instances with the constructor or copy instead.
     */
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Compares unknownFields, then the five strings in tag order. Any difference, including null
     * against an empty string, makes the two messages unequal.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AdInfo) return false
        if (unknownFields != other.unknownFields) return false
        if (title != other.title) return false
        if (target != other.target) return false
        if (cpm != other.cpm) return false
        if (cpi != other.cpi) return false
        if (campaign_id != other.campaign_id) return false
        return true
    }

    /**
     * The hash is computed on the first call and cached in the inherited hashCode field, where 0
     * means not yet computed. Each step multiplies the running value by 37 and adds the next
     * field's hash, or 0 for null. With every field null, the result is the unknownFields hash
     * times 37 to the fifth power.
     */
    public override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (title?.hashCode() ?: 0)
            result = result * 37 + (target?.hashCode() ?: 0)
            result = result * 37 + (cpm?.hashCode() ?: 0)
            result = result * 37 + (cpi?.hashCode() ?: 0)
            result = result * 37 + (campaign_id?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Only non-null fields appear, and each is passed through sanitize before joining. An AdInfo
     * with only title set prints a single entry between the braces, and one with no fields prints
     * AdInfo{}.
     */
    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (title != null) result += """title=${sanitize(title)}"""
        if (target != null) result += """target=${sanitize(target)}"""
        if (cpm != null) result += """cpm=${sanitize(cpm)}"""
        if (cpi != null) result += """cpi=${sanitize(cpi)}"""
        if (campaign_id != null) result += """campaign_id=${sanitize(campaign_id)}"""
        return result.joinToString(prefix = "AdInfo{", separator = ", ", postfix = "}")
    }

    /**
     * Every argument defaults to the current value, so callers name only the fields they change.
     * redact relies on this to replace just unknownFields.
     */
    public fun copy(
        title: String? = this.title,
        target: String? = this.target,
        cpm: String? = this.cpm,
        cpi: String? = this.cpi,
        campaign_id: String? = this.campaign_id,
        unknownFields: ByteString = this.unknownFields
    ): AdInfo = AdInfo(title, target, cpm, cpi, campaign_id, unknownFields)

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<AdInfo> = object : ProtoAdapter<AdInfo>(
            FieldEncoding.LENGTH_DELIMITED, 
            AdInfo::class, 
            "type.googleapis.com/shared.external_events.ad_info.v1.AdInfo", 
            Syntax.PROTO_2, 
            null, 
            "shared/external_events/ad_info/v1/ad_info.proto"
        ) {
            // The size must match what encode writes, because enclosing messages use it for length
            // prefixes. A title of "ab" adds 4 bytes: one key byte for tag 1, one length byte and
            // two UTF-8 bytes.
            override fun encodedSize(`value`: AdInfo): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.target)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.cpm)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.cpi)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.campaign_id)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: AdInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cpm)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cpi)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.campaign_id)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end. Writing unknown bytes first and
            // tags from 5 down to 1 yields the same byte order as the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: AdInfo) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.campaign_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cpi)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cpm)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title)
            }

            // A repeated tag overwrites the earlier value, so the last occurrence wins. Other tags
            // are read into the unknownFields bytes that forEachTag returns, and those bytes are
            // kept on the result.
            override fun decode(reader: ProtoReader): AdInfo {
                var title: String? = null
                var target: String? = null
                var cpm: String? = null
                var cpi: String? = null
                var campaign_id: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> title = ProtoAdapter.STRING.decode(reader)
                        2 -> target = ProtoAdapter.STRING.decode(reader)
                        3 -> cpm = ProtoAdapter.STRING.decode(reader)
                        4 -> cpi = ProtoAdapter.STRING.decode(reader)
                        5 -> campaign_id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return AdInfo(
                    title = title,
                    target = target,
                    cpm = cpm,
                    cpi = cpi,
                    campaign_id = campaign_id,
                    unknownFields = unknownFields
                )
            }

            // Only unknown bytes are dropped. All five strings survive, since none of the
            // WireField annotations marks a field as redacted.
            override fun redact(`value`: AdInfo): AdInfo = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcels carry the same protobuf bytes, written and read through ADAPTER.
        @JvmField
        public val CREATOR: Parcelable.Creator<AdInfo> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
