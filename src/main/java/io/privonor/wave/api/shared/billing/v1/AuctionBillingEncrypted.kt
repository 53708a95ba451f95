/*
 * Holds four byte-string values as an immutable proto2 message: burl is optional, while price,
 * margin_on_dsp and margin_on_publisher are required. The companion ADAPTER turns an instance into
 * protobuf bytes and back, and CREATOR reuses that adapter so instances can be passed through
 * Android Parcels. Decoding fails when any required field is absent, and tags it does not
 * recognise are kept in unknownFields so they are written out again unchanged. Equality and
 * hashing cover the unknown fields as well as the four declared ones.
 */
package io.privonor.wave.api.shared.billing.v1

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

class AuctionBillingEncrypted(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    schemaIndex = 0
  )
  val burl: ByteString? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    schemaIndex = 1,
    label = WireField.Label.REQUIRED
  )
  val price: ByteString,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    schemaIndex = 2,
    label = WireField.Label.REQUIRED
  )
  val margin_on_dsp: ByteString,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    schemaIndex = 3,
    label = WireField.Label.REQUIRED
  )
  val margin_on_publisher: ByteString,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<AuctionBillingEncrypted, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  /**
   * Always throws, and is hidden from Kotlin callers; use copy to derive a changed instance
   * instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Each parameter defaults to this instance's current value, so naming one argument replaces only
   * that field and shares the other immutable ByteString references.
   */
  fun copy(
    burl: ByteString? = this.burl,
    price: ByteString = this.price,
    margin_on_dsp: ByteString = this.margin_on_dsp,
    margin_on_publisher: ByteString = this.margin_on_publisher,
    unknownFields: ByteString = this.unknownFields
  ): AuctionBillingEncrypted = AuctionBillingEncrypted(burl, price, margin_on_dsp,
      margin_on_publisher, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AuctionBillingEncrypted) return false
    // Unknown fields take part in equality, so two messages with identical declared fields but
    // different unrecognised bytes are not equal.
    if (unknownFields != other.unknownFields) return false
    if (burl != other.burl) return false
    if (price != other.price) return false
    if (margin_on_dsp != other.margin_on_dsp) return false
    if (margin_on_publisher != other.margin_on_publisher) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; this is
    // valid because every field is a val. A hash that really comes out as 0 is simply recomputed
    // on each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // A null burl contributes 0, so an absent burl and the other fields alone still produce a
      // stable hash.
      result = result * 37 + (burl?.hashCode() ?: 0)
      result = result * 37 + price.hashCode()
      result = result * 37 + margin_on_dsp.hashCode()
      result = result * 37 + margin_on_publisher.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // The optional burl appears only when set, while the three required fields always appear.
    if (burl != null) result += """burl=$burl"""
    result += """price=$price"""
    result += """margin_on_dsp=$margin_on_dsp"""
    result += """margin_on_publisher=$margin_on_publisher"""
    return result.joinToString(prefix = "AuctionBillingEncrypted{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AuctionBillingEncrypted> = object :
        ProtoAdapter<AuctionBillingEncrypted>(
      FieldEncoding.LENGTH_DELIMITED, 
      AuctionBillingEncrypted::class, 
      "type.googleapis.com/shared.billing.v1.AuctionBillingEncrypted", 
      Syntax.PROTO_2, 
      null, 
      "shared/billing/v1/billing_encrypted.proto"
    ) {
      override fun encodedSize(value: AuctionBillingEncrypted): Int {
        var size = value.unknownFields.size
        // A null burl adds 0 bytes. As an example, a 3-byte price adds 5: one key byte for tag 2,
        // one length byte and the 3 data bytes.
        size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.burl)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(2, value.price)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.margin_on_dsp)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(4, value.margin_on_publisher)
        return size
      }

      override fun encode(writer: ProtoWriter, value: AuctionBillingEncrypted) {
        // A null burl writes nothing, so the optional field is simply omitted from the output.
        ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.burl)
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.price)
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.margin_on_dsp)
        ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.margin_on_publisher)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: AuctionBillingEncrypted) {
        // The reverse writer fills its buffer from the end, so fields are written in mirrored
        // order: unknown fields first and tag 1 last. This gives the same byte layout as the
        // forward encode.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.margin_on_publisher)
        ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.margin_on_dsp)
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.price)
        ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.burl)
      }

      override fun decode(reader: ProtoReader): AuctionBillingEncrypted {
        var burl: ByteString? = null
        var price: ByteString? = null
        var margin_on_dsp: ByteString? = null
        var margin_on_publisher: ByteString? = null
        // forEachTag returns the raw bytes gathered by readUnknownField. If a tag repeats, the
        // later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> burl = ProtoAdapter.BYTES.decode(reader)
            2 -> price = ProtoAdapter.BYTES.decode(reader)
            3 -> margin_on_dsp = ProtoAdapter.BYTES.decode(reader)
            4 -> margin_on_publisher = ProtoAdapter.BYTES.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AuctionBillingEncrypted(
          burl = burl,
          price = price ?: throw missingRequiredFields(price, "price"),
          margin_on_dsp = margin_on_dsp ?: throw missingRequiredFields(margin_on_dsp, "margin_on_dsp"),
          margin_on_publisher = margin_on_publisher ?: throw missingRequiredFields(margin_on_publisher, "margin_on_publisher"),
          unknownFields = unknownFields
        )
      }

      // Only the unknown fields are cleared; all four byte fields are kept as they are.
      override fun redact(value: AuctionBillingEncrypted): AuctionBillingEncrypted = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AuctionBillingEncrypted> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
