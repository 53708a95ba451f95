/*
 * Defines a proto2 request message that carries a device timestamp, tracking parameters and
 * optional extra event info, the latter either as raw bytes or as a structured message. The
 * companion ADAPTER does all wire work: it sizes, encodes with forward and reverse writers,
 * decodes and redacts. CREATOR hands parceling to that same adapter, so Android parcels use the
 * protobuf bytes. Equality and hashing cover the unknown fields kept from decoding, and the hash
 * is cached on the base message after first use.
 */
package io.privonor.wave.api.external_events.service.v3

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

import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters

import okio.ByteString

/**
 * Tags 1 and 2 are required and non-null, and tags 3 and 4 default to null. unknownFields holds
 * bytes for tags this class does not recognise, so they are written back out unchanged when the
 * message is encoded again.
 */
class ExternalEventRequest(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val device_timestamp: Timestamp,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val tracking: TrackingParameters,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        schemaIndex = 2,
    )
    val additional_info: ByteString? = null,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.external_events.service.v3.ExternalEventAdditionalInfo#ADAPTER",
        schemaIndex = 3,
    )
    val additional_info_plain: ExternalEventAdditionalInfo? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ExternalEventRequest, Nothing>(ADAPTER, unknownFields) {

    /**
     * unknownFields is compared as well, so two requests with equal known fields but different
     * preserved unknown bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ExternalEventRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (device_timestamp != other.device_timestamp) return false
        if (tracking != other.tracking) return false
        if (additional_info != other.additional_info) return false
        if (additional_info_plain != other.additional_info_plain) return false
        return true
    }

    /**
     * The base message's hashCode field stores the cached value, and 0 means not yet computed, so
     * a hash that really works out to 0 is recomputed on every call. A null optional field adds 0
     * before the next multiply by 37.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + device_timestamp.hashCode()
            result = result * 37 + tracking.hashCode()
            result = result * 37 + (additional_info?.hashCode() ?: 0)
            result = result * 37 + (additional_info_plain?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Null optional fields are left out, so a request with only the required fields prints just
     * device_timestamp and tracking.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """device_timestamp=$device_timestamp"""
        result += """tracking=$tracking"""
        if (additional_info != null) result += """additional_info=$additional_info"""
        if (additional_info_plain != null) result += """additional_info_plain=$additional_info_plain"""
        return result.joinToString(prefix = "ExternalEventRequest{", separator = ", ", postfix = "}")
    }

    /**
     * Always throws AssertionError and is hidden from Kotlin callers, so copy is the way to derive
     * a changed instance.
     */
    @Deprecated("Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each parameter defaults to the current value. Passing null for an optional field clears it
     * in the new instance.
     */
    fun copy(
        device_timestamp: Timestamp = this.device_timestamp,
        tracking: TrackingParameters = this.tracking,
        additional_info: ByteString? = this.additional_info,
        additional_info_plain: ExternalEventAdditionalInfo? = this.additional_info_plain,
        unknownFields: ByteString = this.unknownFields,
    ): ExternalEventRequest = ExternalEventRequest(device_timestamp, tracking, additional_info,
        additional_info_plain, unknownFields)

    companion object {
        // A length-delimited proto2 adapter whose type URL and proto path identify the schema.
        // encode, encodedSize and decode must agree on the same tag numbers.
        @JvmField
        public val ADAPTER: ProtoAdapter<ExternalEventRequest> = object : ProtoAdapter<ExternalEventRequest>(
            FieldEncoding.LENGTH_DELIMITED, 
            ExternalEventRequest::class, 
            "type.googleapis.com/external_events.service.v3.ExternalEventRequest", 
            Syntax.PROTO_2, 
            null, 
            "external_events/service/v3/service.proto"
        ) {
            // The sum has to equal the bytes written by encode. The Wire WithTag helpers count
            // nothing for a null optional field, and the unknown bytes are added at their raw
            // length.
            override fun encodedSize(value: ExternalEventRequest): Int = value.unknownFields.size +
                Timestamp.ADAPTER.encodedSizeWithTag(1, value.device_timestamp) +
                TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking) +
                ProtoAdapter.BYTES.encodedSizeWithTag(3, value.additional_info) +
                ExternalEventAdditionalInfo.ADAPTER.encodedSizeWithTag(4, value.additional_info_plain)

            // Fields go out in tag order 1 to 4, followed by the preserved unknown bytes.
            override fun encode(writer: ProtoWriter, value: ExternalEventRequest) {
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.additional_info)
                ExternalEventAdditionalInfo.ADAPTER.encodeWithTag(writer, 4, value.additional_info_plain)
                writer.writeBytes(value.unknownFields)
            }

            // A reverse writer builds its output from the end backwards, so these calls run in the
            // opposite order to produce the same byte layout as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: ExternalEventRequest) {
                writer.writeBytes(value.unknownFields)
                ExternalEventAdditionalInfo.ADAPTER.encodeWithTag(writer, 4, value.additional_info_plain)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.additional_info)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
            }

            // Each field starts as null so a missing required tag can be detected once reading
            // ends. If a tag appears more than once, the later value replaces the earlier one,
            // because each branch is a plain assignment.
            override fun decode(reader: ProtoReader): ExternalEventRequest {
                var device_timestamp: Timestamp? = null
                var tracking: TrackingParameters? = null
                var additional_info: ByteString? = null
                var additional_info_plain: ExternalEventAdditionalInfo? = null
                // forEachTag gathers every tag sent to readUnknownField and returns those bytes,
                // which become the new instance's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> device_timestamp = Timestamp.ADAPTER.decode(reader)
                        2 -> tracking = TrackingParameters.ADAPTER.decode(reader)
                        3 -> additional_info = ProtoAdapter.BYTES.decode(reader)
                        4 -> additional_info_plain = ExternalEventAdditionalInfo.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // If tag 1 or tag 2 never arrived, missingRequiredFields builds the exception that
                // is thrown. The optional fields simply stay null.
                return ExternalEventRequest(
                    device_timestamp = device_timestamp ?: throw missingRequiredFields(device_timestamp, "device_timestamp"),
                    tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
                    additional_info = additional_info,
                    additional_info_plain = additional_info_plain,
                    unknownFields = unknownFields
                )
            }

            // The nested messages are redacted through their own adapters and unknown bytes are
            // dropped. additional_info is not listed, so copy keeps the raw bytes as they were.
            override fun redact(value: ExternalEventRequest): ExternalEventRequest = value.copy(
                device_timestamp = Timestamp.ADAPTER.redact(value.device_timestamp),
                tracking = TrackingParameters.ADAPTER.redact(value.tracking),
                additional_info_plain = value.additional_info_plain?.let(ExternalEventAdditionalInfo.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcelling an instance writes its encoded protobuf bytes, and reading one back decodes
        // them through ADAPTER.
        @JvmField
        public val CREATOR: Parcelable.Creator<ExternalEventRequest> = AndroidMessage.newCreator(ADAPTER)

        // A fixed serial version of 0 keeps Java serialization compatible as long as the value
        // stays the same.
        private const val serialVersionUID: Long = 0L
    }
}
