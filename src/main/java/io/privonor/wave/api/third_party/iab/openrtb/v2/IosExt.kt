/*
 * Wire message for a proto2 type that declares no fields, so its only content is the unknown
 * fields kept from decoding. ADAPTER reads every tag into those bytes and writes them back
 * unchanged, which keeps extension data across a round trip. CREATOR rebuilds instances from a
 * Parcel through the same adapter, while equals, hashCode and copy rest on unknownFields alone.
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
import okio.ByteString

class IosExt(
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<IosExt, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is IosExt) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  override fun hashCode(): Int {
    // super.hashCode caches the result, and 0 means not yet computed, so an unknownFields hash of
    // 0 is recomputed on each call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // With no declared fields the list stays empty, so every instance prints as IosExt{} whatever
    // unknown bytes it holds.
    return result.joinToString(prefix = "IosExt{", separator = ", ", postfix = "}")
  }

  fun copy(
    unknownFields: ByteString = this.unknownFields,
  ): IosExt = IosExt(unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<IosExt> = object : ProtoAdapter<IosExt>(
      FieldEncoding.LENGTH_DELIMITED,
      IosExt::class,
      "type.googleapis.com/third_party.iab.openrtb.v2.IosExt",
      Syntax.PROTO_2,
      null,
      "third_party/iab/openrtb/v2/openrtb.proto"
    ) {
      override fun encodedSize(value: IosExt): Int {
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: IosExt) {
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: IosExt) {
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): IosExt {
        // Each tag falls to the else branch, so every field read is kept as unknown bytes.
        // forEachTag returns them once the message ends.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        return IosExt(
          unknownFields = unknownFields
        )
      }

      override fun redact(value: IosExt): IosExt = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<IosExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
