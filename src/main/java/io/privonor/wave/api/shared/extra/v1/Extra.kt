/*
 * Models a protobuf message that maps string keys to tagged values. Each value holds at most one
 * of: an Any message, a string, a 64-bit integer, a 32-bit integer or a float. Extra wraps the
 * map, and its companion ADAPTER writes each entry under tag 1 through a lazily built map adapter
 * that hands every value to ExtraValue.ADAPTER. ExtraValue checks its one-of rule in init, so the
 * constructor, copy and decode all reject two set fields. Both classes keep unrecognized wire
 * bytes in unknownFields, which encode writes back and redact drops. CREATOR moves either message
 * through Android Parcels using the same adapter.
 */
package io.privonor.wave.api.shared.extra.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.AnyMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.countNonNull
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

public class Extra(
  extra: Map<String, ExtraValue> = emptyMap(),
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Extra, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
    adapter = "io.privonor.wave.api.shared.extra.v1.Extra${'$'}ExtraValue#ADAPTER",
    schemaIndex = 0,
  )
  public val extra: Map<String, ExtraValue> = immutableCopyOf("extra", extra)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers and always throws, so change fields by calling copy instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Builds a new Extra; any argument left out keeps this instance's current value.
   */
  public fun copy(extra: Map<String, ExtraValue> = this.extra, unknownFields: ByteString =
      this.unknownFields): Extra = Extra(extra, unknownFields)

  /**
   * unknownFields take part in equality, so two messages with equal maps but different preserved
   * unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Extra) return false
    if (unknownFields != other.unknownFields) return false
    if (extra != other.extra) return false
    return true
  }

  /**
   * The hash is cached in the base class field, with 0 meaning not yet computed; a message whose
   * real hash is 0 recomputes it on every call. The fields are read-only vals, so the cached value
   * stays valid.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + extra.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * Only a non-empty map is printed, so an empty Extra prints as "Extra{}".
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (extra.isNotEmpty()) result += """extra=$extra"""
    return result.joinToString(prefix = "Extra{", separator = ", ", postfix = "}")
  }

  /**
   * One map value whose five nullable fields together form the oneof named "val".
   */
  public class ExtraValue(
    any: AnyMessage? = null,
    shared_extra_v1_string: String? = null,
    shared_extra_v1_int64: Long? = null,
    shared_extra_v1_int32: Int? = null,
    shared_extra_v1_float: Float? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<ExtraValue, Nothing>(ADAPTER, unknownFields) {
    /**
     * countNonNull counts the arguments that are set. For example, string "a" plus int32 5 gives
     * 2, and require throws IllegalArgumentException. All null gives 0 and is allowed, meaning a
     * value with nothing set.
     */
    init {
      require(countNonNull(any, shared_extra_v1_string, shared_extra_v1_int64,
          shared_extra_v1_int32, shared_extra_v1_float) <= 1) {
        "At most one of any, shared_extra_v1_string, shared_extra_v1_int64, shared_extra_v1_int32, shared_extra_v1_float may be non-null"
      }
    }

    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.AnyMessage#ADAPTER",
      oneofName = "val",
      schemaIndex = 0,
    )
    public val any: AnyMessage? = any

    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      declaredName = "string",
      oneofName = "val",
      schemaIndex = 1,
    )
    /**
     * declaredName holds the schema field name "string", while the Kotlin property carries the
     * prefixed name; keep both when renaming.
     */
    public val shared_extra_v1_string: String? = shared_extra_v1_string

    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      declaredName = "int64",
      oneofName = "val",
      schemaIndex = 2,
    )
    public val shared_extra_v1_int64: Long? = shared_extra_v1_int64

    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      declaredName = "int32",
      oneofName = "val",
      schemaIndex = 3,
    )
    public val shared_extra_v1_int32: Int? = shared_extra_v1_int32

    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      declaredName = "float",
      oneofName = "val",
      schemaIndex = 4,
    )
    public val shared_extra_v1_float: Float? = shared_extra_v1_float

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    public fun copy(
      any: AnyMessage? = this.any,
      shared_extra_v1_string: String? = this.shared_extra_v1_string,
      shared_extra_v1_int64: Long? = this.shared_extra_v1_int64,
      shared_extra_v1_int32: Int? = this.shared_extra_v1_int32,
      shared_extra_v1_float: Float? = this.shared_extra_v1_float,
      unknownFields: ByteString = this.unknownFields,
    ): ExtraValue = ExtraValue(any, shared_extra_v1_string, shared_extra_v1_int64,
        shared_extra_v1_int32, shared_extra_v1_float, unknownFields)

    /**
     * Compares field by field, including unknownFields, so a value rebuilt without its unknown
     * bytes is not equal to the decoded one.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is ExtraValue) return false
      if (unknownFields != other.unknownFields) return false
      if (any != other.any) return false
      if (shared_extra_v1_string != other.shared_extra_v1_string) return false
      if (shared_extra_v1_int64 != other.shared_extra_v1_int64) return false
      if (shared_extra_v1_int32 != other.shared_extra_v1_int32) return false
      if (shared_extra_v1_float != other.shared_extra_v1_float) return false
      return true
    }

    /**
     * Uses the same cached 37-multiplier scheme as Extra, and unset fields add 0. For example,
     * with only int32 = 5 set, each step multiplies by 37, and 5 is added at the fourth field
     * before a final multiply by 37.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (any?.hashCode() ?: 0)
        result = result * 37 + (shared_extra_v1_string?.hashCode() ?: 0)
        result = result * 37 + (shared_extra_v1_int64?.hashCode() ?: 0)
        result = result * 37 + (shared_extra_v1_int32?.hashCode() ?: 0)
        result = result * 37 + (shared_extra_v1_float?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    /**
     * The string field is passed through sanitize before printing, while numbers print raw. For
     * example, int64 7 alone prints "ExtraValue{shared_extra_v1_int64=7}".
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      if (any != null) result += """any=$any"""
      if (shared_extra_v1_string != null) result +=
          """shared_extra_v1_string=${sanitize(shared_extra_v1_string)}"""
      if (shared_extra_v1_int64 != null) result +=
          """shared_extra_v1_int64=$shared_extra_v1_int64"""
      if (shared_extra_v1_int32 != null) result +=
          """shared_extra_v1_int32=$shared_extra_v1_int32"""
      if (shared_extra_v1_float != null) result +=
          """shared_extra_v1_float=$shared_extra_v1_float"""
      return result.joinToString(prefix = "ExtraValue{", separator = ", ", postfix = "}")
    }

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<ExtraValue> = object : ProtoAdapter<ExtraValue>(
        FieldEncoding.LENGTH_DELIMITED, 
        ExtraValue::class, 
        "type.googleapis.com/shared.extra.v1.Extra.ExtraValue", 
        Syntax.PROTO_2, 
        null, 
        "shared/extra/v1/extra.proto"
      ) {
        // encodedSizeWithTag adds nothing for a null field, so the total is the one set field plus
        // the unknown bytes. It must match what encode writes, because the sum becomes the length
        // prefix.
        override fun encodedSize(`value`: ExtraValue): Int {
          var size = value.unknownFields.size
          size += AnyMessage.ADAPTER.encodedSizeWithTag(1, value.any)
          size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.shared_extra_v1_string)
          size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.shared_extra_v1_int64)
          size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.shared_extra_v1_int32)
          size += ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.shared_extra_v1_float)
          return size
        }

        // Writes tags in ascending order, then appends the preserved unknown bytes.
        override fun encode(writer: ProtoWriter, `value`: ExtraValue) {
          AnyMessage.ADAPTER.encodeWithTag(writer, 1, value.any)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.shared_extra_v1_string)
          ProtoAdapter.INT64.encodeWithTag(writer, 3, value.shared_extra_v1_int64)
          ProtoAdapter.INT32.encodeWithTag(writer, 4, value.shared_extra_v1_int32)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.shared_extra_v1_float)
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter fills its buffer from the end backwards, so the steps run in the
        // opposite order to produce the same bytes as the forward encode.
        override fun encode(writer: ReverseProtoWriter, `value`: ExtraValue) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.shared_extra_v1_float)
          ProtoAdapter.INT32.encodeWithTag(writer, 4, value.shared_extra_v1_int32)
          ProtoAdapter.INT64.encodeWithTag(writer, 3, value.shared_extra_v1_int64)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.shared_extra_v1_string)
          AnyMessage.ADAPTER.encodeWithTag(writer, 1, value.any)
        }

        // forEachTag reads every tag and returns the unknown bytes it collected. If a tag repeats,
        // the later value overwrites the earlier one. If two different oneof tags arrive, both
        // fields end up set and the constructor's require throws.
        override fun decode(reader: ProtoReader): ExtraValue {
          var any: AnyMessage? = null
          var shared_extra_v1_string: String? = null
          var shared_extra_v1_int64: Long? = null
          var shared_extra_v1_int32: Int? = null
          var shared_extra_v1_float: Float? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // Any keeps its type URL and payload; it is not unpacked here.
              1 -> any = AnyMessage.ADAPTER.decode(reader)
              2 -> shared_extra_v1_string = ProtoAdapter.STRING.decode(reader)
              3 -> shared_extra_v1_int64 = ProtoAdapter.INT64.decode(reader)
              4 -> shared_extra_v1_int32 = ProtoAdapter.INT32.decode(reader)
              5 -> shared_extra_v1_float = ProtoAdapter.FLOAT.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return ExtraValue(
            any = any,
            shared_extra_v1_string = shared_extra_v1_string,
            shared_extra_v1_int64 = shared_extra_v1_int64,
            shared_extra_v1_int32 = shared_extra_v1_int32,
            shared_extra_v1_float = shared_extra_v1_float,
            unknownFields = unknownFields
          )
        }

        // Keeps the scalar values, redacts only the Any payload and drops the unknown bytes.
        override fun redact(`value`: ExtraValue): ExtraValue = value.copy(
          any = value.any?.let(AnyMessage.ADAPTER::redact),
          unknownFields = ByteString.EMPTY
        )
      }

      private const val serialVersionUID: Long = 0L

      /**
       * Parcels are written and read through ADAPTER, so a parcel holds the protobuf bytes.
       */
      @JvmField
      public val CREATOR: Parcelable.Creator<ExtraValue> = AndroidMessage.newCreator(ADAPTER)
    }
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Extra> = object : ProtoAdapter<Extra>(
      FieldEncoding.LENGTH_DELIMITED, 
      Extra::class, 
      "type.googleapis.com/shared.extra.v1.Extra", 
      Syntax.PROTO_2, 
      null, 
      "shared/extra/v1/extra.proto"
    ) {
      // Built lazily on first use, so ExtraValue.ADAPTER is read only when a map is actually
      // encoded or decoded.
      private val mapAdapter by lazy {
        ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ExtraValue.ADAPTER)
      }

      // The map adapter counts each entry as its own tag-1 record holding a key and a value.
      override fun encodedSize(`value`: Extra): Int {
        var size = value.unknownFields.size
        size += mapAdapter.encodedSizeWithTag(1, value.extra)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: Extra) {
        mapAdapter.encodeWithTag(writer, 1, value.extra)
        writer.writeBytes(value.unknownFields)
      }

      // Mirrors the forward encode in reverse: unknown bytes first, then the entries.
      override fun encode(writer: ReverseProtoWriter, `value`: Extra) {
        writer.writeBytes(value.unknownFields)
        mapAdapter.encodeWithTag(writer, 1, value.extra)
      }

      // Each map entry arrives as a separate tag-1 record, so putAll merges entries one by one. If
      // a key appears twice, the later entry wins.
      override fun decode(reader: ProtoReader): Extra {
        val extra = mutableMapOf<String, ExtraValue>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> extra.putAll(mapAdapter.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // The mutable map is passed to the constructor, which stores it via immutableCopyOf.
        return Extra(
          extra = extra,
          unknownFields = unknownFields
        )
      }

      // Redacts every map value through ExtraValue.ADAPTER, keeps the keys and clears the unknown
      // bytes.
      override fun redact(`value`: Extra): Extra = value.copy(
        extra = value.extra.redactElements(ExtraValue.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    @JvmField
    public val CREATOR: Parcelable.Creator<Extra> = AndroidMessage.newCreator(ADAPTER)
  }
}
