/*
 * A proto2 bid request message and its nested Imp, Imp.Video, Device, Regs and Source messages,
 * each with its own ADAPTER and parcel CREATOR. Only Device declares a field, the optional string
 * ifa under tag 20. Each of the other messages keeps whatever it decodes in unknownFields and
 * writes it back unchanged. Nesting here is by name only: none of these messages holds another as
 * a field, so any nested data in a BidRequest travels as its unknown bytes. Equality and hashing
 * cover unknownFields, toString leaves them out, and every redact drops them.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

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
 * With no declared fields, a BidRequest equals another only when their unknown bytes match, so two
 * empty requests are equal.
 */
class BidRequest(
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<BidRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Builders are not available for this class, so this always throws; copy replaces it.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is BidRequest) return false
    if (unknownFields != other.unknownFields) return false
    return true
  }

  /**
   * The hash is cached in the base class, where 0 means not yet computed, so a true hash of 0 is
   * recomputed on each call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * Always prints BidRequest{}, because there are no known fields and unknown bytes are not shown.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    return result.joinToString(prefix = "BidRequest{", separator = ", ", postfix = "}")
  }

  fun copy(
    unknownFields: ByteString = this.unknownFields,
  ): BidRequest = BidRequest(unknownFields)

  /**
   * Imp is declared inside BidRequest but is not a field of it; it too holds only unknown bytes.
   */
  class Imp(
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Imp, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    // Always throws; use copy instead.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Imp) return false
      if (unknownFields != other.unknownFields) return false
      return true
    }

    // Same caching rule as the outer message: a stored 0 forces the hash to be recomputed.
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        super.hashCode = result
      }
      return result
    }

    // Always prints Imp{}, whatever bytes are held.
    override fun toString(): String {
      val result = mutableListOf<String>()
      return result.joinToString(prefix = "Imp{", separator = ", ", postfix = "}")
    }

    fun copy(
      unknownFields: ByteString = this.unknownFields,
    ): Imp = Imp(unknownFields)

    // Video nests inside Imp by name only and declares no fields of its own.
    class Video(
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Video, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Video) return false
        if (unknownFields != other.unknownFields) return false
        return true
      }

      // The hash is cached after the first nonzero result and derives only from the unknown bytes.
      override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          super.hashCode = result
        }
        return result
      }

      // Always prints Video{}.
      override fun toString(): String {
        val result = mutableListOf<String>()
        return result.joinToString(prefix = "Video{", separator = ", ", postfix = "}")
      }

      fun copy(
        unknownFields: ByteString = this.unknownFields,
      ): Video = Video(unknownFields)

      companion object {
        // The type URL spells out the full nesting path, BidRequest.Imp.Video.
        @JvmField
        val ADAPTER: ProtoAdapter<Video> = object : ProtoAdapter<Video>(
          FieldEncoding.LENGTH_DELIMITED,
          Video::class,
          "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest.Imp.Video",
          Syntax.PROTO_2,
          null,
          "third_party/iab/openrtb/v2/openrtb.proto"
        ) {
          // Only the unknown bytes count toward the size.
          override fun encodedSize(value: Video): Int {
            var size = value.unknownFields.size
            return size
          }

          override fun encode(writer: ProtoWriter, value: Video) {
            writer.writeBytes(value.unknownFields)
          }

          // With a single block of bytes to write, forward and reverse writing produce the same
          // output.
          override fun encode(writer: ReverseProtoWriter, value: Video) {
            writer.writeBytes(value.unknownFields)
          }

          // Every tag read becomes an unknown field, so all incoming data is kept as raw bytes.
          override fun decode(reader: ProtoReader): Video {
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                else -> reader.readUnknownField(tag)
              }
            }
            return Video(
              unknownFields = unknownFields
            )
          }

          // Redaction drops all unknown bytes and leaves an empty Video.
          override fun redact(value: Video): Video = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        // Parcelling reads and writes through ADAPTER.
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
      }
    }

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Imp> = object : ProtoAdapter<Imp>(
        FieldEncoding.LENGTH_DELIMITED,
        Imp::class,
        "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest.Imp",
        Syntax.PROTO_2,
        null,
        "third_party/iab/openrtb/v2/openrtb.proto"
      ) {
        // The size is the unknown bytes only.
        override fun encodedSize(value: Imp): Int {
          var size = value.unknownFields.size
          return size
        }

        override fun encode(writer: ProtoWriter, value: Imp) {
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, value: Imp) {
          writer.writeBytes(value.unknownFields)
        }

        // All tags are kept raw, including any that carry Video data, since Imp has no field for
        // one.
        override fun decode(reader: ProtoReader): Imp {
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              else -> reader.readUnknownField(tag)
            }
          }
          return Imp(
            unknownFields = unknownFields
          )
        }

        // Redaction leaves an empty Imp.
        override fun redact(value: Imp): Imp = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<Imp> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * Device declares one optional string, ifa, at tag 20, and keeps every other tag in
   * unknownFields.
   */
  class Device(
    @field:WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 0,
    )
    val ifa: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Device, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Device) return false
      if (unknownFields != other.unknownFields) return false
      // A null ifa equals only another null ifa, and the unknown bytes must match too.
      if (ifa != other.ifa) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        // A null ifa contributes 0 to the hash.
        result = result * 37 + (ifa?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    override fun toString(): String {
      val result = mutableListOf<String>()
      // ifa is printed only when present, and it is passed through sanitize first.
      if (ifa != null) result += """ifa=${sanitize(ifa)}"""
      return result.joinToString(prefix = "Device{", separator = ", ", postfix = "}")
    }

    fun copy(
      ifa: String? = this.ifa,
      unknownFields: ByteString = this.unknownFields,
    ): Device = Device(ifa, unknownFields)

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Device> = object : ProtoAdapter<Device>(
        FieldEncoding.LENGTH_DELIMITED,
        Device::class,
        "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest.Device",
        Syntax.PROTO_2,
        null,
        "third_party/iab/openrtb/v2/openrtb.proto"
      ) {
        override fun encodedSize(value: Device): Int {
          var size = value.unknownFields.size
          // A null ifa adds nothing to the size.
          size += ProtoAdapter.STRING.encodedSizeWithTag(20, value.ifa)
          return size
        }

        override fun encode(writer: ProtoWriter, value: Device) {
          // Tag 20 is written first, then the unknown bytes.
          ProtoAdapter.STRING.encodeWithTag(writer, 20, value.ifa)
          writer.writeBytes(value.unknownFields)
        }

        // Reverse writing puts the unknown bytes in first because the output is built from the
        // end, which gives the same layout as forward writing.
        override fun encode(writer: ReverseProtoWriter, value: Device) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 20, value.ifa)
        }

        override fun decode(reader: ProtoReader): Device {
          var ifa: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // A repeated tag 20 overwrites the earlier value, so the last one read wins.
              20 -> ifa = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Device(
            ifa = ifa,
            unknownFields = unknownFields
          )
        }

        // Redaction keeps ifa as it is and only drops the unknown bytes.
        override fun redact(value: Device): Device = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      // Parcelling reads and writes through ADAPTER, so ifa and the unknown bytes are both
      // carried.
      @JvmField
      val CREATOR: Parcelable.Creator<Device> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * Regs declares no fields; all of its content lives in unknownFields.
   */
  class Regs(
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Regs, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Regs) return false
      if (unknownFields != other.unknownFields) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        super.hashCode = result
      }
      return result
    }

    /**
     * Always prints Regs{}.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      return result.joinToString(prefix = "Regs{", separator = ", ", postfix = "}")
    }

    fun copy(
      unknownFields: ByteString = this.unknownFields,
    ): Regs = Regs(unknownFields)

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Regs> = object : ProtoAdapter<Regs>(
        FieldEncoding.LENGTH_DELIMITED,
        Regs::class,
        "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest.Regs",
        Syntax.PROTO_2,
        null,
        "third_party/iab/openrtb/v2/openrtb.proto"
      ) {
        override fun encodedSize(value: Regs): Int {
          var size = value.unknownFields.size
          return size
        }

        override fun encode(writer: ProtoWriter, value: Regs) {
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, value: Regs) {
          writer.writeBytes(value.unknownFields)
        }

        // Each tag is stored raw in unknownFields.
        override fun decode(reader: ProtoReader): Regs {
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              else -> reader.readUnknownField(tag)
            }
          }
          return Regs(
            unknownFields = unknownFields
          )
        }

        // Redaction yields an empty Regs.
        override fun redact(value: Regs): Regs = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<Regs> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * Source, like Regs, holds only unknown bytes.
   */
  class Source(
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Source, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Source) return false
      if (unknownFields != other.unknownFields) return false
      return true
    }

    /**
     * The hash derives only from the unknown bytes and is cached once it is nonzero.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        super.hashCode = result
      }
      return result
    }

    /**
     * Always prints Source{}.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      return result.joinToString(prefix = "Source{", separator = ", ", postfix = "}")
    }

    fun copy(
      unknownFields: ByteString = this.unknownFields,
    ): Source = Source(unknownFields)

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Source> = object : ProtoAdapter<Source>(
        FieldEncoding.LENGTH_DELIMITED,
        Source::class,
        "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest.Source",
        Syntax.PROTO_2,
        null,
        "third_party/iab/openrtb/v2/openrtb.proto"
      ) {
        override fun encodedSize(value: Source): Int {
          var size = value.unknownFields.size
          return size
        }

        override fun encode(writer: ProtoWriter, value: Source) {
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, value: Source) {
          writer.writeBytes(value.unknownFields)
        }

        // Each tag is kept raw in unknownFields.
        override fun decode(reader: ProtoReader): Source {
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              else -> reader.readUnknownField(tag)
            }
          }
          return Source(
            unknownFields = unknownFields
          )
        }

        // Redaction yields an empty Source.
        override fun redact(value: Source): Source = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<Source> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * This adapter handles a whole bid request, and it never calls the nested adapters because
   * BidRequest declares no fields.
   */
  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<BidRequest> = object : ProtoAdapter<BidRequest>(
      FieldEncoding.LENGTH_DELIMITED,
      BidRequest::class,
      "type.googleapis.com/third_party.iab.openrtb.v2.BidRequest",
      Syntax.PROTO_2,
      null,
      "third_party/iab/openrtb/v2/openrtb.proto"
    ) {
      override fun encodedSize(value: BidRequest): Int {
        var size = value.unknownFields.size
        return size
      }

      override fun encode(writer: ProtoWriter, value: BidRequest) {
        writer.writeBytes(value.unknownFields)
      }

      // Reverse writing matches forward writing, because the unknown bytes are the only content.
      override fun encode(writer: ReverseProtoWriter, value: BidRequest) {
        writer.writeBytes(value.unknownFields)
      }

      // Any nested message data arrives as raw unknown fields, and it is neither parsed nor
      // checked.
      override fun decode(reader: ProtoReader): BidRequest {
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            else -> reader.readUnknownField(tag)
          }
        }
        return BidRequest(
          unknownFields = unknownFields
        )
      }

      // Redaction drops everything, including any nested data held in the unknown bytes.
      override fun redact(value: BidRequest): BidRequest = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Parcelling goes through ADAPTER, so a parcel carries the unknown bytes as well.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<BidRequest> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
