/*
 * Represents one inspection event: a device timestamp, tracking parameters and an opaque byte
 * payload, all three required. It converts the event to and from the protobuf binary format. The
 * companion ADAPTER does the work: decode reads tags into nullable locals and builds the event
 * only when every required field is present, while encode and encodedSize walk the same three
 * tags. Tags the adapter does not know are kept as raw bytes in unknownFields and written back
 * after the known fields.
 */
package io.privonor.wave.api.inspect.service.v1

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
 * Every property is non-null, so a missing field shows up as an exception during decoding and
 * never as a null here.
 */
class InspectEvent(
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
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  val additional_info: ByteString,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<InspectEvent, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers and always throws; use copy to derive a changed event.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Events that differ only in unrecognised tag bytes are not equal, because unknownFields is
   * compared along with the three fields.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is InspectEvent) return false
    if (unknownFields != other.unknownFields) return false
    if (device_timestamp != other.device_timestamp) return false
    if (tracking != other.tracking) return false
    if (additional_info != other.additional_info) return false
    return true
  }

  /**
   * The result is cached in the base class, with zero meaning "not computed yet", so a hash that
   * really is zero is recomputed on every call. With unknown-bytes hash u and field hashes a, b
   * and c, the result is ((u*37+a)*37+b)*37+c.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + device_timestamp.hashCode()
      result = result * 37 + tracking.hashCode()
      result = result * 37 + additional_info.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * Unknown fields are left out of the text.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """device_timestamp=$device_timestamp"""
    result += """tracking=$tracking"""
    result += """additional_info=$additional_info"""
    return result.joinToString(prefix = "InspectEvent{", separator = ", ", postfix = "}")
  }

  fun copy(
    device_timestamp: Timestamp = this.device_timestamp,
    tracking: TrackingParameters = this.tracking,
    additional_info: ByteString = this.additional_info,
    unknownFields: ByteString = this.unknownFields,
  ): InspectEvent = InspectEvent(device_timestamp, tracking, additional_info, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<InspectEvent> = object : ProtoAdapter<InspectEvent>(
      FieldEncoding.LENGTH_DELIMITED, 
      InspectEvent::class, 
      "type.googleapis.com/inspect.service.v1.InspectEvent",
      Syntax.PROTO_2, 
      null, 
      "inspect/service/v1/service.proto"
    ) {
      // Must equal exactly what encode writes: each field's key, length prefix and body, plus the
      // raw unknown bytes.
      override fun encodedSize(`value`: InspectEvent): Int {
        var size = value.unknownFields.size
        size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.device_timestamp)
        size += TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.additional_info)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: InspectEvent) {
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.additional_info)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its output from the end, so the steps run backwards to give the
      // same byte order as the forward encode: tags 1, 2, 3, then unknown fields.
      override fun encode(writer: ReverseProtoWriter, `value`: InspectEvent) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.additional_info)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
      }

      // A tag seen twice keeps the value decoded last, because each case only reassigns its local.
      override fun decode(reader: ProtoReader): InspectEvent {
        var device_timestamp: Timestamp? = null
        var tracking: TrackingParameters? = null
        var additional_info: ByteString? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> device_timestamp = Timestamp.ADAPTER.decode(reader)
            2 -> tracking = TrackingParameters.ADAPTER.decode(reader)
            3 -> additional_info = ProtoAdapter.BYTES.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // If any of the three tags is absent, decoding fails here with the exception from
        // missingRequiredFields and no partial event is built.
        return InspectEvent(
          device_timestamp = device_timestamp ?: throw missingRequiredFields(device_timestamp, "device_timestamp"),
          tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
          additional_info = additional_info ?: throw missingRequiredFields(additional_info, "additional_info"),
          unknownFields = unknownFields
        )
      }

      // Nested messages go through their own adapters' redaction and unknown bytes are dropped;
      // additional_info is kept unchanged.
      override fun redact(`value`: InspectEvent): InspectEvent = value.copy(
        device_timestamp = Timestamp.ADAPTER.redact(value.device_timestamp),
        tracking = TrackingParameters.ADAPTER.redact(value.tracking),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcels are read and written through ADAPTER, so they carry the same bytes as the wire
    // encoding.
    @JvmField
    val CREATOR: Parcelable.Creator<InspectEvent> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
