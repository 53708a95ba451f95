/*
 * Pairs a required name string with a required AdvancedBidding value as an immutable proto2 Wire
 * message usable in Android parcels. The companion ADAPTER writes tag 1 for name, then tag 2 for
 * advanced_bidding, then any retained unknown bytes, handing tag 2 to AdvancedBidding.ADAPTER.
 * decode rebuilds the pair and refuses input that lacks either field. equals, hashCode and
 * toString cover both fields plus unknownFields, and CREATOR routes parcelling through the same
 * ADAPTER.
 */
package io.privonor.wave.api.shared.bidding.v1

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
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import okio.ByteString

/**
 * Both fields are non-null, so any constructed instance has them. Only decode meets input where
 * they can be missing.
 */
class BidderInfo(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val name: String,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val advanced_bidding: AdvancedBidding,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<BidderInfo, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws and is hidden from Kotlin callers, so changed instances must come from copy.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public fun copy(
    name: String = this.name,
    advanced_bidding: AdvancedBidding = this.advanced_bidding,
    unknownFields: ByteString = this.unknownFields,
  ): BidderInfo = BidderInfo(name, advanced_bidding, unknownFields)

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is BidderInfo) return false
    // Retained unknown bytes count toward equality, so otherwise equal messages with different
    // unknown fields are unequal.
    if (unknownFields != other.unknownFields) return false
    if (name != other.name) return false
    if (advanced_bidding != other.advanced_bidding) return false
    return true
  }

  public override fun hashCode(): Int {
    // The cached value 0 means not yet computed, so a result that happens to be 0 is recomputed on
    // each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Both fields are non-null, so they need no zero fallback, unlike optional fields.
      result = result * 37 + name.hashCode()
      result = result * 37 + advanced_bidding.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // name passes through sanitize before joining, while advanced_bidding prints through its own
    // toString. Both always appear because neither can be null.
    result += """name=${sanitize(name)}"""
    result += """advanced_bidding=$advanced_bidding"""
    return result.joinToString(prefix = "BidderInfo{", separator = ", ", postfix = "}")
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<BidderInfo> = object : ProtoAdapter<BidderInfo>(
      FieldEncoding.LENGTH_DELIMITED, 
      BidderInfo::class, 
      "type.googleapis.com/shared.bidding.v1.BidderInfo", 
      Syntax.PROTO_2, 
      null, 
      "shared/bidding/v1/bidding.proto"
    ) {
      public override fun encodedSize(`value`: BidderInfo): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
        // The tag 2 size is whatever AdvancedBidding.ADAPTER reports for the value plus tag
        // overhead, so changes in that adapter change this total.
        size += AdvancedBidding.ADAPTER.encodedSizeWithTag(2, value.advanced_bidding)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: BidderInfo) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
        AdvancedBidding.ADAPTER.encodeWithTag(writer, 2, value.advanced_bidding)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer prepends, so writing unknownFields first and tag 1 last yields the same
      // final byte order as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: BidderInfo) {
        writer.writeBytes(value.unknownFields)
        AdvancedBidding.ADAPTER.encodeWithTag(writer, 2, value.advanced_bidding)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
      }

      @Suppress("DEPRECATION")
      public override fun decode(reader: ProtoReader): BidderInfo {
        // Locals start null so the end of decode can tell which required fields actually appeared.
        var name: String? = null
        var advanced_bidding: AdvancedBidding? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> name = ProtoAdapter.STRING.decode(reader)
            // If AdvancedBidding.ADAPTER throws EnumConstantNotFoundException, the unrecognized
            // number is kept under tag 2 as a varint unknown field rather than failing the read.
            // advanced_bidding then stays null unless another tag 2 occurrence decodes.
            2 -> try {
              advanced_bidding = AdvancedBidding.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // A missing name or advanced_bidding makes decode throw the error built by
        // missingRequiredFields. For example, bytes holding only tag 1 never produce an instance.
        return BidderInfo(
          name = name ?: throw missingRequiredFields(name, "name"),
          advanced_bidding = advanced_bidding ?:
              throw missingRequiredFields(advanced_bidding, "advanced_bidding"),
          unknownFields = unknownFields
        )
      }

      // Only unknownFields are cleared. name and advanced_bidding are copied unchanged, and
      // advanced_bidding is not passed through its own redact.
      public override fun redact(`value`: BidderInfo): BidderInfo = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<BidderInfo> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
