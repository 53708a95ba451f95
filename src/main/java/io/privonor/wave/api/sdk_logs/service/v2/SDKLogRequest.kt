/*
 * A proto2 log request held as a Wire message with three required parts (device timestamp, log
 * message and tracking parameters), an optional extra, and the raw bytes of any tags this schema
 * does not know. ADAPTER does all the wire work: it sizes, encodes forward or in reverse, decodes
 * and redacts. CREATOR parcels the message through that same adapter. equals and hashCode count
 * unknownFields, while toString leaves them out.
 */
package io.privonor.wave.api.sdk_logs.service.v2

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
import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import okio.ByteString

/**
 * Instances are immutable; a null extra means the field is absent, so it is neither sized, written
 * nor printed.
 */
class SDKLogRequest(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val device_timestamp: Timestamp,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val message: SDKLogMessage,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  val tracking: TrackingParameters,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.shared.extra.v1.Extra#ADAPTER",
    schemaIndex = 3,
  )
  val extra: Extra? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SDKLogRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Builders are not available for this class, so this always throws; copy is the way to derive a
   * changed request.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Equality needs the unknown bytes to match as well as all four fields, so two requests with
   * identical known fields but different unknown tags are unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SDKLogRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (device_timestamp != other.device_timestamp) return false
    if (message != other.message) return false
    if (tracking != other.tracking) return false
    if (extra != other.extra) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the base class field, where 0 stands for not yet computed, so a hash
    // that really is 0 is recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each field is folded in with a multiplier of 37, and a null extra contributes 0.
      result = result * 37 + device_timestamp.hashCode()
      result = result * 37 + message.hashCode()
      result = result * 37 + tracking.hashCode()
      result = result * 37 + (extra?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """device_timestamp=$device_timestamp"""
    result += """message=$message"""
    result += """tracking=$tracking"""
    // Unknown fields are never printed, and extra is printed only when present.
    if (extra != null) result += """extra=$extra"""
    return result.joinToString(prefix = "SDKLogRequest{", separator = ", ", postfix = "}")
  }

  fun copy(
    device_timestamp: Timestamp = this.device_timestamp,
    message: SDKLogMessage = this.message,
    tracking: TrackingParameters = this.tracking,
    extra: Extra? = this.extra,
    unknownFields: ByteString = this.unknownFields,
  ): SDKLogRequest = SDKLogRequest(device_timestamp, message, tracking, extra, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<SDKLogRequest> = object : ProtoAdapter<SDKLogRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      SDKLogRequest::class,
      "type.googleapis.com/sdk_logs.service.v2.SDKLogRequest",
      Syntax.PROTO_2,
      null,
      "sdk_logs/service/v2/service.proto"
    ) {
      // The size is the unknown bytes plus each field with its tag; a null extra adds nothing,
      // matching what encode writes.
      override fun encodedSize(value: SDKLogRequest): Int {
        var size = value.unknownFields.size
        size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.device_timestamp)
        size += SDKLogMessage.ADAPTER.encodedSizeWithTag(2, value.message)
        size += TrackingParameters.ADAPTER.encodedSizeWithTag(3, value.tracking)
        size += Extra.ADAPTER.encodedSizeWithTag(4, value.extra)
        return size
      }

      // Forward writing goes in tag order 1 to 4 and then appends the unknown bytes.
      override fun encode(writer: ProtoWriter, value: SDKLogRequest) {
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
        SDKLogMessage.ADAPTER.encodeWithTag(writer, 2, value.message)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 3, value.tracking)
        Extra.ADAPTER.encodeWithTag(writer, 4, value.extra)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds the output from the end backwards, so these calls run in the
      // opposite order to give the same layout as the forward encoder.
      override fun encode(writer: ReverseProtoWriter, value: SDKLogRequest) {
        writer.writeBytes(value.unknownFields)
        Extra.ADAPTER.encodeWithTag(writer, 4, value.extra)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 3, value.tracking)
        SDKLogMessage.ADAPTER.encodeWithTag(writer, 2, value.message)
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
      }

      override fun decode(reader: ProtoReader): SDKLogRequest {
        var device_timestamp: Timestamp? = null
        var message: SDKLogMessage? = null
        var tracking: TrackingParameters? = null
        var extra: Extra? = null
        // Every tag outside 1 to 4 is kept by readUnknownField, and forEachTag returns those
        // bytes, so they survive a decode followed by a re-encode.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> device_timestamp = Timestamp.ADAPTER.decode(reader)
            // If the log message holds an enum number this schema lacks, the number is kept as an
            // unknown varint under tag 2 instead of failing here; message then stays null unless
            // tag 2 appears again, and the required check below throws.
            2 -> try { message = SDKLogMessage.ADAPTER.decode(reader) } catch (e: ProtoAdapter.EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
            3 -> tracking = TrackingParameters.ADAPTER.decode(reader)
            4 -> extra = Extra.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // A missing required field throws through missingRequiredFields, while extra may be
        // absent.
        return SDKLogRequest(
          device_timestamp = device_timestamp ?: throw missingRequiredFields(device_timestamp, "device_timestamp"),
          message = message ?: throw missingRequiredFields(message, "message"),
          tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
          extra = extra,
          unknownFields = unknownFields
        )
      }

      // Redaction runs the timestamp, the tracking and any extra through their own adapters, keeps
      // message as it is and drops the unknown bytes.
      override fun redact(value: SDKLogRequest): SDKLogRequest = value.copy(
        device_timestamp = Timestamp.ADAPTER.redact(value.device_timestamp),
        tracking = TrackingParameters.ADAPTER.redact(value.tracking),
        extra = value.extra?.let(Extra.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcelling reads and writes through ADAPTER.
    @JvmField
    val CREATOR: Parcelable.Creator<SDKLogRequest> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
