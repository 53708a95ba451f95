/*
 * Holds a single optional double price as a Wire protobuf message, together with its binary
 * adapter. The companion ADAPTER sizes, writes, reads and redacts the message. The constructor
 * passes ADAPTER to AndroidMessage, and CREATOR reuses it for Parcel transfer. Bytes under tags
 * the adapter does not know are kept in unknownFields, so they are written back out and count
 * toward equality.
 */
package io.privonor.wave.api.ssp.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Represents a price by its raw value
 */
class Price(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    schemaIndex = 0,
  )
  val raw: Double? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Price, Nothing>(ADAPTER, unknownFields) {
  /**
   * Unknown-field bytes are compared as well, so two prices with the same raw value but different
   * unrecognised tags are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Price) return false
    if (unknownFields != other.unknownFields) return false
    if (raw != other.raw) return false
    return true
  }

  override fun hashCode(): Int {
    // hashCode here is a cached field inherited from the message base class. Zero means the hash
    // has not been computed yet, so a hash that really comes out as zero is recomputed on every
    // call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (raw?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An absent raw is left out entirely, giving Price{} rather than raw=null.
    if (raw != null) result += """raw=$raw"""
    return result.joinToString(prefix = "Price{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Builders are not generated for this build, so copy is the way to derive a modified instance.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  fun copy(raw: Double? = this.raw, unknownFields: ByteString = this.unknownFields): Price =
      Price(raw, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Price> = object : ProtoAdapter<Price>(
      FieldEncoding.LENGTH_DELIMITED, 
      Price::class, 
      "type.googleapis.com/ssp.service.v1.Price", 
      Syntax.PROTO_2, 
      null, 
      "ssp/service/v1/price.proto"
    ) {
      override fun encodedSize(value: Price): Int {
        var size = value.unknownFields.size
        // A null raw adds nothing. For raw 1.5, the key byte (tag 1, fixed 64-bit wire type) plus
        // 8 data bytes gives 9.
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.raw)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Price) {
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.raw)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end. Writing the unknown fields first
      // therefore places them after tag 1 in the output, matching the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: Price) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.raw)
      }

      override fun decode(reader: ProtoReader): Price {
        var raw: Double? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A repeated tag 1 overwrites the earlier value, so the last one read wins.
            1 -> raw = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Price(
          raw = raw,
          unknownFields = unknownFields
        )
      }

      // No field is marked as redacted, so raw is kept and only the unknown bytes are dropped.
      override fun redact(value: Price): Price = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Price> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
