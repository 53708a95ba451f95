/*
 * Holds a point in time as a required milliseconds count plus an optional offset, and converts it
 * to and from the protobuf wire format. The companion ADAPTER does all size computation, encoding,
 * decoding and redaction. The constructor hands ADAPTER to AndroidMessage so the base class can
 * serialize the message, and CREATOR reuses the same adapter for Parcelable. Bytes under tags the
 * adapter does not know are kept in unknownFields on decode, written back on encode, and count
 * toward equality and hashing.
 */
package io.privonor.wave.api.shared.timestamp.v1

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
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Instances are immutable. To change a value, call copy, which keeps the current unknownFields
 * unless a new value is passed.
 */
class Timestamp(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val milliseconds: Long,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 1,
  )
  val offset: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Timestamp, Nothing>(ADAPTER, unknownFields) {
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Timestamp) return false
    // Retained unknown bytes count toward equality, so two timestamps with the same milliseconds
    // and offset but different unknownFields are not equal.
    if (unknownFields != other.unknownFields) return false
    if (milliseconds != other.milliseconds) return false
    if (offset != other.offset) return false
    return true
  }

  override fun hashCode(): Int {
    // The base class's hashCode field caches the result, and 0 means not yet computed. A hash that
    // really is 0 is recomputed on every call, which gives the same answer because all fields are
    // immutable.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + milliseconds.hashCode()
      result = result * 37 + (offset?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """milliseconds=$milliseconds"""
    // A null offset is left out of the text, so milliseconds 5 with no offset prints
    // Timestamp{milliseconds=5}, and with offset 60 prints Timestamp{milliseconds=5, offset=60}.
    if (offset != null) result += """offset=$offset"""
    return result.joinToString(prefix = "Timestamp{", separator = ", ", postfix = "}")
  }

  fun copy(
    milliseconds: Long = this.milliseconds,
    offset: Int? = this.offset,
    unknownFields: ByteString = this.unknownFields,
  ): Timestamp = Timestamp(milliseconds, offset, unknownFields)

  @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: ProtoAdapter<Timestamp> = object : ProtoAdapter<Timestamp>(
      FieldEncoding.LENGTH_DELIMITED, 
      Timestamp::class, 
      "type.googleapis.com/shared.timestamp.v1.Timestamp", 
      Syntax.PROTO_2, 
      null, 
      "shared/timestamp/v1/timestamp.proto"
    ) {
      override fun encodedSize(value: Timestamp): Int {
        var size = value.unknownFields.size
        // The sum must match the bytes both encode methods write. For example, milliseconds 5
        // takes a 1-byte key plus a 1-byte varint, so 2 bytes.
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.milliseconds)
        // A null offset adds 0. A negative offset such as -1 is sign-extended by INT32 encoding to
        // a 10-byte varint, so it adds 11 bytes.
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Timestamp) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.milliseconds)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the back, so writing unknownFields first and then
      // the tags in descending order gives the same byte layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: Timestamp) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.milliseconds)
      }

      override fun decode(reader: ProtoReader): Timestamp {
        var milliseconds: Long? = null
        var offset: Int? = null
        // forEachTag reads until the end of the message and returns the bytes of unrecognised
        // tags. If a tag appears twice, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> milliseconds = ProtoAdapter.INT64.decode(reader)
            2 -> offset = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Timestamp(
          milliseconds = milliseconds ?: throw missingRequiredFields(milliseconds, "milliseconds"),
          offset = offset,
          unknownFields = unknownFields
        )
      }

      // Both milliseconds and offset are kept as they are; only the unknown bytes are dropped.
      override fun redact(value: Timestamp): Timestamp = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Timestamp> = AndroidMessage.newCreator(ADAPTER)
  }
}
