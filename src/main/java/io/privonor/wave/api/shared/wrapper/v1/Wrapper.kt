/*
 * Holds two required strings, type and version, as a proto2 message that can be written to and
 * read from protobuf bytes and passed through an Android Parcel. The companion ADAPTER does all
 * size computation, encoding, decoding and redaction, and CREATOR builds on that same adapter.
 * Tags other than 1 and 2 are kept as unknownFields on decode and written back on encode, so they
 * survive a round trip. Instances are immutable; copy makes changed versions.
 */
package io.privonor.wave.api.shared.wrapper.v1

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
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Wraps a message together with its type and version.
 */
@Suppress(
  "NAME_SHADOWING",
  "DEPRECATION",
)
@java.lang.SuppressWarnings("all")
class Wrapper(
  /**
   * fully qualified type of the wrapped message
   */
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val type: String,
  /**
   * version of the wrapped message
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val version: String,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Wrapper, Nothing>(ADAPTER, unknownFields) {
  fun copy(
    type: String = this.type,
    version: String = this.version,
    unknownFields: ByteString = this.unknownFields,
  ): Wrapper = Wrapper(type, version, unknownFields)

  /**
   * Equality also compares the preserved unknownFields, so two wrappers with the same type and
   * version but different unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Wrapper) return false
    if (unknownFields != other.unknownFields) return false
    if (type != other.type) return false
    if (version != other.version) return false
    return true
  }

  /**
   * The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a value
   * that really hashes to 0 is recomputed on each call. It folds in unknownFields, then type, then
   * version, multiplying by 37 at each step.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + type.hashCode()
      result = result * 37 + version.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """type=${sanitize(type)}"""
    result += """version=${sanitize(version)}"""
    return result.joinToString(prefix = "Wrapper{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError; copy is the way to get a changed instance.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Wrapper> = object : ProtoAdapter<Wrapper>(
      FieldEncoding.LENGTH_DELIMITED, 
      Wrapper::class, 
      "type.googleapis.com/shared.wrapper.v1.Wrapper",
      Syntax.PROTO_2, 
      null, 
      "shared/wrapper/v1/wrapper.proto"
    ) {
      // The total is the unknown bytes plus each field with its tag header, and it must stay in
      // step with what encode writes.
      override fun encodedSize(`value`: Wrapper): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.type)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.version)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: Wrapper) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields go in backwards: unknown
      // bytes, then tag 2, then tag 1. This gives the same byte order as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: Wrapper) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type)
      }

      // Both fields start as null. If a tag repeats, the last value read wins, and if either
      // required tag never appears, missingRequiredFields is thrown instead of a message being
      // built.
      override fun decode(reader: ProtoReader): Wrapper {
        var type: String? = null
        var version: String? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> type = ProtoAdapter.STRING.decode(reader)
            2 -> version = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Wrapper(
          type = type ?: throw missingRequiredFields(type, "type"),
          version = version ?: throw missingRequiredFields(version, "version"),
          unknownFields = unknownFields
        )
      }

      // Redaction only drops unknownFields; type and version are kept as they are.
      override fun redact(`value`: Wrapper): Wrapper = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Wrapper> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
