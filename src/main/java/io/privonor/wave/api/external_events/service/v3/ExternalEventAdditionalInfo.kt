/*
 * Defines an immutable proto2 message that pairs a required AdInfo and NetworkInfo with an
 * optional SKAdInfo. Its ProtoAdapter hands each field to that nested type's own ADAPTER. Sizing,
 * forward and reverse encoding, decoding and redaction all go through ADAPTER, which the base
 * class and the Parcelable CREATOR use as well. Decoding collects fields by tag and keeps
 * unrecognised tags as unknownFields, which are written back on encode. It refuses to build an
 * instance unless both tag 1 and tag 2 were seen. Redaction recurses into every nested message
 * present and drops the unknown bytes.
 */
package io.privonor.wave.api.external_events.service.v3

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
import io.privonor.wave.api.shared.external_events.ad_info.v1.AdInfo
import io.privonor.wave.api.shared.external_events.network_info.v1.NetworkInfo
import io.privonor.wave.api.shared.external_events.skad_info.v1.SKAdInfo
import okio.ByteString

/**
 * ad_info and network_info have no defaults, so callers must supply both; a null skad_info means
 * tag 3 is omitted on encode.
 */
class ExternalEventAdditionalInfo(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.shared.external_events.ad_info.v1.AdInfo#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val ad_info: AdInfo,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.external_events.network_info.v1.NetworkInfo#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val network_info: NetworkInfo,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.shared.external_events.skad_info.v1.SKAdInfo#ADAPTER",
    schemaIndex = 2,
  )
  val skad_info: SKAdInfo? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ExternalEventAdditionalInfo, Nothing>(ADAPTER, unknownFields) {
  /**
   * Each argument defaults to the current value; redact uses this to swap in redacted submessages
   * and empty unknown bytes in one step.
   */
  public fun copy(
    ad_info: AdInfo = this.ad_info,
    network_info: NetworkInfo = this.network_info,
    skad_info: SKAdInfo? = this.skad_info,
    unknownFields: ByteString = this.unknownFields,
  ): ExternalEventAdditionalInfo = ExternalEventAdditionalInfo(ad_info, network_info, skad_info,
      unknownFields)

  /**
   * Nested messages are compared with their own equals, after unknownFields, so any difference in
   * a submessage makes the outer messages unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ExternalEventAdditionalInfo) return false
    if (unknownFields != other.unknownFields) return false
    if (ad_info != other.ad_info) return false
    if (network_info != other.network_info) return false
    if (skad_info != other.skad_info) return false
    return true
  }

  public override fun hashCode(): Int {
    // Uses the inherited hashCode cache, where 0 means not yet computed. With unknown bytes
    // hashing to h, the result is ((h*37 + a)*37 + n)*37 + s, where s is 0 when skad_info is null.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + ad_info.hashCode()
      result = result * 37 + network_info.hashCode()
      result = result * 37 + (skad_info?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // Submessages are shown through their own toString, not through sanitize; skad_info is listed
    // only when present.
    result += """ad_info=$ad_info"""
    result += """network_info=$network_info"""
    if (skad_info != null) result += """skad_info=$skad_info"""
    return result.joinToString(prefix = "ExternalEventAdditionalInfo{", separator = ", ", postfix =
        "}")
  }

  @Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Shouldn't be used in Kotlin",
  )
  /**
   * Always throws; hidden from Kotlin by the HIDDEN deprecation level, with copy as the way to
   * derive changed instances.
   */
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public companion object {
    // Length-delimited proto2 adapter shared by the base class, encode, decode and CREATOR; its
    // type URL and proto path name the schema.
    @JvmField
    public val ADAPTER: ProtoAdapter<ExternalEventAdditionalInfo> =
        object : ProtoAdapter<ExternalEventAdditionalInfo>(
      FieldEncoding.LENGTH_DELIMITED, 
      ExternalEventAdditionalInfo::class, 
      "type.googleapis.com/external_events.service.v3.ExternalEventAdditionalInfo", 
      Syntax.PROTO_2, 
      null, 
      "external_events/service/v3/service.proto"
    ) {
      public override fun encodedSize(`value`: ExternalEventAdditionalInfo): Int {
        // For each present submessage, encodedSizeWithTag counts the tag, the length prefix and
        // the nested body; a null skad_info adds 0.
        var size = value.unknownFields.size
        size += AdInfo.ADAPTER.encodedSizeWithTag(1, value.ad_info)
        size += NetworkInfo.ADAPTER.encodedSizeWithTag(2, value.network_info)
        size += SKAdInfo.ADAPTER.encodedSizeWithTag(3, value.skad_info)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ExternalEventAdditionalInfo): Unit {
        // Writes tags 1, 2, 3 in order, then the unknown bytes; the byte count must match
        // encodedSize.
        AdInfo.ADAPTER.encodeWithTag(writer, 1, value.ad_info)
        NetworkInfo.ADAPTER.encodeWithTag(writer, 2, value.network_info)
        SKAdInfo.ADAPTER.encodeWithTag(writer, 3, value.skad_info)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter,
          `value`: ExternalEventAdditionalInfo): Unit {
        // The reverse writer builds output from the end, so writing unknown bytes and then tags 3
        // down to 1 yields the forward encoder's layout.
        writer.writeBytes(value.unknownFields)
        SKAdInfo.ADAPTER.encodeWithTag(writer, 3, value.skad_info)
        NetworkInfo.ADAPTER.encodeWithTag(writer, 2, value.network_info)
        AdInfo.ADAPTER.encodeWithTag(writer, 1, value.ad_info)
      }

      public override fun decode(reader: ProtoReader): ExternalEventAdditionalInfo {
        var ad_info: AdInfo? = null
        var network_info: NetworkInfo? = null
        var skad_info: SKAdInfo? = null
        // Each nested decode reads one length-delimited submessage; if a tag repeats, the later
        // submessage replaces the earlier one here rather than being merged with it.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> ad_info = AdInfo.ADAPTER.decode(reader)
            2 -> network_info = NetworkInfo.ADAPTER.decode(reader)
            3 -> skad_info = SKAdInfo.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // If tag 1 or tag 2 was never read, missingRequiredFields is thrown; ad_info is checked
        // first.
        return ExternalEventAdditionalInfo(
          ad_info = ad_info ?: throw missingRequiredFields(ad_info, "ad_info"),
          network_info = network_info ?: throw missingRequiredFields(network_info, "network_info"),
          skad_info = skad_info,
          unknownFields = unknownFields
        )
      }

      // Each nested adapter's redact is applied, the optional one only when non-null via let, and
      // unknown bytes are cleared; the result is a new instance.
      @Suppress("UNCHECKED_CAST")
      public override fun redact(`value`: ExternalEventAdditionalInfo): ExternalEventAdditionalInfo =
          value.copy(
        ad_info = AdInfo.ADAPTER.redact(value.ad_info),
        network_info = NetworkInfo.ADAPTER.redact(value.network_info),
        skad_info = value.skad_info?.let(SKAdInfo.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcels through ADAPTER, so a Parcel carries the same bytes that encode produces.
    @JvmField
    public val CREATOR: Parcelable.Creator<ExternalEventAdditionalInfo> = AndroidMessage.newCreator(ADAPTER)

    // Fixed serial version for Java serialization of this message.
    private const val serialVersionUID: Long = 0L
  }
}
