/*
 * Defines an immutable proto2 message that carries privacy-consent signals: a consent string, a
 * GDPR flag, a map from vendor id to boolean, and three optional boolean flags. The companion
 * ADAPTER turns instances into wire bytes and back. encodedSize, both encode overloads and decode
 * all use tags 1 to 6 for the same fields. CREATOR parcels instances on Android through that same
 * adapter. A field that is absent on the wire decodes as null, or as an empty map. Tags the
 * decoder does not recognise are kept in unknownFields and written out again on encode.
 */
package io.privonor.wave.api.ssp.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireField
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString
import kotlin.DeprecationLevel

/**
 * Every constructor parameter has a default, so a message can be built or decoded with any subset
 * of fields; a null field is left out on encode rather than written as false or an empty string.
 */
class Consent(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  public val tc_string: String? = null,
  /**
   * True if gdpr applies
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 1,
  )
  public val gdpr_applies: Boolean? = null,
  additional_vendors: Map<Int, Boolean> = emptyMap(),
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 3,
  )
  public val coppa: Boolean? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 4,
  )
  public val do_not_sell: Boolean? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 5,
  )
  public val has_user_consent: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Consent, Nothing>(ADAPTER, unknownFields) {
  /**
   * additional vendor ids
   */
  @field:WireField(
    tag = 3,
    keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 2,
  )
  /**
   * The argument goes through immutableCopyOf, so later changes to the caller's map, such as the
   * mutable map that decode fills, do not show through this property.
   */
  public val additional_vendors: Map<Int, Boolean> = immutableCopyOf("additional_vendors",
      additional_vendors)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, and HIDDEN keeps it out of Kotlin code; to get a changed message, use copy
   * instead.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * unknownFields takes part in equality, so two messages with the same known fields but different
   * unrecognised bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Consent) return false
    if (unknownFields != other.unknownFields) return false
    if (tc_string != other.tc_string) return false
    if (gdpr_applies != other.gdpr_applies) return false
    if (additional_vendors != other.additional_vendors) return false
    if (coppa != other.coppa) return false
    if (do_not_sell != other.do_not_sell) return false
    if (has_user_consent != other.has_user_consent) return false
    return true
  }

  /**
   * The hash is cached in the inherited hashCode field, where 0 means not computed yet; a message
   * whose hash really comes out as 0 is recomputed on every call. Each step multiplies by 37, so
   * swapping the values of two fields usually changes the result.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (tc_string?.hashCode() ?: 0)
      result = result * 37 + (gdpr_applies?.hashCode() ?: 0)
      result = result * 37 + additional_vendors.hashCode()
      result = result * 37 + (coppa?.hashCode() ?: 0)
      result = result * 37 + (do_not_sell?.hashCode() ?: 0)
      result = result * 37 + (has_user_consent?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Only non-null fields and a non-empty vendor map are listed, tc_string is passed through
   * sanitize, and unknownFields is never shown; for example, Consent(coppa = true) prints
   * Consent{coppa=true}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (tc_string != null) result += """tc_string=${sanitize(tc_string)}"""
    if (gdpr_applies != null) result += """gdpr_applies=$gdpr_applies"""
    if (additional_vendors.isNotEmpty()) result += """additional_vendors=$additional_vendors"""
    if (coppa != null) result += """coppa=$coppa"""
    if (do_not_sell != null) result += """do_not_sell=$do_not_sell"""
    if (has_user_consent != null) result += """has_user_consent=$has_user_consent"""
    return result.joinToString(prefix = """Consent{""", separator = """, """, postfix = """}""")
  }

  /**
   * Builds a new Consent, so the additional_vendors argument is copied again by the constructor;
   * any argument left out keeps this message's value.
   */
  public fun copy(
    tc_string: String? = this.tc_string,
    gdpr_applies: Boolean? = this.gdpr_applies,
    additional_vendors: Map<Int, Boolean> = this.additional_vendors,
    coppa: Boolean? = this.coppa,
    do_not_sell: Boolean? = this.do_not_sell,
    has_user_consent: Boolean? = this.has_user_consent,
    unknownFields: ByteString = this.unknownFields,
  ): Consent = Consent(tc_string, gdpr_applies, additional_vendors, coppa, do_not_sell,
      has_user_consent, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Consent> = object : ProtoAdapter<Consent>(
      FieldEncoding.LENGTH_DELIMITED, 
      Consent::class, 
      "type.googleapis.com/ssp.service.v1.Consent", 
      PROTO_2, 
      null, 
      "ssp/service/v1/consent.proto"
    ) {
      // Created on first use; on the wire, each map entry is its own tag-3 record with an INT32
      // key and a BOOL value.
      private val vendorMapAdapter: ProtoAdapter<Map<Int, Boolean>> by lazy {
          ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.BOOL) }

      // Must equal the number of bytes encode writes; null fields and an empty map add 0.
      override fun encodedSize(`value`: Consent): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.tc_string)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.gdpr_applies)
        size += vendorMapAdapter.encodedSizeWithTag(3, value.additional_vendors)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.coppa)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.do_not_sell)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.has_user_consent)
        return size
      }

      // Writes the fields in ascending tag order and then appends the unrecognised bytes
      // unchanged.
      override fun encode(writer: ProtoWriter, `value`: Consent) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tc_string)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.gdpr_applies)
        vendorMapAdapter.encodeWithTag(writer, 3, value.additional_vendors)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.coppa)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.do_not_sell)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_user_consent)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so the calls run in the opposite order
      // to give the same layout as the forward encode: tag 1 first and unknownFields last.
      override fun encode(writer: ReverseProtoWriter, `value`: Consent) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_user_consent)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.do_not_sell)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.coppa)
        vendorMapAdapter.encodeWithTag(writer, 3, value.additional_vendors)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.gdpr_applies)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tc_string)
      }

      // Every field starts as null or an empty map, so a tag that never appears leaves its default
      // in place.
      override fun decode(reader: ProtoReader): Consent {
        var tc_string: String? = null
        var gdpr_applies: Boolean? = null
        val additional_vendors = mutableMapOf<Int, Boolean>()
        var coppa: Boolean? = null
        var do_not_sell: Boolean? = null
        var has_user_consent: Boolean? = null
        // forEachTag visits each tag until the message ends and returns the bytes collected by
        // readUnknownField.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If a scalar tag appears more than once, the last value read wins.
            1 -> tc_string = ProtoAdapter.STRING.decode(reader)
            2 -> gdpr_applies = ProtoAdapter.BOOL.decode(reader)
            // Each tag-3 record holds one entry, so putAll merges them one by one; for a key that
            // repeats, the later value replaces the earlier one.
            3 -> additional_vendors.putAll(vendorMapAdapter.decode(reader))
            4 -> coppa = ProtoAdapter.BOOL.decode(reader)
            5 -> do_not_sell = ProtoAdapter.BOOL.decode(reader)
            6 -> has_user_consent = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Consent(
          tc_string = tc_string,
          gdpr_applies = gdpr_applies,
          additional_vendors = additional_vendors,
          coppa = coppa,
          do_not_sell = do_not_sell,
          has_user_consent = has_user_consent,
          unknownFields = unknownFields
        )
      }

      // Clears only unknownFields; tc_string and every flag are kept as they are.
      override fun redact(`value`: Consent): Consent = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcels go through ADAPTER, so a message written to a parcel and read back is equal to the
    // original, unknown fields included.
    @JvmField
    public val CREATOR: Parcelable.Creator<Consent> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
