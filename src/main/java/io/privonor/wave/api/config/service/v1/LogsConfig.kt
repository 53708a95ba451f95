/*
 * Holds a proto2 message with a required boolean and a repeated list of SDKLogMessage entries,
 * plus equality, hashing and text forms. Its companion ADAPTER handles sizing, encoding, decoding
 * and redaction. Decoding gathers fields by tag, then builds the object, failing if tag 1 never
 * appeared. The two encode methods write the same fields in opposite orders to suit forward and
 * reverse writers. CREATOR passes the message through Android Parcels using that adapter.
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
import com.squareup.wire.internal.missingRequiredFields
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage
import kotlin.DeprecationLevel
import okio.ByteString

class LogsConfig(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val enabled: Boolean,
  disabled_logs: List<SDKLogMessage> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<LogsConfig, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 1,
  )
  /**
   * Stored through immutableCopyOf, so the field is exposed as a read-only list whatever list the
   * caller passed.
   */
  val disabled_logs: List<SDKLogMessage> = immutableCopyOf("disabled_logs", disabled_logs)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Calling this always throws, so callers must use the constructor or copy instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
  "see https://square.github.io/wire/wire_compiler/#kotlin")

  fun copy(enabled: Boolean = this.enabled, disabled_logs: List<SDKLogMessage> =
      this.disabled_logs, unknownFields: ByteString = this.unknownFields): LogsConfig =
      LogsConfig(enabled, disabled_logs, unknownFields)

  /**
   * Unknown field bytes also take part in the comparison, so two messages with equal known fields
   * but different unread bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is LogsConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (enabled != other.enabled) return false
    if (disabled_logs != other.disabled_logs) return false
    return true
  }

  /**
   * The cached result lives in super.hashCode, and 0 means not yet computed. A hash that truly
   * works out to 0 is therefore recomputed on every call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + enabled.hashCode()
      result = result * 37 + disabled_logs.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * An empty list is left out, so a message with enabled true and no entries prints as
   * LogsConfig{enabled=true}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """enabled=$enabled"""
    if (disabled_logs.isNotEmpty()) result += """disabled_logs=$disabled_logs"""
    return result.joinToString(prefix = "LogsConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LogsConfig> = object : ProtoAdapter<LogsConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      LogsConfig::class, 
      "type.googleapis.com/config.service.v1.LogsConfig", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // The size must match what encode writes: unknown bytes plus each tagged field.
      override fun encodedSize(value: LogsConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enabled)
        size += SDKLogMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.disabled_logs)
        return size
      }

      override fun encode(writer: ProtoWriter, value: LogsConfig) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
        SDKLogMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_logs)
        writer.writeBytes(value.unknownFields)
      }

      // A reverse writer fills its buffer from the end, so the steps run backward. This yields the
      // same byte order as the forward encode: tag 1, tag 2, then unknown bytes.
      override fun encode(writer: ReverseProtoWriter, value: LogsConfig) {
        writer.writeBytes(value.unknownFields)
        SDKLogMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_logs)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
      }

      override fun decode(reader: ProtoReader): LogsConfig {
        var enabled: Boolean? = null
        val disabled_logs = mutableListOf<SDKLogMessage>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> enabled = ProtoAdapter.BOOL.decode(reader)
            // An entry number with no matching constant is kept as a varint unknown field, so
            // re-encoding still carries it.
            2 -> try {
              SDKLogMessage.ADAPTER.tryDecode(reader, disabled_logs)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // A missing tag 1 makes decoding throw, since the field is required.
        return LogsConfig(
          enabled = enabled ?: throw missingRequiredFields(enabled, "enabled"),
          disabled_logs = disabled_logs,
          unknownFields = unknownFields
        )
      }

      // Only unknown bytes are dropped; enabled and the list are kept as they are.
      override fun redact(value: LogsConfig): LogsConfig = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LogsConfig> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
