/*
 * Holds a configuration request as an immutable Wire proto2 message with a repeated language list,
 * an optional integer version and an optional user id, and converts it to and from protobuf bytes
 * and Android Parcels. ADAPTER handles sizing, forward and reverse encoding, decoding and
 * redaction, and CREATOR parcels through that adapter. Unset optional fields stay null, and
 * unrecognised tags are kept in unknownFields so that re-encoding preserves them.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

public class ConfigRequest(
  preferred_languages: List<String> = emptyList(),
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 1,
  )
  public val tcf_config_version: Int? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  public val user_id: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ConfigRequest, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 0,
  )
  /**
   * Copied into an unmodifiable list at construction; the languages keep the order given, and an
   * empty list means none were sent.
   */
  public val preferred_languages: List<String> = immutableCopyOf("preferred_languages",
      preferred_languages)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ConfigRequest) return false
    // Equality also compares the retained unknown bytes, not only the three declared fields.
    if (unknownFields != other.unknownFields) return false
    if (preferred_languages != other.preferred_languages) return false
    if (tcf_config_version != other.tcf_config_version) return false
    if (user_id != other.user_id) return false
    return true
  }

  override fun hashCode(): Int {
    // Cached in the base class field after the first call, with 0 marking it as uncomputed; null
    // fields add 0 before each multiply by 37.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + preferred_languages.hashCode()
      result = result * 37 + (tcf_config_version?.hashCode() ?: 0)
      result = result * 37 + (user_id?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // String values pass through sanitize before printing, so the user id and languages appear in
    // escaped form; unset fields are left out, which gives ConfigRequest{} for an empty request.
    if (preferred_languages.isNotEmpty()) result += """preferred_languages=${sanitize(preferred_languages)}"""
    if (tcf_config_version != null) result += """tcf_config_version=$tcf_config_version"""
    if (user_id != null) result += """user_id=${sanitize(user_id)}"""
    return result.joinToString(prefix = "ConfigRequest{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing {
    throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")
  }

  public fun copy(
    preferred_languages: List<String> = this.preferred_languages,
    tcf_config_version: Int? = this.tcf_config_version,
    user_id: String? = this.user_id,
    unknownFields: ByteString = this.unknownFields,
  ): ConfigRequest = ConfigRequest(preferred_languages, tcf_config_version, user_id, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ConfigRequest> = object : ProtoAdapter<ConfigRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      ConfigRequest::class, 
      "type.googleapis.com/config.service.v1.ConfigRequest", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // Each language adds its own key, length prefix and bytes, so ["en", "de"] gives 2 × (1 + 1
      // + 2) = 8 bytes. tcf_config_version = 2 adds 2 bytes, while a negative value takes 11
      // because INT32 sign-extends to a ten-byte varint.
      override fun encodedSize(`value`: ConfigRequest): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.preferred_languages)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.tcf_config_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
        return size
      }

      // The forward order is tags 1, 2 and 3, then the unknown bytes; the reverse encode below
      // writes the same pieces backwards, so both writers yield identical output.
      override fun encode(writer: ProtoWriter, `value`: ConfigRequest) {
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.preferred_languages)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.tcf_config_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: ConfigRequest) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.tcf_config_version)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.preferred_languages)
      }

      override fun decode(reader: ProtoReader): ConfigRequest {
        val preferred_languages = mutableListOf<String>()
        var tcf_config_version: Int? = null
        var user_id: String? = null
        // Every tag-1 entry appends a language in stream order; a repeated tag 2 or 3 keeps the
        // last value, and other tags go to unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> preferred_languages.add(ProtoAdapter.STRING.decode(reader))
            2 -> tcf_config_version = ProtoAdapter.INT32.decode(reader)
            3 -> user_id = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ConfigRequest(
          preferred_languages = preferred_languages,
          tcf_config_version = tcf_config_version,
          user_id = user_id,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are dropped; user_id, the languages and the version are all kept as
      // they are.
      override fun redact(`value`: ConfigRequest): ConfigRequest = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    @JvmField
    public val CREATOR: Parcelable.Creator<ConfigRequest> = AndroidMessage.newCreator(ADAPTER)
  }
}
