/*
 * Carries an optional integer width w and height h as a proto2 message that is read from and
 * written to protobuf bytes, and passed through an Android Parcel, by its companion ADAPTER and
 * CREATOR. Both fields default to null, meaning absent: they are left null when their tags are
 * missing on decode and are left out of toString. Unknown tags are preserved in unknownFields so a
 * decode followed by an encode keeps them.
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
import kotlin.DeprecationLevel
import okio.ByteString

@Suppress(
  "NAME_SHADOWING",
  "DEPRECATION",
)
@java.lang.SuppressWarnings("all")
class Banner(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 0,
  )
  val w: Int? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 1,
  )
  val h: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Banner, Nothing>(ADAPTER, unknownFields) {
  fun copy(
    w: Int? = this.w,
    h: Int? = this.h,
    unknownFields: ByteString = this.unknownFields,
  ): Banner = Banner(w, h, unknownFields)

  /**
   * Equality includes unknownFields, and a null field only equals null.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Banner) return false
    if (unknownFields != other.unknownFields) return false
    if (w != other.w) return false
    if (h != other.h) return false
    return true
  }

  /**
   * A null field contributes 0. For example, with unknownFields hashing to H, w = 320 and h = 50,
   * the result is (H * 37 + 320) * 37 + 50, with Int overflow wrapping. The result is cached in
   * the same way as in Wrapper.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (w?.hashCode() ?: 0)
      result = result * 37 + (h?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only present fields are listed, so a Banner with neither field prints Banner{}.
    if (w != null) result += """w=$w"""
    if (h != null) result += """h=$h"""
    return result.joinToString(prefix = "Banner{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Banner> = object : ProtoAdapter<Banner>(
      FieldEncoding.LENGTH_DELIMITED, 
      Banner::class, 
      "type.googleapis.com/ssp.service.v1.Banner",
      Syntax.PROTO_2, 
      null, 
      "ssp/service/v1/bidding.proto"
    ) {
      // A null field adds nothing to the size, and this total must match what encode writes.
      override fun encodedSize(`value`: Banner): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.w)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.h)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: Banner) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.w)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.h)
        writer.writeBytes(value.unknownFields)
      }

      // Written backwards for the reverse writer (unknown bytes, then h, then w), which yields the
      // same byte order as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: Banner) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.h)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.w)
      }

      // No field is required here, so missing tags simply stay null. A repeated tag keeps the last
      // value read.
      override fun decode(reader: ProtoReader): Banner {
        var w: Int? = null
        var h: Int? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> w = ProtoAdapter.INT32.decode(reader)
            2 -> h = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Banner(
          w = w,
          h = h,
          unknownFields = unknownFields
        )
      }

      // Redaction drops only unknownFields; w and h are kept.
      override fun redact(`value`: Banner): Banner = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Banner> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
