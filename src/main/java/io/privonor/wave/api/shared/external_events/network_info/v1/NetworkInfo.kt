/*
 * Represents a proto2 message that carries five optional fields: a mediation network name, a DSP
 * string, a placement id, a placement type and a mediation id. Null means a field is absent. The
 * companion ADAPTER converts between this object and protobuf bytes, and CREATOR uses the same
 * adapter for Android Parcelable support. Decoding collects the fields tag by tag and then builds
 * one immutable instance, while encoding writes the same tags and skips null fields. Bytes under
 * tags the adapter does not recognize are kept in unknownFields and written back out, so a decode
 * and encode round trip preserves them.
 */
package io.privonor.wave.api.shared.external_events.network_info.v1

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
import io.privonor.wave.api.shared.placement.v1.PlacementType
import okio.ByteString

/**
 * The tag numbers 1 to 5 in these annotations must match the numbers the adapter below reads and
 * writes, because changing only one side makes existing encoded data decode into the wrong fields.
 */
class NetworkInfo(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.external_events.network_info.v1.MediationNetworkName#ADAPTER",
        schemaIndex = 0
    )
    val mediation: MediationNetworkName? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1
    )
    val dsp: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2
    )
    val placement_id: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.placement.v1.PlacementType#ADAPTER",
        schemaIndex = 3
    )
    val placement_type: PlacementType? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 4
    )
    val mediation_id: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<NetworkInfo, Nothing>(ADAPTER, unknownFields) {
    /**
     * Equality also compares unknownFields, so two messages with the same five fields but
     * different unrecognized bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NetworkInfo) return false
        if (unknownFields != other.unknownFields) return false
        if (mediation != other.mediation) return false
        if (dsp != other.dsp) return false
        if (placement_id != other.placement_id) return false
        if (placement_type != other.placement_type) return false
        if (mediation_id != other.mediation_id) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
     * message whose hash really is 0 recomputes it on every call. Fields are combined by
     * repeatedly multiplying by 37, and a null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (mediation?.hashCode() ?: 0)
            result = result * 37 + (dsp?.hashCode() ?: 0)
            result = result * 37 + (placement_id?.hashCode() ?: 0)
            result = result * 37 + (placement_type?.hashCode() ?: 0)
            result = result * 37 + (mediation_id?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Only non-null fields are listed and string fields pass through sanitize. For example, with
     * only mediation_id = 7 set, the result is NetworkInfo{mediation_id=7}.
     */
    override fun toString(): String = buildList {
        if (mediation != null) add("mediation=$mediation")
        if (dsp != null) add("dsp=${sanitize(dsp)}")
        if (placement_id != null) add("placement_id=${sanitize(placement_id)}")
        if (placement_type != null) add("placement_type=$placement_type")
        if (mediation_id != null) add("mediation_id=$mediation_id")
    }.joinToString(prefix = "NetworkInfo{", separator = ", ", postfix = "}")

    /**
     * Each parameter defaults to the current value, so copy(dsp = null) clears only that field and
     * keeps everything else, including unknownFields.
     */
    fun copy(
        mediation: MediationNetworkName? = this.mediation,
        dsp: String? = this.dsp,
        placement_id: String? = this.placement_id,
        placement_type: PlacementType? = this.placement_type,
        mediation_id: Int? = this.mediation_id,
        unknownFields: ByteString = this.unknownFields,
    ): NetworkInfo = NetworkInfo(mediation, dsp, placement_id, placement_type, mediation_id, unknownFields)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Builders are not available here, so this always throws AssertionError, and the HIDDEN level
     * keeps Kotlin callers from calling it.
     */
    override fun newBuilder(): Nothing =
        throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    companion object {
        // This adapter declares the message length-delimited when it is nested in another message,
        // and it names the proto2 schema type and source file it belongs to.
        @JvmField
        val ADAPTER: ProtoAdapter<NetworkInfo> = object : ProtoAdapter<NetworkInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            NetworkInfo::class,
            "type.googleapis.com/shared.external_events.network_info.v1.NetworkInfo",
            Syntax.PROTO_2,
            null,
            "shared/external_events/network_info/v1/network_info.proto"
        ) {
            // Each encodedSizeWithTag returns 0 for a null value, so absent fields add nothing.
            // The total must equal the number of bytes encode writes.
            override fun encodedSize(value: NetworkInfo): Int {
                var size = value.unknownFields.size
                size += MediationNetworkName.ADAPTER.encodedSizeWithTag(1, value.mediation)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.dsp)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.placement_id)
                size += PlacementType.ADAPTER.encodedSizeWithTag(4, value.placement_type)
                size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.mediation_id)
                return size
            }

            // Fields are written in ascending tag order, followed by the retained unknown bytes.
            override fun encode(writer: ProtoWriter, value: NetworkInfo) {
                MediationNetworkName.ADAPTER.encodeWithTag(writer, 1, value.mediation)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dsp)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.placement_id)
                PlacementType.ADAPTER.encodeWithTag(writer, 4, value.placement_type)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.mediation_id)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds output back to front, so these steps run in the opposite
            // order to the forward encode and produce the same byte layout.
            override fun encode(writer: ReverseProtoWriter, value: NetworkInfo) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.mediation_id)
                PlacementType.ADAPTER.encodeWithTag(writer, 4, value.placement_type)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.placement_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dsp)
                MediationNetworkName.ADAPTER.encodeWithTag(writer, 1, value.mediation)
            }

            // The locals start as null, so a tag missing from the input leaves its field absent.
            // If a tag appears twice, the later value overwrites the earlier one.
            override fun decode(reader: ProtoReader): NetworkInfo {
                var mediation: MediationNetworkName? = null
                var dsp: String? = null
                var placement_id: String? = null
                var placement_type: PlacementType? = null
                var mediation_id: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // An enum number not known to MediationNetworkName raises
                        // EnumConstantNotFoundException. The number is then kept as an unknown
                        // varint under tag 1, so mediation stays null but the value is written
                        // back when the message is re-encoded.
                        1 -> try {
                            mediation = MediationNetworkName.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        2 -> dsp = ProtoAdapter.STRING.decode(reader)
                        3 -> placement_id = ProtoAdapter.STRING.decode(reader)
                        // Placement types that cannot be decoded are handled the same way as in
                        // tag 1 and are preserved as unknown varints under tag 4.
                        4 -> try {
                            placement_type = PlacementType.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        5 -> mediation_id = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // forEachTag returns the collected unknown bytes, which include any values added
                // in the enum catch blocks above.
                return NetworkInfo(
                    mediation = mediation,
                    dsp = dsp,
                    placement_id = placement_id,
                    placement_type = placement_type,
                    mediation_id = mediation_id,
                    unknownFields = unknownFields
                )
            }

            // Redaction keeps all five known fields unchanged and removes only the unknownFields
            // bytes.
            override fun redact(value: NetworkInfo): NetworkInfo = value.copy(
                mediation = value.mediation,
                dsp = value.dsp,
                placement_id = value.placement_id,
                placement_type = value.placement_type,
                mediation_id = value.mediation_id,
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L

        // This lets Android rebuild the message from a Parcel using ADAPTER's byte encoding.
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkInfo> = AndroidMessage.newCreator(ADAPTER)
    }
}
