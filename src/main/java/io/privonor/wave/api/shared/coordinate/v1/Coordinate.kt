/*
 * Holds a required pair of floats, x and y, as an immutable proto2 message. Its companion ADAPTER
 * measures, writes and reads the protobuf form, and CREATOR reuses that adapter for Android
 * Parcels. Tags it does not recognise survive a decode-then-encode round trip in unknownFields,
 * which also take part in equality and hashing.
 */
package io.privonor.wave.api.shared.coordinate.v1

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
import okio.ByteString

class Coordinate(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 0,
    label = WireField.Label.REQUIRED
  )
  val x: Float,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 1,
    label = WireField.Label.REQUIRED
  )
  val y: Float,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Coordinate, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  /**
   * Always throws, and is hidden from Kotlin callers; copy is the way to derive a modified
   * instance.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Arguments that are not named keep this instance's values, so copy(y = 2f) changes only y.
   */
  fun copy(
    x: Float = this.x,
    y: Float = this.y,
    unknownFields: ByteString = this.unknownFields
  ): Coordinate = Coordinate(x, y, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Coordinate) return false
    // Unknown fields count toward equality, so equal coordinates that carry different unrecognised
    // bytes compare unequal.
    if (unknownFields != other.unknownFields) return false
    if (x != other.x) return false
    if (y != other.y) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited field, with 0 treated as not computed; a true hash of 0
    // is therefore recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + x.hashCode()
      result = result * 37 + y.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """x=$x"""
    result += """y=$y"""
    return result.joinToString(prefix = "Coordinate{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Coordinate> = object : ProtoAdapter<Coordinate>(
      FieldEncoding.LENGTH_DELIMITED, 
      Coordinate::class, 
      "type.googleapis.com/shared.coordinate.v1.Coordinate", 
      Syntax.PROTO_2, 
      null, 
      "shared/coordinate/v1/coordinate.proto"
    ) {
      // Each float is a fixed 4-byte value plus a 1-byte key, so with no unknown fields the size
      // is always 10 bytes.
      override fun encodedSize(value: Coordinate): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.x)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.y)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Coordinate) {
        ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.x)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.y)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: Coordinate) {
        // The reverse writer builds output back to front, so y is written before x to end up in
        // tag order.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.y)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.x)
      }

      override fun decode(reader: ProtoReader): Coordinate {
        // The locals are nullable so that an absent tag can be told apart from a present value of
        // 0f.
        var x: Float? = null
        var y: Float? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> x = ProtoAdapter.FLOAT.decode(reader)
            2 -> y = ProtoAdapter.FLOAT.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Coordinate(
          x = x ?: throw missingRequiredFields(x, "x"),
          y = y ?: throw missingRequiredFields(y, "y"),
          unknownFields = unknownFields
        )
      }

      // Redaction clears only the unknown fields and leaves x and y as they are.
      override fun redact(value: Coordinate): Coordinate = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Coordinate> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
