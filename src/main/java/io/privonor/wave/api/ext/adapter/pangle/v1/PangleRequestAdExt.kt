/*
 * Models a proto2 message that nests a required NetworkIds under tag 1 and adds a required
 * buyeruid string under tag 2, keeping unrecognised fields as raw bytes. Its companion ADAPTER
 * hands the nested field to NetworkIds.ADAPTER for sizing, writing, reading and redaction, so any
 * change to NetworkIds' wire form flows through here. CREATOR wraps the same ADAPTER for
 * Parcelable, and copy is the way to derive a changed instance.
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

class PangleRequestAdExt(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.ext.adapter.pangle.v1.NetworkIds#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val network_ids: NetworkIds,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val buyeruid: String,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<PangleRequestAdExt, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws; use copy in Kotlin instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * The nested comparison relies on NetworkIds.equals, so the inner message's unknown fields
     * also affect equality here.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PangleRequestAdExt) return false
        if (unknownFields != other.unknownFields) return false
        if (network_ids != other.network_ids) return false
        if (buyeruid != other.buyeruid) return false
        return true
    }

    /**
     * Uses the same caching scheme as NetworkIds, where 0 marks an uncomputed hash. The nested
     * message contributes its own cached hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + network_ids.hashCode()
            result = result * 37 + buyeruid.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // The nested message is printed through its own toString, while buyeruid is escaped by
        // sanitize.
        result += "network_ids=$network_ids"
        result += "buyeruid=${sanitize(buyeruid)}"
        return result.joinToString(prefix = "PangleRequestAdExt{", separator = ", ", postfix = "}")
    }

    fun copy(
        network_ids: NetworkIds = this.network_ids,
        buyeruid: String = this.buyeruid,
        unknownFields: ByteString = this.unknownFields,
    ): PangleRequestAdExt = PangleRequestAdExt(network_ids, buyeruid, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PangleRequestAdExt> = object : ProtoAdapter<PangleRequestAdExt>(
            FieldEncoding.LENGTH_DELIMITED, 
            PangleRequestAdExt::class, 
            "type.googleapis.com/ext.adapter.pangle.v1.PangleRequestAdExt", 
            Syntax.PROTO_2, 
            null, 
            "ext/adapter/pangle/v1/ext.proto"
        ) {
            // Both fields are always counted since neither can be null. For example, network_ids
            // holding only appid "abc" encodes to 5 bytes, so tag 1 costs 1 key + 1 length + 5 =
            // 7. Then buyeruid "xy" costs 1 + 1 + 2 = 4, for a total of 11 with no unknown fields.
            override fun encodedSize(value: PangleRequestAdExt): Int {
                var size = value.unknownFields.size
                size += NetworkIds.ADAPTER.encodedSizeWithTag(1, value.network_ids)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.buyeruid)
                return size
            }

            // Byte order must match what encodedSize counted: the nested message, then buyeruid,
            // then unknown fields.
            override fun encode(writer: ProtoWriter, value: PangleRequestAdExt) {
                NetworkIds.ADAPTER.encodeWithTag(writer, 1, value.network_ids)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.buyeruid)
                writer.writeBytes(value.unknownFields)
            }

            // Reverse writing runs last field first so the finished buffer matches the forward
            // encoding byte for byte.
            override fun encode(writer: ReverseProtoWriter, value: PangleRequestAdExt) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.buyeruid)
                NetworkIds.ADAPTER.encodeWithTag(writer, 1, value.network_ids)
            }

            // A repeated tag 1 replaces the earlier nested message rather than merging with it;
            // other unrecognised tags are preserved as unknown fields.
            override fun decode(reader: ProtoReader): PangleRequestAdExt {
                var network_ids: NetworkIds? = null
                var buyeruid: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> network_ids = NetworkIds.ADAPTER.decode(reader)
                        2 -> buyeruid = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Missing either required field throws here; the nested decode has already
                // enforced appid inside network_ids.
                return PangleRequestAdExt(
                    network_ids = network_ids ?: throw missingRequiredFields(network_ids, "network_ids"),
                    buyeruid = buyeruid ?: throw missingRequiredFields(buyeruid, "buyeruid"),
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into network_ids so its unknown fields are dropped too, then
            // clears this message's own unknown fields. buyeruid is kept unchanged.
            override fun redact(value: PangleRequestAdExt): PangleRequestAdExt = value.copy(
                network_ids = NetworkIds.ADAPTER.redact(value.network_ids),
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcelling round-trips through ADAPTER, so both required-field checks apply again when a
        // parcel is read.
        @JvmField
        val CREATOR: Parcelable.Creator<PangleRequestAdExt> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
