/*
 * Defines a proto2 request message with one required string, auction_id, along with the adapter
 * and Parcelable creator that move it to and from wire bytes. Because the field is REQUIRED, the
 * property is non-null and decode throws when tag 1 is missing, so every instance holds an auction
 * id. Tags that decode does not recognise are kept in unknownFields and written again after the id
 * on encode.
 */
package io.privonor.wave.api.ssp.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString
import kotlin.DeprecationLevel

/**
 * Request to get ad markup
 */
class GetAdmRequest(
  /**
   * Auction id.
   */
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  public val auction_id: String,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<GetAdmRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Equality needs both the same auction_id and identical unrecognised bytes.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is GetAdmRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (auction_id != other.auction_id) return false
    return true
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning not yet computed; the id is never null,
   * so it needs no null check.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + auction_id.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * auction_id is always present, so the output is never just GetAdmRequest{}; its value passes
   * through sanitize before printing.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """auction_id=${sanitize(auction_id)}"""
    return result.joinToString(prefix = """GetAdmRequest{""", separator = """, """, postfix =
        """}""")
  }

  /**
   * Returns a new request; any argument left out keeps this message's value.
   */
  public fun copy(auction_id: String = this.auction_id, unknownFields: ByteString =
      this.unknownFields): GetAdmRequest = GetAdmRequest(auction_id, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<GetAdmRequest> = object : ProtoAdapter<GetAdmRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      GetAdmRequest::class, 
      "type.googleapis.com/ssp.service.v1.GetAdmRequest", 
      PROTO_2, 
      null, 
      "ssp/service/v1/service.proto"
    ) {
      // Tag 1 is always counted, even for an empty id, because only a null value is skipped.
      override fun encodedSize(`value`: GetAdmRequest): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.auction_id)
        return size
      }

      // Writes the id and then appends the unrecognised bytes, the same layout that the reverse
      // encode below produces.
      override fun encode(writer: ProtoWriter, `value`: GetAdmRequest) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.auction_id)
        writer.writeBytes(value.unknownFields)
      }

      // Calls run in the opposite order because the reverse writer builds its output from the end.
      override fun encode(writer: ReverseProtoWriter, `value`: GetAdmRequest) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.auction_id)
      }

      // auction_id starts as null so that decode can tell whether tag 1 was seen at all.
      override fun decode(reader: ProtoReader): GetAdmRequest {
        var auction_id: String? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If tag 1 appears more than once, the last value read wins.
            1 -> auction_id = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // When the id never arrived, missingRequiredFields builds an exception naming auction_id,
        // and decode throws it instead of returning a message.
        return GetAdmRequest(
          auction_id = auction_id ?: throw missingRequiredFields(auction_id, "auction_id"),
          unknownFields = unknownFields
        )
      }

      // Drops only unknownFields; the auction id is kept, so the result is still a valid request.
      override fun redact(`value`: GetAdmRequest): GetAdmRequest = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcels are encoded and decoded with ADAPTER, so reading a parcel that lacks the id fails in
    // the same way decode does.
    @JvmField
    public val CREATOR: Parcelable.Creator<GetAdmRequest> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
