/*
 * Holds two optional proto2 boolean flags, present and autoclick, as an immutable Wire message
 * that can also travel through Android parcels. The companion ADAPTER does all wire-format work.
 * encodedSize and both encode methods handle tag 1, tag 2 and any retained unknown bytes, and
 * decode rebuilds an instance from those tags. equals, hashCode and toString cover the two flags
 * plus unknownFields. CREATOR reuses ADAPTER, so parcelling uses the same encoding.
 */
package io.privonor.wave.api.shared.autostore.v1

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
 * A null flag means the field was absent from the input. unknownFields keeps bytes of any tag
 * other than 1 and 2 that decode read, so they survive a later re-encode.
 */
class Autostore(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 0,
  )
  val present: Boolean? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 1,
  )
  val autoclick: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Autostore, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, and the HIDDEN deprecation keeps Kotlin callers from seeing it. Changed
   * instances are made with copy instead.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Each argument defaults to the current value, so copy(autoclick = true) keeps present and
   * unknownFields unchanged.
   */
  public fun copy(
    present: Boolean? = this.present,
    autoclick: Boolean? = this.autoclick,
    unknownFields: ByteString = this.unknownFields,
  ): Autostore = Autostore(present, autoclick, unknownFields)

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Autostore) return false
    // Retained unknown bytes count toward equality, so two messages with the same flags but
    // different unknown fields are unequal.
    if (unknownFields != other.unknownFields) return false
    if (present != other.present) return false
    if (autoclick != other.autoclick) return false
    return true
  }

  public override fun hashCode(): Int {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A result
    // that happens to be 0 is therefore recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // A null flag contributes 0, while false contributes Boolean's own hash, so null and false
      // usually hash differently.
      result = result * 37 + (present?.hashCode() ?: 0)
      result = result * 37 + (autoclick?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // Null flags are left out, so a message with neither flag set prints as Autostore{}.
    if (present != null) result += """present=$present"""
    if (autoclick != null) result += """autoclick=$autoclick"""
    return result.joinToString(prefix = "Autostore{", separator = ", ", postfix = "}")
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Autostore> = object : ProtoAdapter<Autostore>(
      FieldEncoding.LENGTH_DELIMITED, 
      Autostore::class, 
      "type.googleapis.com/shared.autostore.v1.Autostore", 
      Syntax.PROTO_2, 
      null, 
      "shared/autostore/v1/autostore.proto"
    ) {
      public override fun encodedSize(`value`: Autostore): Int {
        var size = value.unknownFields.size
        // A null flag is not written and adds 0 bytes. A set flag adds one tag byte and one varint
        // byte, so both set gives 4 bytes plus the unknown bytes.
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.present)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.autoclick)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: Autostore) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.present)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.autoclick)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds output from the end backwards. Writing unknownFields first and
      // tag 1 last therefore yields the same byte order as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: Autostore) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.autoclick)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.present)
      }

      @Suppress("DEPRECATION")
      public override fun decode(reader: ProtoReader): Autostore {
        var present: Boolean? = null
        var autoclick: Boolean? = null
        // A repeated tag overwrites the earlier value, so the last occurrence wins. A tag that
        // never appears leaves its flag null.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> present = ProtoAdapter.BOOL.decode(reader)
            2 -> autoclick = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Autostore(
          present = present,
          autoclick = autoclick,
          unknownFields = unknownFields
        )
      }

      // Only unknownFields are dropped, and both flags are kept as they are.
      public override fun redact(`value`: Autostore): Autostore = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<Autostore> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
