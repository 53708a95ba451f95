/*
 * Defines an immutable proto2 message with four string fields, where only bid_token is required,
 * plus the Wire ProtoAdapter that sizes, writes, reads and redacts it, and a Parcelable creator
 * built from that adapter. All binary work goes through ADAPTER. encodedSize adds the retained
 * unknown bytes to each field's size. The forward and reverse encoders write tags 1 to 4 so that
 * both produce the same byte order. decode rebuilds an instance and fails if tag 3 never arrives.
 * Unrecognised tags read during decode are kept in unknownFields and written back on encode, so
 * they survive a round trip.
 */
package io.privonor.wave.api.ext.adapter.vungle.v1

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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Only bid_token has no default, so every construction must supply it; a null optional field means
 * the tag is left out when encoding.
 */
class VungleRequestAdExt(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  val app_id: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 1,
  )
  val placement_reference_id: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  val bid_token: String,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3,
  )
  val publisher_account_id: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<VungleRequestAdExt, Nothing>(ADAPTER, unknownFields) {
  /**
   * Each argument defaults to the current value, so copy(bid_token = "x") changes only that field;
   * redact relies on this to drop just the unknown bytes.
   */
  public fun copy(
    app_id: String? = this.app_id,
    placement_reference_id: String? = this.placement_reference_id,
    bid_token: String = this.bid_token,
    publisher_account_id: String? = this.publisher_account_id,
    unknownFields: ByteString = this.unknownFields,
  ): VungleRequestAdExt = VungleRequestAdExt(app_id, placement_reference_id, bid_token,
      publisher_account_id, unknownFields)

  /**
   * unknownFields is compared before the declared fields, so two messages with identical strings
   * but different retained unknown bytes are not equal.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is VungleRequestAdExt) return false
    if (unknownFields != other.unknownFields) return false
    if (app_id != other.app_id) return false
    if (placement_reference_id != other.placement_reference_id) return false
    if (bid_token != other.bid_token) return false
    if (publisher_account_id != other.publisher_account_id) return false
    return true
  }

  public override fun hashCode(): Int {
    // Reads the cache held in the inherited hashCode field, where 0 stands for not yet computed;
    // fields are immutable, so a cached value stays valid.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0; e.g. if
      // unknownFields hashes to 1 and app_id is null, result is 37 before placement_reference_id
      // is mixed in.
      result = result * 37 + (app_id?.hashCode() ?: 0)
      result = result * 37 + (placement_reference_id?.hashCode() ?: 0)
      result = result * 37 + bid_token.hashCode()
      result = result * 37 + (publisher_account_id?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // Optional fields appear only when set, and each string passes through sanitize; bid_token is
    // always listed because it cannot be null.
    if (app_id != null) result += """app_id=${sanitize(app_id)}"""
    if (placement_reference_id != null) result +=
        """placement_reference_id=${sanitize(placement_reference_id)}"""
    result += """bid_token=${sanitize(bid_token)}"""
    if (publisher_account_id != null) result += """publisher_account_id=${sanitize(publisher_account_id)}"""
    // With only bid_token set, the output has the form VungleRequestAdExt{bid_token=...}.
    return result.joinToString(prefix = "VungleRequestAdExt{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Shouldn't be used in Kotlin",
  )
  /**
   * Always throws; the HIDDEN deprecation keeps Kotlin callers from seeing it, and copy covers the
   * same need.
   */
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public companion object {
    // Length-delimited proto2 adapter shared by the base class constructor, encode, decode and
    // CREATOR; the type URL and proto path identify the schema.
    @JvmField
    public val ADAPTER: ProtoAdapter<VungleRequestAdExt> =
        object : ProtoAdapter<VungleRequestAdExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      VungleRequestAdExt::class, 
      "type.googleapis.com/ext.adapter.vungle.v1.VungleRequestAdExt", 
      Syntax.PROTO_2, 
      null, 
      "ext/adapter/vungle/v1/ext.proto"
    ) {
      public override fun encodedSize(`value`: VungleRequestAdExt): Int {
        // Starts from the raw unknown-field bytes, then adds each tagged field; encodedSizeWithTag
        // yields 0 for a null value, so absent optional fields cost nothing.
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.placement_reference_id)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.bid_token)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.publisher_account_id)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: VungleRequestAdExt): Unit {
        // Writes tags in ascending order, then appends the unknown bytes; the total must equal
        // what encodedSize reported.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.placement_reference_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bid_token)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.publisher_account_id)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: VungleRequestAdExt): Unit {
        // ReverseProtoWriter fills its buffer back to front, so writing unknown bytes first and
        // tags 4 down to 1 produces the same layout as the forward encoder.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.publisher_account_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bid_token)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.placement_reference_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id)
      }

      public override fun decode(reader: ProtoReader): VungleRequestAdExt {
        var app_id: String? = null
        var placement_reference_id: String? = null
        var bid_token: String? = null
        var publisher_account_id: String? = null
        // forEachTag visits every tag and returns the bytes gathered by readUnknownField; a
        // repeated tag overwrites the earlier value, so the last one wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> app_id = ProtoAdapter.STRING.decode(reader)
            2 -> placement_reference_id = ProtoAdapter.STRING.decode(reader)
            3 -> bid_token = ProtoAdapter.STRING.decode(reader)
            4 -> publisher_account_id = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // If tag 3 never appeared, missingRequiredFields is thrown instead of building an
        // instance; absent optional fields stay null.
        return VungleRequestAdExt(
          app_id = app_id,
          placement_reference_id = placement_reference_id,
          bid_token = bid_token ?: throw missingRequiredFields(bid_token, "bid_token"),
          publisher_account_id = publisher_account_id,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are removed; all four strings, bid_token included, are kept
      // unchanged in the redacted copy.
      @Suppress("UNCHECKED_CAST")
      public override fun redact(`value`: VungleRequestAdExt): VungleRequestAdExt =
          value.copy(unknownFields = ByteString.EMPTY)
    }

    // Parcels through ADAPTER, so a Parcel carries the same protobuf bytes that encode writes.
    @JvmField
    public val CREATOR: Parcelable.Creator<VungleRequestAdExt> = AndroidMessage.newCreator(ADAPTER)

    // Fixed serial version for Java serialization of this message.
    private const val serialVersionUID: Long = 0L
  }
}
