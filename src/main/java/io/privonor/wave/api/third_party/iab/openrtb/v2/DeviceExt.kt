/*
 * Holds one immutable proto2 message with six optional fields: two platform sub-messages, an
 * `Atts` enum, two strings and a `device_info` sub-message, plus any unrecognised field bytes. The
 * companion `ADAPTER` does all wire work. It sizes and encodes in tag order, decodes tag by tag
 * into locals before building a single instance, and redacts sub-messages. `CREATOR` makes the
 * message Parcelable through that same adapter. `equals`, `hashCode` and `toString` cover every
 * field. `hashCode` also caches its result in the inherited `hashCode` slot.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic
import okio.ByteString

/**
 * A null field means the tag was absent on the wire. `unknownFields` keeps the raw bytes of tags
 * this class does not recognise, so re-encoding a decoded message writes them out again.
 */
class DeviceExt(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.AndroidExt#ADAPTER",
        schemaIndex = 0,
    )
    val android: AndroidExt? = null,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.IosExt#ADAPTER",
        schemaIndex = 1,
    )
    val ios: IosExt? = null,
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceExt${'$'}Atts#ADAPTER",
        schemaIndex = 2,
    )
    val atts: Atts? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", schemaIndex = 3,)
    val ifv: String? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", schemaIndex = 4,)
    val sanitized_carrier: String? = null,
    @field:WireField(
        tag = 6,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceInfo#ADAPTER",
        schemaIndex = 5,
    )
    val device_info: DeviceInfo? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<DeviceExt, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws; build changed instances with `copy` instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * `unknownFields` takes part, so two messages with identical known fields but different retained
   * unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DeviceExt) return false
    if (unknownFields != other.unknownFields) return false
    if (android != other.android) return false
    if (ios != other.ios) return false
    if (atts != other.atts) return false
    if (ifv != other.ifv) return false
    if (sanitized_carrier != other.sanitized_carrier) return false
    if (device_info != other.device_info) return false
    return true
  }

  override fun hashCode(): Int {
    // A zero in the inherited slot means the hash has not been computed yet. A hash that really
    // comes out as zero is therefore recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step folds one field in as result * 37 + its hash, with null contributing 0.
      result = result * 37 + (android?.hashCode() ?: 0)
      result = result * 37 + (ios?.hashCode() ?: 0)
      result = result * 37 + (atts?.hashCode() ?: 0)
      result = result * 37 + (ifv?.hashCode() ?: 0)
      result = result * 37 + (sanitized_carrier?.hashCode() ?: 0)
      result = result * 37 + (device_info?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Null fields are left out, so a message with nothing set prints as `DeviceExt{}`.
    val result = mutableListOf<String>()
    if (android != null) result += """android=$android"""
    if (ios != null) result += """ios=$ios"""
    if (atts != null) result += """atts=$atts"""
    if (ifv != null) result += """ifv=${sanitize(ifv)}"""
    if (sanitized_carrier != null) result += """sanitized_carrier=${sanitize(sanitized_carrier)}"""
    if (device_info != null) result += """device_info=$device_info"""
    return result.joinToString(prefix = "DeviceExt{", separator = ", ", postfix = "}")
  }

  /**
   * Any argument not passed keeps the current value, including `unknownFields`.
   */
  fun copy(
    android: AndroidExt? = this.android,
    ios: IosExt? = this.ios,
    atts: Atts? = this.atts,
    ifv: String? = this.ifv,
    sanitized_carrier: String? = this.sanitized_carrier,
    device_info: DeviceInfo? = this.device_info,
    unknownFields: ByteString = this.unknownFields,
  ): DeviceExt = DeviceExt(android, ios, atts, ifv, sanitized_carrier, device_info, unknownFields)

  /**
   * Covers wire numbers 0 to 3. Unlike the top-level enums in this package, its adapter is given
   * `NOT_DETERMINED` as the identity value rather than null.
   */
  enum class Atts(
    override val value: Int,
  ) : WireEnum {
    NOT_DETERMINED(0),
    RESTRICTED(1),
    DENIED(2),
    AUTHORIZED(3),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Atts> = object : EnumAdapter<Atts>(
          Atts::class,
          Syntax.PROTO_2,
          NOT_DETERMINED) {
        override fun fromValue(value: Int): Atts? = Atts.fromValue(value)
      }

      @JvmStatic
      fun fromValue(value: Int): Atts? = when (value) {
        0 -> NOT_DETERMINED
        1 -> RESTRICTED
        2 -> DENIED
        3 -> AUTHORIZED
        else -> null
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<DeviceExt> = object :
        ProtoAdapter<DeviceExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      DeviceExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.DeviceExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      override fun encodedSize(value: DeviceExt): Int {
        // Starts from the retained unknown bytes. `encodedSizeWithTag` adds 0 for a null field, so
        // absent fields cost nothing.
        var size = value.unknownFields.size
        size += AndroidExt.ADAPTER.encodedSizeWithTag(1, value.android)
        size += IosExt.ADAPTER.encodedSizeWithTag(2, value.ios)
        size += Atts.ADAPTER.encodedSizeWithTag(3, value.atts)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.ifv)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.sanitized_carrier)
        size += DeviceInfo.ADAPTER.encodedSizeWithTag(6, value.device_info)
        return size
      }

      override fun encode(writer: ProtoWriter, value: DeviceExt) {
        // Writes tags 1 to 6 in ascending order, skipping nulls, and appends the unknown bytes
        // last.
        AndroidExt.ADAPTER.encodeWithTag(writer, 1, value.android)
        IosExt.ADAPTER.encodeWithTag(writer, 2, value.ios)
        Atts.ADAPTER.encodeWithTag(writer, 3, value.atts)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ifv)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sanitized_carrier)
        DeviceInfo.ADAPTER.encodeWithTag(writer, 6, value.device_info)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: DeviceExt) {
        // `ReverseProtoWriter` fills its output from the end, so the calls run backwards. The
        // resulting bytes match the forward `encode`: tags 1 to 6, then the unknown bytes.
        writer.writeBytes(value.unknownFields)
        DeviceInfo.ADAPTER.encodeWithTag(writer, 6, value.device_info)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sanitized_carrier)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ifv)
        Atts.ADAPTER.encodeWithTag(writer, 3, value.atts)
        IosExt.ADAPTER.encodeWithTag(writer, 2, value.ios)
        AndroidExt.ADAPTER.encodeWithTag(writer, 1, value.android)
      }

      override fun decode(reader: ProtoReader): DeviceExt {
        var android: AndroidExt? = null
        var ios: IosExt? = null
        var atts: Atts? = null
        var ifv: String? = null
        var sanitized_carrier: String? = null
        var device_info: DeviceInfo? = null
        // `forEachTag` visits every field in the input and returns the bytes gathered by
        // `readUnknownField` and `addUnknownField`. If a tag repeats, the last occurrence replaces
        // the local.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> android = AndroidExt.ADAPTER.decode(reader)
            2 -> ios = IosExt.ADAPTER.decode(reader)
            // An unlisted number such as 7 leaves `atts` null. It is kept as a varint unknown
            // field under tag 3, so re-encoding emits it again after the known fields.
            3 -> try {
              atts = Atts.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            4 -> ifv = ProtoAdapter.STRING.decode(reader)
            5 -> sanitized_carrier = ProtoAdapter.STRING.decode(reader)
            6 -> device_info = DeviceInfo.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return DeviceExt(
          android = android,
          ios = ios,
          atts = atts,
          ifv = ifv,
          sanitized_carrier = sanitized_carrier,
          device_info = device_info,
          unknownFields = unknownFields
        )
      }

      // Recurses into the three sub-messages and drops the unknown bytes. `atts`, `ifv` and
      // `sanitized_carrier` keep their values through `copy`'s defaults.
      override fun redact(value: DeviceExt): DeviceExt = value.copy(
        android = value.android?.let(AndroidExt.ADAPTER::redact),
        ios = value.ios?.let(IosExt.ADAPTER::redact),
        device_info = value.device_info?.let(DeviceInfo.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Parcels by encoding through `ADAPTER` and unparcels by decoding through it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<DeviceExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
