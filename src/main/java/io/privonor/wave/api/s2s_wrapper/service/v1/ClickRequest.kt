/*
 * Represents a click request: a required URL and tracking parameters, plus two optional flags. It
 * converts the request to and from the protobuf binary format. Its companion ADAPTER decodes tags
 * into nullable locals, rejects input that lacks either required field, and leaves a flag null
 * when its tag is absent. encode and encodedSize skip null flags, so an absent flag stays absent
 * after a round trip. Unrecognised tags are preserved in unknownFields, and CREATOR parcels the
 * request through the same adapter.
 */
package io.privonor.wave.api.s2s_wrapper.service.v1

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
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import okio.ByteString

/**
 * The Boolean flags use null to mean "not sent", which is not the same as false.
 */
class ClickRequest(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val url: String,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val tracking: TrackingParameters,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 2,
  )
  val direct_click_url: Boolean? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 3,
  )
  val autoclick: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ClickRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin and always throws; use copy to derive a changed request.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * The nullable flags are compared directly, so a null flag and a false flag are unequal; the
   * unknown bytes must match as well.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ClickRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (url != other.url) return false
    if (tracking != other.tracking) return false
    if (direct_click_url != other.direct_click_url) return false
    if (autoclick != other.autoclick) return false
    return true
  }

  /**
   * Cached in the base class, with zero meaning "not computed". A null flag contributes 0, so a
   * null autoclick adds nothing after the last multiply by 37.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + url.hashCode()
      result = result * 37 + tracking.hashCode()
      result = result * 37 + (direct_click_url?.hashCode() ?: 0)
      result = result * 37 + (autoclick?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * The URL is passed through sanitize before printing, and null flags are omitted, so a request
   * without flags prints only url and tracking.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """url=${sanitize(url)}"""
    result += """tracking=$tracking"""
    if (direct_click_url != null) result += """direct_click_url=$direct_click_url"""
    if (autoclick != null) result += """autoclick=$autoclick"""
    return result.joinToString(prefix = "ClickRequest{", separator = ", ", postfix = "}")
  }

  fun copy(
    url: String = this.url,
    tracking: TrackingParameters = this.tracking,
    direct_click_url: Boolean? = this.direct_click_url,
    autoclick: Boolean? = this.autoclick,
    unknownFields: ByteString = this.unknownFields,
  ): ClickRequest = ClickRequest(url, tracking, direct_click_url, autoclick, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ClickRequest> = object : ProtoAdapter<ClickRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      ClickRequest::class, 
      "type.googleapis.com/s2s_wrapper.service.v1.ClickRequest",
      Syntax.PROTO_2, 
      null, 
      "s2s_wrapper/service/v1/service.proto"
    ) {
      // Null flags add no bytes, and a set flag costs two: one key byte for tag 3 or 4 plus one
      // value byte. A url of "abc" costs five: the key byte, one length byte and three UTF-8
      // bytes.
      override fun encodedSize(`value`: ClickRequest): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
        size += TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.direct_click_url)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.autoclick)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: ClickRequest) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.direct_click_url)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.autoclick)
        writer.writeBytes(value.unknownFields)
      }

      // The writer fills its output from the end, so the steps run in reverse to match the forward
      // encode: tags 1 to 4, then the unknown bytes.
      override fun encode(writer: ReverseProtoWriter, `value`: ClickRequest) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.autoclick)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.direct_click_url)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
      }

      // A repeated tag keeps its last decoded value. Tags other than 1 to 4 are collected into the
      // unknown-field bytes and do not cause a failure.
      override fun decode(reader: ProtoReader): ClickRequest {
        var url: String? = null
        var tracking: TrackingParameters? = null
        var direct_click_url: Boolean? = null
        var autoclick: Boolean? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> url = ProtoAdapter.STRING.decode(reader)
            2 -> tracking = TrackingParameters.ADAPTER.decode(reader)
            3 -> direct_click_url = ProtoAdapter.BOOL.decode(reader)
            4 -> autoclick = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // A missing url or tracking aborts decoding through missingRequiredFields; absent flags
        // simply stay null.
        return ClickRequest(
          url = url ?: throw missingRequiredFields(url, "url"),
          tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
          direct_click_url = direct_click_url,
          autoclick = autoclick,
          unknownFields = unknownFields
        )
      }

      // Only tracking goes through its adapter's redaction, and unknown bytes are dropped; url and
      // both flags are kept as they are.
      override fun redact(`value`: ClickRequest): ClickRequest = value.copy(
        tracking = TrackingParameters.ADAPTER.redact(value.tracking),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcels are read and written through ADAPTER, so a parcel holds the wire encoding.
    @JvmField
    val CREATOR: Parcelable.Creator<ClickRequest> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
