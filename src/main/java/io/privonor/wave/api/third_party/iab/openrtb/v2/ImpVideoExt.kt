/*
 * Carries two optional unsigned 32-bit values, rewarded at tag 1 and storekit at tag 2, plus any
 * unrecognized fields, and serializes them with a proto2 Wire adapter. The adapter's size, encode
 * and decode steps must use the same tags and the UINT32 codec. Decode keeps unknown tags as raw
 * bytes so they survive a re-encode. Instances are immutable, altered through copy, and parcel
 * through a creator built on the adapter.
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

class ImpVideoExt(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 0
  )
  val rewarded: Int? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 1
  )
  val storekit: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<ImpVideoExt, Nothing>(ADAPTER, unknownFields) {
  fun copy(
    rewarded: Int? = this.rewarded,
    storekit: Int? = this.storekit,
    unknownFields: ByteString = this.unknownFields
  ): ImpVideoExt = ImpVideoExt(rewarded, storekit, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ImpVideoExt) return false
    if (unknownFields != other.unknownFields) return false
    if (rewarded != other.rewarded) return false
    if (storekit != other.storekit) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Fields are folded in order with multiplier 37, and a null counts as 0. For example, if
      // unknownFields hashes to h, then rewarded=1 with storekit=null gives (h*37+1)*37.
      result = result * 37 + (rewarded?.hashCode() ?: 0)
      result = result * 37 + (storekit?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null fields are left out, so a message with only storekit=1 prints ImpVideoExt{storekit=1}.
    if (rewarded != null) result += """rewarded=$rewarded"""
    if (storekit != null) result += """storekit=$storekit"""
    return result.joinToString(prefix = "ImpVideoExt{", separator = ", ", postfix = "}")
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
    val ADAPTER: ProtoAdapter<ImpVideoExt> = object : ProtoAdapter<ImpVideoExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      ImpVideoExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.ImpVideoExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      override fun encodedSize(value: ImpVideoExt): Int {
        var size = value.unknownFields.size
        // Each present value costs one tag byte plus its varint length, so rewarded=1 adds 2
        // bytes. A null field adds no bytes.
        size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.rewarded)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.storekit)
        return size
      }

      override fun encode(writer: ProtoWriter, value: ImpVideoExt) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.rewarded)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.storekit)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: ImpVideoExt) {
        // Reverse writing starts at the end: unknown bytes, then tag 2, then tag 1. The output
        // therefore matches the forward encoder's order.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.storekit)
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.rewarded)
      }

      override fun decode(reader: ProtoReader): ImpVideoExt {
        var rewarded: Int? = null
        var storekit: Int? = null
        // A repeated tag overwrites its earlier value. Any other tag is kept through
        // readUnknownField in the returned bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> rewarded = ProtoAdapter.UINT32.decode(reader)
            2 -> storekit = ProtoAdapter.UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ImpVideoExt(
          rewarded = rewarded,
          storekit = storekit,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are dropped; both numeric fields are kept as they are.
      override fun redact(value: ImpVideoExt): ImpVideoExt = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ImpVideoExt> = AndroidMessage.newCreator(ADAPTER)
  }
}
