/*
 * Holds one optional-field configuration record and converts it to and from the protobuf wire
 * format, and into an Android Parcel. The companion ADAPTER does every conversion: encodedSize and
 * the two encode methods write tags 1 to 9 plus any retained unknown bytes, decode rebuilds an
 * instance, and redact strips the unknown bytes. The class passes ADAPTER to its base class, and
 * CREATOR reuses it so that parcelling and wire bytes stay in step. Instances are immutable, and
 * copy is the way to change a field.
 */
package io.privonor.wave.api.config.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Every field is nullable, and null means the tag was absent from the input; tag numbers on the
 * annotations must match those used by ADAPTER. Bytes for tags this class does not know are kept
 * in unknownFields, so a decode then encode round trip does not lose them.
 */
class TCF(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0
  )
  val config_url: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 1
  )
  val config_version: Int? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2
  )
  val config_language: String? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3
  )
  val publisher_country_code: String? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 4
  )
  val publisher_privacy_policy_url: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 5
  )
  val tcf_applies: Boolean? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 6
  )
  val purpose_one_treatment: Boolean? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 7
  )
  val cmp_version: Int? = null,
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 8
  )
  val translations_language: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<TCF, Nothing>(ADAPTER, unknownFields) {

  /**
   * Compares unknownFields first, so two messages with identical known fields but different
   * unrecognised bytes are not equal; every one of the nine fields must also match, with null
   * equal only to null.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TCF) return false
    if (unknownFields != other.unknownFields) return false
    if (config_url != other.config_url) return false
    if (config_version != other.config_version) return false
    if (config_language != other.config_language) return false
    if (publisher_country_code != other.publisher_country_code) return false
    if (publisher_privacy_policy_url != other.publisher_privacy_policy_url) return false
    if (tcf_applies != other.tcf_applies) return false
    if (purpose_one_treatment != other.purpose_one_treatment) return false
    if (cmp_version != other.cmp_version) return false
    if (translations_language != other.translations_language) return false
    return true
  }

  /**
   * Caches the result in the inherited hashCode field, using 0 as "not yet computed". A message
   * whose hash actually works out to 0 is therefore recomputed on every call. Each step multiplies
   * by 37 and adds the field's hash, or 0 for a null field. The fields are folded in the same
   * order that equals checks them, so equal messages always get equal hashes.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (config_url?.hashCode() ?: 0)
      result = result * 37 + (config_version?.hashCode() ?: 0)
      result = result * 37 + (config_language?.hashCode() ?: 0)
      result = result * 37 + (publisher_country_code?.hashCode() ?: 0)
      result = result * 37 + (publisher_privacy_policy_url?.hashCode() ?: 0)
      result = result * 37 + (tcf_applies?.hashCode() ?: 0)
      result = result * 37 + (purpose_one_treatment?.hashCode() ?: 0)
      result = result * 37 + (cmp_version?.hashCode() ?: 0)
      result = result * 37 + (translations_language?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Lists only non-null fields, in tag order. Strings go through sanitize, while numbers and
   * booleans are printed raw. For example, TCF(config_version = 3, tcf_applies = true) prints
   * "TCF{config_version=3, tcf_applies=true}", and a message with no fields set prints "TCF{}".
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (config_url != null) result += """config_url=${sanitize(config_url)}"""
    if (config_version != null) result += """config_version=$config_version"""
    if (config_language != null) result += """config_language=${sanitize(config_language)}"""
    if (publisher_country_code != null) result +=
        """publisher_country_code=${sanitize(publisher_country_code)}"""
    if (publisher_privacy_policy_url != null) result +=
        """publisher_privacy_policy_url=${sanitize(publisher_privacy_policy_url)}"""
    if (tcf_applies != null) result += """tcf_applies=$tcf_applies"""
    if (purpose_one_treatment != null) result += """purpose_one_treatment=$purpose_one_treatment"""
    if (cmp_version != null) result += """cmp_version=$cmp_version"""
    if (translations_language != null) result +=
        """translations_language=${sanitize(translations_language)}"""
    return result.joinToString(prefix = "TCF{", separator = ", ", postfix = "}")
  }

  /**
   * Hidden from Kotlin callers and always throws AssertionError if reached; use copy to derive a
   * changed instance.
   */
  @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Each parameter defaults to the current value, so a caller names only what changes; to clear a
   * field, pass null explicitly. Unknown bytes carry over unless overridden.
   */
  fun copy(
    config_url: String? = this.config_url,
    config_version: Int? = this.config_version,
    config_language: String? = this.config_language,
    publisher_country_code: String? = this.publisher_country_code,
    publisher_privacy_policy_url: String? = this.publisher_privacy_policy_url,
    tcf_applies: Boolean? = this.tcf_applies,
    purpose_one_treatment: Boolean? = this.purpose_one_treatment,
    cmp_version: Int? = this.cmp_version,
    translations_language: String? = this.translations_language,
    unknownFields: ByteString = this.unknownFields,
  ): TCF = TCF(config_url, config_version, config_language, publisher_country_code,
      publisher_privacy_policy_url, tcf_applies, purpose_one_treatment, cmp_version,
      translations_language, unknownFields)

  companion object {
    // The single codec for this type. It declares length-delimited encoding, proto2 syntax, the
    // type URL and the source proto path. It must be initialised before any instance is built,
    // because the constructor hands it to AndroidMessage.
    @JvmField
    val ADAPTER: ProtoAdapter<TCF> = object : ProtoAdapter<TCF>(
      FieldEncoding.LENGTH_DELIMITED, 
      TCF::class, 
      "type.googleapis.com/config.service.v1.TCF", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // Must agree byte for byte with both encode methods. It sums the retained unknown bytes and
      // each field's tagged size, and a null field adds nothing.
      override fun encodedSize(`value`: TCF): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_url)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.config_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.config_language)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.publisher_country_code)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.publisher_privacy_policy_url)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.tcf_applies)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.purpose_one_treatment)
        size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.cmp_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.translations_language)
        return size
      }

      // Writes tags in ascending order 1 to 9, skipping nulls, and appends the unknown bytes last.
      override fun encode(writer: ProtoWriter, `value`: TCF) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_url)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.config_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.config_language)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.publisher_country_code)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.publisher_privacy_policy_url)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.tcf_applies)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.purpose_one_treatment)
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.cmp_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.translations_language)
        writer.writeBytes(value.unknownFields)
      }

      // A reverse writer builds output from the end backwards. Writing unknown bytes first and
      // then tags 9 down to 1 yields the same layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: TCF) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.translations_language)
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.cmp_version)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.purpose_one_treatment)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.tcf_applies)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.publisher_privacy_policy_url)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.publisher_country_code)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.config_language)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.config_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_url)
      }

      // Locals start as null so that absent tags decode to null. If a tag appears more than once,
      // the later value overwrites the earlier one. Any other tag is read by readUnknownField, and
      // forEachTag returns those bytes as unknownFields, so they survive the round trip.
      override fun decode(reader: ProtoReader): TCF {
        var config_url: String? = null
        var config_version: Int? = null
        var config_language: String? = null
        var publisher_country_code: String? = null
        var publisher_privacy_policy_url: String? = null
        var tcf_applies: Boolean? = null
        var purpose_one_treatment: Boolean? = null
        var cmp_version: Int? = null
        var translations_language: String? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> config_url = ProtoAdapter.STRING.decode(reader)
            2 -> config_version = ProtoAdapter.INT32.decode(reader)
            3 -> config_language = ProtoAdapter.STRING.decode(reader)
            4 -> publisher_country_code = ProtoAdapter.STRING.decode(reader)
            5 -> publisher_privacy_policy_url = ProtoAdapter.STRING.decode(reader)
            6 -> tcf_applies = ProtoAdapter.BOOL.decode(reader)
            7 -> purpose_one_treatment = ProtoAdapter.BOOL.decode(reader)
            8 -> cmp_version = ProtoAdapter.INT32.decode(reader)
            9 -> translations_language = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return TCF(
          config_url = config_url,
          config_version = config_version,
          config_language = config_language,
          publisher_country_code = publisher_country_code,
          publisher_privacy_policy_url = publisher_privacy_policy_url,
          tcf_applies = tcf_applies,
          purpose_one_treatment = purpose_one_treatment,
          cmp_version = cmp_version,
          translations_language = translations_language,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are dropped; no field here is marked for redaction, so all nine
      // known values pass through unchanged.
      override fun redact(`value`: TCF): TCF = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    // Pins the serialized form's version so Java serialization of this class stays compatible.
    private const val serialVersionUID: Long = 0L

    // Android looks up a static field named CREATOR to unparcel the type, and @JvmField exposes it
    // as one. The creator delegates to ADAPTER, so parcelled content uses the same wire bytes as
    // encode and decode.
    @JvmField
    val CREATOR: Parcelable.Creator<TCF> = AndroidMessage.newCreator(ADAPTER)
  }
}
