/*
 * Holds one proto2 message of six optional attribution fields, all nullable, and converts it to
 * and from wire bytes through the Wire adapter in its companion object; the Parcelable creator is
 * built on that same adapter. Decoding reads tags in any order into locals, then builds one
 * immutable instance. Encoding writes the same fields either forward or in reverse, depending on
 * the writer. Bytes for tags the schema lacks are kept in unknownFields, so they survive a decode
 * and re-encode. Values are changed only by building a new instance through copy.
 */
package io.privonor.wave.api.shared.external_events.skad_info.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * SKAdInfo payload definition with ads attribution info from SKAdNetwork.
 */
class SKAdInfo(
    /**
     * Advertising Network ID from SKAdNetwork.
     */
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0,
    )
    val skadnetwork_id: String? = null,
    /**
     * Source identifier.
     */
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1,
    )
    val source_identifier: String? = null,
    /**
     * Fidelity type of the attribution data.
     */
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType#ADAPTER",
        schemaIndex = 2,
    )
    val fidelity_type: SKAdNetworkFidelityType? = null,
    /**
     * Version of SKAdNetwork.
     */
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 3,
    )
    val skadnetwork_version: String? = null,
    /**
     * The ID for the related product page shown in the ad
     */
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 4,
    )
    val custom_product_page_id: String? = null,
    /**
     * The app id of the app where the impression occurred.
     */
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 5,
    )
    val source_app_id: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SKAdInfo, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws AssertionError, and the hidden deprecation keeps Kotlin callers from seeing
     * it; use copy to derive changed instances.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SKAdInfo) return false
        // Preserved unknown bytes take part in equality, so two messages with the same six known
        // fields but different unparsed tags compare unequal.
        if (unknownFields != other.unknownFields) return false
        if (skadnetwork_id != other.skadnetwork_id) return false
        if (source_identifier != other.source_identifier) return false
        if (fidelity_type != other.fidelity_type) return false
        if (skadnetwork_version != other.skadnetwork_version) return false
        if (custom_product_page_id != other.custom_product_page_id) return false
        if (source_app_id != other.source_app_id) return false
        return true
    }

    override fun hashCode(): Int {
        // The base class caches the hash, and 0 means not yet computed; a hash that truly works
        // out to 0 is recomputed on each call but stays correct.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 and adds the field's hash, with null adding 0; for
            // example, a running value of 1 and a null skadnetwork_id give 1 * 37 + 0 = 37.
            result = result * 37 + (skadnetwork_id?.hashCode() ?: 0)
            result = result * 37 + (source_identifier?.hashCode() ?: 0)
            result = result * 37 + (fidelity_type?.hashCode() ?: 0)
            result = result * 37 + (skadnetwork_version?.hashCode() ?: 0)
            result = result * 37 + (custom_product_page_id?.hashCode() ?: 0)
            result = result * 37 + (source_app_id?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        // Null fields are left out, so a message with all six fields null prints as SKAdInfo{}.
        val result = ArrayList<String>()
        if (skadnetwork_id != null) result += "skadnetwork_id=" + sanitize(skadnetwork_id)
        if (source_identifier != null) result += "source_identifier=" + sanitize(source_identifier)
        // The enum value is appended as it is, while the string fields go through sanitize.
        if (fidelity_type != null) result += "fidelity_type=" + fidelity_type
        if (skadnetwork_version != null) result += "skadnetwork_version=" + sanitize(skadnetwork_version)
        if (custom_product_page_id != null) result += "custom_product_page_id=" + sanitize(custom_product_page_id)
        if (source_app_id != null) result += "source_app_id=" + sanitize(source_app_id)
        return result.joinToString(prefix = "SKAdInfo{", separator = ", ", postfix = "}")
    }

    /**
     * Each parameter defaults to the current value, so copy(source_app_id = null) clears that one
     * field and keeps the other five and the unknown bytes.
     */
    fun copy(
        skadnetwork_id: String? = this.skadnetwork_id,
        source_identifier: String? = this.source_identifier,
        fidelity_type: SKAdNetworkFidelityType? = this.fidelity_type,
        skadnetwork_version: String? = this.skadnetwork_version,
        custom_product_page_id: String? = this.custom_product_page_id,
        source_app_id: String? = this.source_app_id,
        unknownFields: ByteString = this.unknownFields,
    ): SKAdInfo = SKAdInfo(
        skadnetwork_id,
        source_identifier,
        fidelity_type,
        skadnetwork_version,
        custom_product_page_id,
        source_app_id,
        unknownFields
    )

    companion object {
        // Fixes the Java serialization version at 0 for this class.
        private const val serialVersionUID: Long = 0L

        // The type URL and the proto path name the schema this adapter serves; LENGTH_DELIMITED is
        // how the message is framed when nested inside another message.
        @JvmField
        public val ADAPTER: ProtoAdapter<SKAdInfo> = object :
                ProtoAdapter<SKAdInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            SKAdInfo::class,
            "type.googleapis.com/shared.external_events.skad_info.v1.SKAdInfo",
            Syntax.PROTO_2,
            null,
            "shared/external_events/skad_info/v1/skad_info.proto"
        ) {
            override fun encodedSize(`value`: SKAdInfo): Int {
                // Starts from the raw unknown bytes, then adds each tagged field; a null field
                // contributes 0 and is not written. The total must match what encode writes,
                // because length prefixes depend on it.
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.skadnetwork_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.source_identifier)
                size += SKAdNetworkFidelityType.ADAPTER.encodedSizeWithTag(3, value.fidelity_type)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.skadnetwork_version)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.custom_product_page_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.source_app_id)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: SKAdInfo) {
                // Fields go out in ascending tag order, with the preserved unknown bytes appended
                // last.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.skadnetwork_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source_identifier)
                SKAdNetworkFidelityType.ADAPTER.encodeWithTag(writer, 3, value.fidelity_type)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.skadnetwork_version)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.custom_product_page_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.source_app_id)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, `value`: SKAdInfo) {
                // A reverse writer fills its buffer from the end, so the calls run in exactly the
                // opposite order to the forward encode and produce the same bytes.
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.source_app_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.custom_product_page_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.skadnetwork_version)
                SKAdNetworkFidelityType.ADAPTER.encodeWithTag(writer, 3, value.fidelity_type)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source_identifier)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.skadnetwork_id)
            }

            override fun decode(reader: ProtoReader): SKAdInfo {
                var skadnetwork_id: String? = null
                var source_identifier: String? = null
                var fidelity_type: SKAdNetworkFidelityType? = null
                var skadnetwork_version: String? = null
                var custom_product_page_id: String? = null
                var source_app_id: String? = null
                // forEachTag runs the block once for each tag until the message ends, then returns
                // the bytes gathered by readUnknownField and addUnknownField. If a tag appears
                // twice, the later value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> skadnetwork_id = ProtoAdapter.STRING.decode(reader)
                        2 -> source_identifier = ProtoAdapter.STRING.decode(reader)
                        3 ->
                            try {
                                // An enum number unknown to SKAdNetworkFidelityType throws rather
                                // than returning a value, and that case is handled in the catch
                                // below.
                                fidelity_type = SKAdNetworkFidelityType.ADAPTER.decode(reader)
                            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                // The unrecognised number is kept as a varint unknown field under
                                // tag 3, so a re-encode writes it back out; fidelity_type keeps
                                // whatever value it held before, which is null unless an earlier
                                // tag 3 set it.
                                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                            }
                        4 -> skadnetwork_version = ProtoAdapter.STRING.decode(reader)
                        5 -> custom_product_page_id = ProtoAdapter.STRING.decode(reader)
                        6 -> source_app_id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Fields absent from the input stay null, because the message has no required
                // fields and no non-null defaults.
                return SKAdInfo(
                    skadnetwork_id = skadnetwork_id,
                    source_identifier = source_identifier,
                    fidelity_type = fidelity_type,
                    skadnetwork_version = skadnetwork_version,
                    custom_product_page_id = custom_product_page_id,
                    source_app_id = source_app_id,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped; all six known fields are kept unchanged, since
            // none is marked for redaction.
            override fun redact(`value`: SKAdInfo): SKAdInfo = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<SKAdInfo> = AndroidMessage.newCreator(ADAPTER)
    }
}
