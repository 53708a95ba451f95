/*
 * Carries six optional attributes, five strings and an install time held as a nested Timestamp,
 * and converts them to and from the protobuf wire format. As with Timestamp, the companion ADAPTER
 * computes sizes, encodes, decodes and redacts, AndroidMessage uses it for serialization, and
 * CREATOR uses it for Parcelable. Unrecognised tags survive a round trip in unknownFields. Every
 * field defaults to null and a null field is absent from the encoded bytes, so UA() with no
 * arguments encodes to zero bytes. Every step for installed_at is delegated to Timestamp.ADAPTER,
 * so the nested message's rules, including its required milliseconds, also apply inside UA.
 */
package io.privonor.wave.api.shared.ua.v1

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
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import kotlin.DeprecationLevel
import okio.ByteString

class UA(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  val channel: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 1,
  )
  val network: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  val ua_sub_publisher_clear_text: String? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3,
  )
  val ua_sub_publisher_encrypted: String? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 4,
  )
  val sub_id: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
    schemaIndex = 5,
  )
  val installed_at: Timestamp? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<UA, Nothing>(ADAPTER, unknownFields) {
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is UA) return false
    // Unknown bytes count toward equality here as they do in Timestamp.
    if (unknownFields != other.unknownFields) return false
    if (channel != other.channel) return false
    if (network != other.network) return false
    if (ua_sub_publisher_clear_text != other.ua_sub_publisher_clear_text) return false
    if (ua_sub_publisher_encrypted != other.ua_sub_publisher_encrypted) return false
    if (sub_id != other.sub_id) return false
    // This uses Timestamp.equals, so differing unknown bytes inside the nested timestamp also make
    // two UA values unequal.
    if (installed_at != other.installed_at) return false
    return true
  }

  /**
   * Fields are mixed in declaration order with a factor of 37, and a null field contributes 0.
   * Reordering these lines changes every cached hash but keeps the hash consistent with equals.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (channel?.hashCode() ?: 0)
      result = result * 37 + (network?.hashCode() ?: 0)
      result = result * 37 + (ua_sub_publisher_clear_text?.hashCode() ?: 0)
      result = result * 37 + (ua_sub_publisher_encrypted?.hashCode() ?: 0)
      result = result * 37 + (sub_id?.hashCode() ?: 0)
      result = result * 37 + (installed_at?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Only non-null fields appear in the output, so a UA with just sub_id set prints a single entry
   * inside UA{...}. Each string passes through sanitize before the entries are joined.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (channel != null) result += """channel=${sanitize(channel)}"""
    if (network != null) result += """network=${sanitize(network)}"""
    if (ua_sub_publisher_clear_text != null) result +=
        """ua_sub_publisher_clear_text=${sanitize(ua_sub_publisher_clear_text)}"""
    if (ua_sub_publisher_encrypted != null) result +=
        """ua_sub_publisher_encrypted=${sanitize(ua_sub_publisher_encrypted)}"""
    if (sub_id != null) result += """sub_id=${sanitize(sub_id)}"""
    // The nested value is printed by Timestamp.toString, for example
    // installed_at=Timestamp{milliseconds=5}, without going through sanitize.
    if (installed_at != null) result += """installed_at=$installed_at"""
    return result.joinToString(prefix = "UA{", separator = ", ", postfix = "}")
  }

  /**
   * Any argument left out keeps its current value, including the retained unknown bytes.
   */
  fun copy(
    channel: String? = this.channel,
    network: String? = this.network,
    ua_sub_publisher_clear_text: String? = this.ua_sub_publisher_clear_text,
    ua_sub_publisher_encrypted: String? = this.ua_sub_publisher_encrypted,
    sub_id: String? = this.sub_id,
    installed_at: Timestamp? = this.installed_at,
    unknownFields: ByteString = this.unknownFields,
  ): UA = UA(channel, network, ua_sub_publisher_clear_text, ua_sub_publisher_encrypted, sub_id,
      installed_at, unknownFields)

  @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    val ADAPTER: ProtoAdapter<UA> = object : ProtoAdapter<UA>(
      FieldEncoding.LENGTH_DELIMITED, 
      UA::class, 
      "type.googleapis.com/shared.ua.v1.UA", 
      Syntax.PROTO_2, 
      null, 
      "shared/ua/v1/ua.proto"
    ) {
      // Each null field adds 0. installed_at is length-delimited, so it costs a key byte, a length
      // varint and the nested size. For example, Timestamp(milliseconds = 5) is 2 bytes inside, so
      // it adds 1 + 1 + 2 = 4.
      override fun encodedSize(value: UA): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.channel)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.network)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.ua_sub_publisher_clear_text)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.ua_sub_publisher_encrypted)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.sub_id)
        size += Timestamp.ADAPTER.encodedSizeWithTag(6, value.installed_at)
        return size
      }

      // Fields are written in ascending tag order, and unknown bytes are appended last.
      override fun encode(writer: ProtoWriter, value: UA) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.channel)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.network)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ua_sub_publisher_clear_text)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ua_sub_publisher_encrypted)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sub_id)
        Timestamp.ADAPTER.encodeWithTag(writer, 6, value.installed_at)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the back, so writing unknownFields first and then
      // tags 6 down to 1 gives the same bytes as the forward encode. This includes the nested
      // timestamp's length prefix, which the reverse writer can place after its body has been
      // written.
      override fun encode(writer: ReverseProtoWriter, value: UA) {
        writer.writeBytes(value.unknownFields)
        Timestamp.ADAPTER.encodeWithTag(writer, 6, value.installed_at)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sub_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ua_sub_publisher_encrypted)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ua_sub_publisher_clear_text)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.network)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.channel)
      }

      override fun decode(reader: ProtoReader): UA {
        var channel: String? = null
        var network: String? = null
        var ua_sub_publisher_clear_text: String? = null
        var ua_sub_publisher_encrypted: String? = null
        var sub_id: String? = null
        var installed_at: Timestamp? = null
        // Tags may arrive in any order. A repeated tag keeps its last value, and tags outside 1 to
        // 6 are collected into the returned unknown bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> channel = ProtoAdapter.STRING.decode(reader)
            2 -> network = ProtoAdapter.STRING.decode(reader)
            3 -> ua_sub_publisher_clear_text = ProtoAdapter.STRING.decode(reader)
            4 -> ua_sub_publisher_encrypted = ProtoAdapter.STRING.decode(reader)
            5 -> sub_id = ProtoAdapter.STRING.decode(reader)
            // The nested decode reads only this field's length-delimited bytes. If those bytes
            // lack milliseconds, it throws and the whole UA decode fails.
            6 -> installed_at = Timestamp.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return UA(
          channel = channel,
          network = network,
          ua_sub_publisher_clear_text = ua_sub_publisher_clear_text,
          ua_sub_publisher_encrypted = ua_sub_publisher_encrypted,
          sub_id = sub_id,
          installed_at = installed_at,
          unknownFields = unknownFields
        )
      }

      // The nested timestamp is redacted too, which clears its unknown bytes. The five string
      // fields are kept as they are.
      override fun redact(value: UA): UA = value.copy(
        installed_at = value.installed_at?.let(Timestamp.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<UA> = AndroidMessage.newCreator(ADAPTER)
  }
}
