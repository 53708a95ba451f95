/*
 * Carries optional per-source extension messages for an ad request as a Wire protobuf message,
 * each under its own tag from 1 to 4. The companion ADAPTER hands each field to the nested
 * message's own ADAPTER for sizing, writing, reading and redaction, so this class only routes tags
 * to types. Any field may be null. Bytes under tags not listed here are kept in unknownFields and
 * written back unchanged. The constructor passes ADAPTER to AndroidMessage, and CREATOR reuses it
 * so Parcel transfer goes through the same protobuf bytes.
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
import io.privonor.wave.api.ext.adapter.meta.v1.MetaRequestAdExt
import io.privonor.wave.api.ext.adapter.mintegral.v1.MintegralRequestAdExt
import io.privonor.wave.api.ext.adapter.pangle.v1.PangleRequestAdExt
import io.privonor.wave.api.ext.adapter.vungle.v1.VungleRequestAdExt
import okio.ByteString

/**
 * Any additional information that an sdk source adapter needs to know for a ad request
 * will be provided on this level
 */
class RequestAdExt(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.ext.adapter.mintegral.v1.MintegralRequestAdExt#ADAPTER",
    schemaIndex = 0,
  )
  val mintegral_ext: MintegralRequestAdExt? = null,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.ext.adapter.vungle.v1.VungleRequestAdExt#ADAPTER",
    schemaIndex = 1,
  )
  val vungle_ext: VungleRequestAdExt? = null,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.ext.adapter.meta.v1.MetaRequestAdExt#ADAPTER",
    schemaIndex = 2,
  )
  val meta_ext: MetaRequestAdExt? = null,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.ext.adapter.pangle.v1.PangleRequestAdExt#ADAPTER",
    schemaIndex = 3,
  )
  val pangle_ext: PangleRequestAdExt? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<RequestAdExt, Nothing>(ADAPTER, unknownFields) {
  /**
   * Equality compares the unknown bytes first, then each nested message with its own equals. A
   * null field equals only null.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RequestAdExt) return false
    if (unknownFields != other.unknownFields) return false
    if (mintegral_ext != other.mintegral_ext) return false
    if (vungle_ext != other.vungle_ext) return false
    if (meta_ext != other.meta_ext) return false
    if (pangle_ext != other.pangle_ext) return false
    return true
  }

  override fun hashCode(): Int {
    // Uses the base class's cached hash, where zero means not yet computed. Each field is folded
    // in by multiplying by 37 in declaration order, and a null field contributes 0.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (mintegral_ext?.hashCode() ?: 0)
      result = result * 37 + (vungle_ext?.hashCode() ?: 0)
      result = result * 37 + (meta_ext?.hashCode() ?: 0)
      result = result * 37 + (pangle_ext?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null fields are listed, so a message with no fields prints RequestAdExt{}.
    if (mintegral_ext != null) result += """mintegral_ext=$mintegral_ext"""
    if (vungle_ext != null) result += """vungle_ext=$vungle_ext"""
    if (meta_ext != null) result += """meta_ext=$meta_ext"""
    if (pangle_ext != null) result += """pangle_ext=$pangle_ext"""
    return result.joinToString(prefix = "RequestAdExt{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin and always throws, so changed instances have to be built with copy.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Every argument defaults to the current value. Passing one field as null therefore clears just
   * that tag and keeps the other fields and the unknown bytes.
   */
  fun copy(
    mintegral_ext: MintegralRequestAdExt? = this.mintegral_ext,
    vungle_ext: VungleRequestAdExt? = this.vungle_ext,
    meta_ext: MetaRequestAdExt? = this.meta_ext,
    pangle_ext: PangleRequestAdExt? = this.pangle_ext,
    unknownFields: ByteString = this.unknownFields,
  ): RequestAdExt = RequestAdExt(mintegral_ext, vungle_ext, meta_ext, pangle_ext, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<RequestAdExt> = object : ProtoAdapter<RequestAdExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      RequestAdExt::class, 
      "type.googleapis.com/ssp.service.v1.RequestAdExt", 
      Syntax.PROTO_2, 
      null, 
      "ssp/service/v1/request_ad_ext.proto"
    ) {
      // Each present nested field costs a key byte, a length varint and its body. A nested message
      // whose body is 5 bytes adds 1 + 1 + 5 = 7, while a null field adds 0. A present but empty
      // nested message still adds 2, which keeps it distinct from null on the wire.
      override fun encodedSize(value: RequestAdExt): Int {
        var size = value.unknownFields.size
        size += MintegralRequestAdExt.ADAPTER.encodedSizeWithTag(1, value.mintegral_ext)
        size += VungleRequestAdExt.ADAPTER.encodedSizeWithTag(2, value.vungle_ext)
        size += MetaRequestAdExt.ADAPTER.encodedSizeWithTag(3, value.meta_ext)
        size += PangleRequestAdExt.ADAPTER.encodedSizeWithTag(4, value.pangle_ext)
        return size
      }

      // Fields go out in ascending tag order with the unknown bytes last. encodedSize must agree
      // with what this writes, or length prefixes taken from it by an enclosing message would be
      // wrong.
      override fun encode(writer: ProtoWriter, value: RequestAdExt) {
        MintegralRequestAdExt.ADAPTER.encodeWithTag(writer, 1, value.mintegral_ext)
        VungleRequestAdExt.ADAPTER.encodeWithTag(writer, 2, value.vungle_ext)
        MetaRequestAdExt.ADAPTER.encodeWithTag(writer, 3, value.meta_ext)
        PangleRequestAdExt.ADAPTER.encodeWithTag(writer, 4, value.pangle_ext)
        writer.writeBytes(value.unknownFields)
      }

      // Mirrors the forward encode in reverse order, because the reverse writer prepends. The
      // resulting bytes come out in the same order as the forward path.
      override fun encode(writer: ReverseProtoWriter, value: RequestAdExt) {
        writer.writeBytes(value.unknownFields)
        PangleRequestAdExt.ADAPTER.encodeWithTag(writer, 4, value.pangle_ext)
        MetaRequestAdExt.ADAPTER.encodeWithTag(writer, 3, value.meta_ext)
        VungleRequestAdExt.ADAPTER.encodeWithTag(writer, 2, value.vungle_ext)
        MintegralRequestAdExt.ADAPTER.encodeWithTag(writer, 1, value.mintegral_ext)
      }

      override fun decode(reader: ProtoReader): RequestAdExt {
        var mintegral_ext: MintegralRequestAdExt? = null
        var vungle_ext: VungleRequestAdExt? = null
        var meta_ext: MetaRequestAdExt? = null
        var pangle_ext: PangleRequestAdExt? = null
        // forEachTag collects the bytes of every tag passed to readUnknownField, and these become
        // the unknownFields of the result.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // Each nested message is decoded by its own adapter from its length-delimited span. If
            // a tag occurs twice, the later value replaces the earlier one rather than being
            // merged with it.
            1 -> mintegral_ext = MintegralRequestAdExt.ADAPTER.decode(reader)
            2 -> vungle_ext = VungleRequestAdExt.ADAPTER.decode(reader)
            3 -> meta_ext = MetaRequestAdExt.ADAPTER.decode(reader)
            4 -> pangle_ext = PangleRequestAdExt.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return RequestAdExt(
          mintegral_ext = mintegral_ext,
          vungle_ext = vungle_ext,
          meta_ext = meta_ext,
          pangle_ext = pangle_ext,
          unknownFields = unknownFields
        )
      }

      // Redaction recurses into each present nested message so that message's own adapter strips
      // whatever it redacts. Null fields stay null, and the unknown bytes are dropped.
      override fun redact(value: RequestAdExt): RequestAdExt = value.copy(
        mintegral_ext = value.mintegral_ext?.let(MintegralRequestAdExt.ADAPTER::redact),
        vungle_ext = value.vungle_ext?.let(VungleRequestAdExt.ADAPTER::redact),
        meta_ext = value.meta_ext?.let(MetaRequestAdExt.ADAPTER::redact),
        pangle_ext = value.pangle_ext?.let(PangleRequestAdExt.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcelable creator that rebuilds instances by decoding the protobuf bytes through ADAPTER.
    @JvmField
    val CREATOR: Parcelable.Creator<RequestAdExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
