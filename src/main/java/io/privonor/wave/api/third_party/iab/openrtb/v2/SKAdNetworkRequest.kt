/*
 * Holds one proto2 message for SKAdNetwork data in a bid request: two optional strings, two
 * repeated string lists, a packed list of fidelity enum values, two optional uint32 numbers, and
 * any unrecognised bytes, which are kept so they survive a decode and re-encode. The companion
 * ADAPTER does all the wire work. It sizes the message, writes it forward or in reverse, decodes
 * it by gathering fields and then calling the constructor, and redacts it. The constructor puts
 * each list through immutableCopyOf. equals and hashCode cover every field, including the unknown
 * bytes, and CREATOR lets Android parcel the message through ADAPTER.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType
import okio.ByteString

/**
 * Each nullable scalar stays null until it is set, and a null field adds nothing when encoded. The
 * three list parameters are plain arguments rather than properties, so they can be turned into
 * body properties that pass through immutableCopyOf before being stored.
 */
class SKAdNetworkRequest(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0
    )
    val version: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1
    )
    val sourceapp: String? = null,
    skadnetids: List<String> = emptyList(),
    versions: List<String> = emptyList(),
    fidelities: List<SKAdNetworkFidelityType> = emptyList(),
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 5
    )
    val sk_overlay: Int? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 6
    )
    val productpage: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<SKAdNetworkRequest, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        schemaIndex = 2
    )
    /**
     * This is declared in the body so the constructor argument passes through immutableCopyOf
     * first, and the name string labels the field for that helper. versions and fidelities below
     * follow the same pattern.
     */
    val skadnetids: List<String> = immutableCopyOf("skadnetids", skadnetids)

    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        schemaIndex = 3
    )
    val versions: List<String> = immutableCopyOf("versions", versions)

    @field:WireField(
        tag = 5,
        adapter = "io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType#ADAPTER",
        label = WireField.Label.PACKED,
        schemaIndex = 4
    )
    /**
     * PACKED means the encoder writes the whole list under tag 5 as one length-delimited run of
     * enum numbers rather than one tagged entry per value.
     */
    val fidelities: List<SKAdNetworkFidelityType> = immutableCopyOf("fidelities", fidelities)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * This always throws and is hidden from Kotlin callers. Build changed instances with copy
     * instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each argument defaults to the current value, so copy(productpage = 1) changes only
     * productpage. The result goes back through the constructor, so the lists are passed through
     * immutableCopyOf again.
     */
    fun copy(
        version: String? = this.version,
        sourceapp: String? = this.sourceapp,
        skadnetids: List<String> = this.skadnetids,
        versions: List<String> = this.versions,
        fidelities: List<SKAdNetworkFidelityType> = this.fidelities,
        sk_overlay: Int? = this.sk_overlay,
        productpage: Int? = this.productpage,
        unknownFields: ByteString = this.unknownFields
    ): SKAdNetworkRequest = SKAdNetworkRequest(version, sourceapp, skadnetids, versions, fidelities,
    sk_overlay, productpage, unknownFields)
    /**
     * unknownFields takes part in the comparison, so two messages with identical known fields but
     * different leftover bytes are not equal. The lists compare element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SKAdNetworkRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (version != other.version) return false
        if (sourceapp != other.sourceapp) return false
        if (skadnetids != other.skadnetids) return false
        if (versions != other.versions) return false
        if (fidelities != other.fidelities) return false
        if (sk_overlay != other.sk_overlay) return false
        if (productpage != other.productpage) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
     * message whose hash really is 0 is recomputed on every call. Caching is sound only because
     * every field is a val.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (version?.hashCode() ?: 0)
            result = result * 37 + (sourceapp?.hashCode() ?: 0)
            result = result * 37 + skadnetids.hashCode()
            result = result * 37 + versions.hashCode()
            result = result * 37 + fidelities.hashCode()
            result = result * 37 + (sk_overlay?.hashCode() ?: 0)
            result = result * 37 + (productpage?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null scalars and empty lists are left out. Strings go through sanitize, while enums and ints
     * print as they are. For example, with only sk_overlay = 1 set, the result is
     * SKAdNetworkRequest{sk_overlay=1}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (version != null) result += """version=${sanitize(version)}"""
        if (sourceapp != null) result += """sourceapp=${sanitize(sourceapp)}"""
        if (skadnetids.isNotEmpty()) result += """skadnetids=${sanitize(skadnetids)}"""
        if (versions.isNotEmpty()) result += """versions=${sanitize(versions)}"""
        if (fidelities.isNotEmpty()) result += """fidelities=$fidelities"""
        if (sk_overlay != null) result += """sk_overlay=$sk_overlay"""
        if (productpage != null) result += """productpage=$productpage"""
        return result.joinToString(prefix = "SKAdNetworkRequest{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SKAdNetworkRequest> = object : ProtoAdapter<SKAdNetworkRequest>(
            FieldEncoding.LENGTH_DELIMITED, 
            SKAdNetworkRequest::class, 
            "type.googleapis.com/third_party.iab.openrtb.v2.SKAdNetworkRequest", 
            Syntax.PROTO_2, 
            null, 
            "third_party/iab/openrtb/v2/ext.proto"
        ) {
            // This sums the tagged size of each field plus the raw unknown bytes. It must agree
            // byte for byte with what encode writes, and null or empty fields count as 0.
            override fun encodedSize(value: SKAdNetworkRequest): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.version)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.sourceapp)
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.skadnetids)
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.versions)
                size += SKAdNetworkFidelityType.ADAPTER.asPacked().encodedSizeWithTag(5, value.fidelities)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.sk_overlay)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(7, value.productpage)
                return size
            }

            // Known fields are written in ascending tag order, then the preserved unknown bytes.
            override fun encode(writer: ProtoWriter, value: SKAdNetworkRequest) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sourceapp)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.skadnetids)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.versions)
                SKAdNetworkFidelityType.ADAPTER.asPacked().encodeWithTag(writer, 5, value.fidelities)
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.sk_overlay)
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.productpage)
                writer.writeBytes(value.unknownFields)
            }

            // A reverse writer fills its buffer from the end, so the steps run in the opposite
            // order to the forward encode. This produces the same byte layout, with the unknown
            // bytes last.
            override fun encode(writer: ReverseProtoWriter, value: SKAdNetworkRequest) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.productpage)
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.sk_overlay)
                SKAdNetworkFidelityType.ADAPTER.asPacked().encodeWithTag(writer, 5, value.fidelities)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.versions)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.skadnetids)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sourceapp)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
            }

            // Absent fields stay null or empty. Repeated tags append in arrival order. If a scalar
            // tag appears more than once, its last value wins.
            override fun decode(reader: ProtoReader): SKAdNetworkRequest {
                var version: String? = null
                var sourceapp: String? = null
                val skadnetids = mutableListOf<String>()
                val versions = mutableListOf<String>()
                val fidelities = mutableListOf<SKAdNetworkFidelityType>()
                var sk_overlay: Int? = null
                var productpage: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> version = ProtoAdapter.STRING.decode(reader)
                        2 -> sourceapp = ProtoAdapter.STRING.decode(reader)
                        3 -> skadnetids.add(ProtoAdapter.STRING.decode(reader))
                        4 -> versions.add(ProtoAdapter.STRING.decode(reader))
                        // tryDecode appends recognised fidelity values to the list. A number with
                        // no matching constant is not dropped; it is stored as an unknown varint
                        // under tag 5, so it is written back out on re-encode.
                        5 -> try {
                            SKAdNetworkFidelityType.ADAPTER.tryDecode(reader, fidelities)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        6 -> sk_overlay = ProtoAdapter.UINT32.decode(reader)
                        7 -> productpage = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The mutable lists built above are handed to the constructor, which passes them
                // through immutableCopyOf.
                return SKAdNetworkRequest(
                    version = version,
                    sourceapp = sourceapp,
                    skadnetids = skadnetids,
                    versions = versions,
                    fidelities = fidelities,
                    sk_overlay = sk_overlay,
                    productpage = productpage,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are cleared. Every known field, including sourceapp, is kept
            // unchanged.
            override fun redact(value: SKAdNetworkRequest): SKAdNetworkRequest = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Android parcels instances as the bytes ADAPTER produces and reads them back through the
         * same adapter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SKAdNetworkRequest> = AndroidMessage.newCreator(ADAPTER)

        /**
         * This is a fixed value for Java serialization of the class.
         */
        private const val serialVersionUID: Long = 0L
    }
}
