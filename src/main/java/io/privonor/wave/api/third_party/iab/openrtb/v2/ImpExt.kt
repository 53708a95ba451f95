/*
 * Wraps an optional SKAdNetworkRequest at tag 1, plus any unrecognized fields, and serializes it
 * with a proto2 Wire adapter. Decoding keeps unknown tags as raw bytes so they survive
 * re-encoding. The size calculation, both encode overloads and decode must all agree on tag 1.
 * Instances are immutable and are changed through copy. They can cross Android process boundaries
 * through a Parcelable creator built on the same adapter.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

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

class ImpExt(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKAdNetworkRequest#ADAPTER",
    schemaIndex = 0
  )
  val skadn: SKAdNetworkRequest? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<ImpExt, Nothing>(ADAPTER, unknownFields) {
  fun copy(skadn: SKAdNetworkRequest? = this.skadn, unknownFields: ByteString =
      this.unknownFields): ImpExt = ImpExt(skadn, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ImpExt) return false
    // Preserved unknown bytes count toward equality, so two messages with equal skadn but
    // different extra fields are not equal.
    if (unknownFields != other.unknownFields) return false
    if (skadn != other.skadn) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the hashCode field, with zero meaning "not yet computed". A message
    // whose hash truly comes out as 0 is therefore recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (skadn?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (skadn != null) result += """skadn=$skadn"""
    return result.joinToString(prefix = "ImpExt{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: ProtoAdapter<ImpExt> = object : ProtoAdapter<ImpExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      ImpExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.ImpExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      override fun encodedSize(value: ImpExt): Int {
        var size = value.unknownFields.size
        size += SKAdNetworkRequest.ADAPTER.encodedSizeWithTag(1, value.skadn)
        return size
      }

      override fun encode(writer: ProtoWriter, value: ImpExt) {
        SKAdNetworkRequest.ADAPTER.encodeWithTag(writer, 1, value.skadn)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ImpExt) {
        // The reverse writer fills from the end, so unknown bytes are written first and then the
        // fields. This gives the same byte order as the forward encode.
        writer.writeBytes(value.unknownFields)
        SKAdNetworkRequest.ADAPTER.encodeWithTag(writer, 1, value.skadn)
      }

      override fun decode(reader: ProtoReader): ImpExt {
        var skadn: SKAdNetworkRequest? = null
        // forEachTag reads until the message ends and returns the bytes gathered by
        // readUnknownField. If tag 1 appears twice, the last value wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> skadn = SKAdNetworkRequest.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ImpExt(
          skadn = skadn,
          unknownFields = unknownFields
        )
      }

      // Redaction drops the preserved unknown bytes and redacts the nested request recursively.
      override fun redact(value: ImpExt): ImpExt = value.copy(
        skadn = value.skadn?.let(SKAdNetworkRequest.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ImpExt> = AndroidMessage.newCreator(ADAPTER)
  }
}
