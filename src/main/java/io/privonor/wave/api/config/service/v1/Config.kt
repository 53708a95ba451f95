/*
 * Holds one configuration message as an immutable Wire proto2 value and converts it between that
 * value, protobuf bytes and an Android Parcel. The companion ADAPTER does all byte work:
 * encodedSize and encode walk the six fields by tag, decode rebuilds an instance from a
 * ProtoReader, and redact strips it down for logging, while CREATOR parcels through the same
 * adapter. Every field is nullable or an empty list, so an absent field stays distinct from false.
 * Tags the class does not know are kept in unknownFields, so they survive a decode and a
 * re-encode.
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
import com.squareup.wire.internal.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

public class Config(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.config.service.v1.TCF#ADAPTER",
    schemaIndex = 0,
  )
  public val tcf: TCF? = null,
  adapter_configs: List<AdapterConfig> = emptyList(),
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 2,
  )
  public val log_enabled: Boolean? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 3,
  )
  public val cmp_available: Boolean? = null,
  /**
   * Show ad preferences button
   */
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 4,
  )
  public val ad_prefs_button_visible: Boolean? = null,
  @field:WireField(
    tag = 6,
    adapter = "io.privonor.wave.api.config.service.v1.LogsConfig#ADAPTER",
    schemaIndex = 5,
  )
  public val logs_config: LogsConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Config, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.config.service.v1.AdapterConfig#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 1,
  )
  /**
   * Stores an unmodifiable copy of the passed list, so later changes to a caller's mutable list do
   * not reach this instance; an empty list stands for an absent field because repeated fields have
   * no null.
   */
  public val adapter_configs: List<AdapterConfig> = immutableCopyOf("adapter_configs", adapter_configs)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Config) return false
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different retained extra tags are not equal.
    if (unknownFields != other.unknownFields) return false
    if (tcf != other.tcf) return false
    if (adapter_configs != other.adapter_configs) return false
    if (log_enabled != other.log_enabled) return false
    if (cmp_available != other.cmp_available) return false
    if (ad_prefs_button_visible != other.ad_prefs_button_visible) return false
    if (logs_config != other.logs_config) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // combined hash that happens to be 0 is recomputed on each call; null fields contribute 0 and
    // each step multiplies by 37.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (tcf?.hashCode() ?: 0)
      result = result * 37 + adapter_configs.hashCode()
      result = result * 37 + (log_enabled?.hashCode() ?: 0)
      result = result * 37 + (cmp_available?.hashCode() ?: 0)
      result = result * 37 + (ad_prefs_button_visible?.hashCode() ?: 0)
      result = result * 37 + (logs_config?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Lists only fields that are set: a message with only cmp_available = true prints as
   * Config{cmp_available=true}, and an empty message prints as Config{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (tcf != null) result += """tcf=$tcf"""
    if (adapter_configs.isNotEmpty()) result += """adapter_configs=$adapter_configs"""
    if (log_enabled != null) result += """log_enabled=$log_enabled"""
    if (cmp_available != null) result += """cmp_available=$cmp_available"""
    if (ad_prefs_button_visible != null) result +=
        """ad_prefs_button_visible=$ad_prefs_button_visible"""
    if (logs_config != null) result += """logs_config=$logs_config"""
    return result.joinToString(prefix = "Config{", separator = ", ", postfix = "}")
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Builders are hidden from Kotlin callers and calling this throws AssertionError; use the
   * constructor or copy instead.
   */
  override fun newBuilder(): Nothing {
    throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")
  }

  public fun copy(
    tcf: TCF? = this.tcf,
    adapter_configs: List<AdapterConfig> = this.adapter_configs,
    log_enabled: Boolean? = this.log_enabled,
    cmp_available: Boolean? = this.cmp_available,
    ad_prefs_button_visible: Boolean? = this.ad_prefs_button_visible,
    logs_config: LogsConfig? = this.logs_config,
    unknownFields: ByteString = this.unknownFields,
  ): Config = Config(tcf, adapter_configs, log_enabled, cmp_available, ad_prefs_button_visible,
      logs_config, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Config> = object : ProtoAdapter<Config>(
      FieldEncoding.LENGTH_DELIMITED, 
      Config::class, 
      "type.googleapis.com/config.service.v1.Config", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // Must agree with what encode writes, because the size is used when this message is nested
      // as a length-delimited field. Each null field adds 0, and a set boolean adds 2 bytes, one
      // for the key and one for the value, so a message holding only log_enabled = true is 2 bytes
      // plus its unknownFields.
      override fun encodedSize(`value`: Config): Int {
        var size = value.unknownFields.size
        size += TCF.ADAPTER.encodedSizeWithTag(1, value.tcf)
        size += AdapterConfig.ADAPTER.asRepeated().encodedSizeWithTag(2, value.adapter_configs)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.log_enabled)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.cmp_available)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.ad_prefs_button_visible)
        size += LogsConfig.ADAPTER.encodedSizeWithTag(6, value.logs_config)
        return size
      }

      // Writes fields in ascending tag order and appends the retained unknown bytes last; each
      // element of adapter_configs is written as its own tag-2 entry.
      override fun encode(writer: ProtoWriter, `value`: Config) {
        TCF.ADAPTER.encodeWithTag(writer, 1, value.tcf)
        AdapterConfig.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.adapter_configs)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.log_enabled)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.cmp_available)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.ad_prefs_button_visible)
        LogsConfig.ADAPTER.encodeWithTag(writer, 6, value.logs_config)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields go in descending order with
      // unknownFields first, which yields the same byte order as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: Config) {
        writer.writeBytes(value.unknownFields)
        LogsConfig.ADAPTER.encodeWithTag(writer, 6, value.logs_config)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.ad_prefs_button_visible)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.cmp_available)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.log_enabled)
        AdapterConfig.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.adapter_configs)
        TCF.ADAPTER.encodeWithTag(writer, 1, value.tcf)
      }

      override fun decode(reader: ProtoReader): Config {
        var tcf: TCF? = null
        val adapter_configs = mutableListOf<AdapterConfig>()
        var log_enabled: Boolean? = null
        var cmp_available: Boolean? = null
        var ad_prefs_button_visible: Boolean? = null
        var logs_config: LogsConfig? = null
        // forEachTag loops over every field in the stream and returns the bytes of those passed to
        // readUnknownField. A singular tag seen twice keeps the last value, while each tag-2
        // occurrence appends another AdapterConfig in stream order.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> tcf = TCF.ADAPTER.decode(reader)
            2 -> adapter_configs.add(AdapterConfig.ADAPTER.decode(reader))
            3 -> log_enabled = ProtoAdapter.BOOL.decode(reader)
            4 -> cmp_available = ProtoAdapter.BOOL.decode(reader)
            5 -> ad_prefs_button_visible = ProtoAdapter.BOOL.decode(reader)
            6 -> logs_config = LogsConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Fields never seen stay null or empty, so a zero-length input decodes to a Config with
        // every field unset.
        return Config(
          tcf = tcf,
          adapter_configs = adapter_configs,
          log_enabled = log_enabled,
          cmp_available = cmp_available,
          ad_prefs_button_visible = ad_prefs_button_visible,
          logs_config = logs_config,
          unknownFields = unknownFields
        )
      }

      // The redacted copy recurses into the nested messages and into every list element and drops
      // unknownFields; the three boolean flags are kept unchanged.
      override fun redact(`value`: Config): Config = value.copy(
        tcf = value.tcf?.let(TCF.ADAPTER::redact),
        adapter_configs = value.adapter_configs.redactElements(AdapterConfig.ADAPTER),
        logs_config = value.logs_config?.let(LogsConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    // Writing to and reading from a Parcel goes through ADAPTER, so a Parcel carries the protobuf
    // encoding above.
    @JvmField
    public val CREATOR: Parcelable.Creator<Config> = AndroidMessage.newCreator(ADAPTER)
  }
}
