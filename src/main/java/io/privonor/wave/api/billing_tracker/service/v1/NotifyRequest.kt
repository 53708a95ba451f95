/*
 * Models a proto2 message with three required sub-messages (a timestamp, tracking parameters and
 * encrypted auction billing) and converts it to and from protobuf bytes and Android Parcels. All
 * byte handling goes through the companion ADAPTER. encodedSize sums the tagged field sizes, the
 * two encode methods write the same layout in forward or reverse order, and decode gathers fields
 * by tag before building the instance. Tags this class does not model are kept as unknownFields
 * and written back, so a decode and encode round trip keeps them. CREATOR wraps ADAPTER, so
 * parcelling uses the same bytes.
 */
package io.privonor.wave.api.billing_tracker.service.v1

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

import io.privonor.wave.api.shared.billing.v1.AuctionBillingEncrypted
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters

import kotlin.DeprecationLevel

import okio.ByteString

class NotifyRequest(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val timestamp: Timestamp,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val tracking: TrackingParameters,
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.shared.billing.v1.AuctionBillingEncrypted#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2,
    )
    val billing: AuctionBillingEncrypted,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<NotifyRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * Unknown bytes are part of equality, so two messages whose fields match but whose
     * unrecognised fields differ are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NotifyRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (timestamp != other.timestamp) return false
        if (tracking != other.tracking) return false
        if (billing != other.billing) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed. It
     * starts from the unknownFields hash, then for each field in tag order multiplies by 37 and
     * adds that field's hash.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + timestamp.hashCode()
            result = result * 37 + tracking.hashCode()
            result = result * 37 + billing.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * All three fields are always printed because they can never be null; unknown bytes are left
     * out of the text.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "timestamp=$timestamp"
        result += "tracking=$tracking"
        result += "billing=$billing"
        return result.joinToString(prefix = "NotifyRequest{", separator = ", ", postfix = "}")
    }

    /**
     * Always throws, so callers derive modified instances with copy instead.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Any argument left out keeps this instance's value, including its unknown bytes.
     */
    fun copy(
        timestamp: Timestamp = this.timestamp,
        tracking: TrackingParameters = this.tracking,
        billing: AuctionBillingEncrypted = this.billing,
        unknownFields: ByteString = this.unknownFields,
    ): NotifyRequest = NotifyRequest(timestamp, tracking, billing, unknownFields)

    companion object {
        // LENGTH_DELIMITED means that when this message is nested in another, it is written as
        // length-prefixed bytes.
        @JvmField
        val ADAPTER: ProtoAdapter<NotifyRequest> = object :
                ProtoAdapter<NotifyRequest>(
            FieldEncoding.LENGTH_DELIMITED,
            NotifyRequest::class,
            "type.googleapis.com/billing_tracker.service.v1.NotifyRequest",
            Syntax.PROTO_2,
            null,
            "billing_tracker/service/v1/billing_tracker_service.proto"
        ) {
            // This must equal exactly what encode writes, because writers use it for the length
            // prefix of nested messages.
            override fun encodedSize(`value`: NotifyRequest): Int {
                var size = value.unknownFields.size
                size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.timestamp)
                size += TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking)
                size += AuctionBillingEncrypted.ADAPTER.encodedSizeWithTag(3, value.billing)
                return size
            }

            // Fields go out in ascending tag order, and the retained unknown bytes are appended
            // after them.
            override fun encode(writer: ProtoWriter, `value`: NotifyRequest) {
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.timestamp)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                AuctionBillingEncrypted.ADAPTER.encodeWithTag(writer, 3, value.billing)
                writer.writeBytes(value.unknownFields)
            }

            // A reverse writer fills its buffer from the end, so the steps run in the opposite
            // order to yield the same byte layout as the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: NotifyRequest) {
                writer.writeBytes(value.unknownFields)
                AuctionBillingEncrypted.ADAPTER.encodeWithTag(writer, 3, value.billing)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.timestamp)
            }

            // Each field starts as null. If a tag appears twice, the later value overwrites the
            // earlier one.
            override fun decode(reader: ProtoReader): NotifyRequest {
                var timestamp: Timestamp? = null
                var tracking: TrackingParameters? = null
                var billing: AuctionBillingEncrypted? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> timestamp = Timestamp.ADAPTER.decode(reader)
                        2 -> tracking = TrackingParameters.ADAPTER.decode(reader)
                        3 -> billing = AuctionBillingEncrypted.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A null field here means its tag never appeared, and missingRequiredFields
                // throws. Because of this, a decoded NotifyRequest never lacks any of the three
                // fields.
                return NotifyRequest(
                    timestamp = timestamp ?: throw missingRequiredFields(timestamp, "timestamp"),
                    tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
                    billing = billing ?: throw missingRequiredFields(billing, "billing"),
                    unknownFields = unknownFields
                )
            }

            // Each sub-message is redacted through its own adapter, and unknown bytes are dropped
            // because their content cannot be inspected.
            override fun redact(`value`: NotifyRequest): NotifyRequest = value.copy(
                timestamp = Timestamp.ADAPTER.redact(value.timestamp),
                tracking = TrackingParameters.ADAPTER.redact(value.tracking),
                billing = AuctionBillingEncrypted.ADAPTER.redact(value.billing),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L

        // Parcels carry the protobuf encoding produced by ADAPTER.
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyRequest> = AndroidMessage.newCreator(ADAPTER)
    }
}
