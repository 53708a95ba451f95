/*
 * Defines an immutable protobuf message for an ad-network attribution response, with two nested
 * messages, and the Wire adapters that turn each one into bytes and back. Each class holds
 * nullable fields keyed by numeric tags, keeps bytes it does not recognise in unknownFields, and
 * can be parceled through a creator built on its adapter. The outer adapter hands nested values to
 * the Fidelity and options adapters and to an overlay adapter defined elsewhere, and decoding
 * accepts tags in any order before rebuilding the object through its constructor. redact walks the
 * same tree and drops unknown bytes at every level.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import com.squareup.wire.`internal`.sanitize
import io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType
import okio.ByteString

/**
 * StoreKit Ad Network Attribution ext
 */
public class SKAdNetworkResponse(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  public val version: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 1,
  )
  public val network: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  public val campaign: String? = null,
  @field:WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3,
  )
  public val sourceidentifier: String? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 4,
  )
  public val itunesitem: String? = null,
  @field:WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 5,
  )
  public val productpageid: String? = null,
  fidelities: List<Fidelity> = emptyList(),
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 7,
  )
  public val nonce: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 8,
  )
  public val sourceapp: String? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 9,
  )
  public val timestamp: String? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 10,
  )
  public val signature: String? = null,
  @field:WireField(
    tag = 10,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKAdNetworkResponse${'$'}SKAdNetworkOptions#ADAPTER",
    schemaIndex = 11,
  )
  public val skadn_opts: SKAdNetworkOptions? = null,
  @field:WireField(
    tag = 13,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKOverlayResponseExt#ADAPTER",
    schemaIndex = 12,
  )
  public val skoverlay: SKOverlayResponseExt? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SKAdNetworkResponse, Nothing>(ADAPTER, unknownFields) {
  // Tag 9 is the only repeated field, so it is declared in the body: the constructor argument of
  // the same name is normalised before it is stored here.
  @field:WireField(
    tag = 9,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKAdNetworkResponse${'$'}Fidelity#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 6,
  )
  // Holds the read-only list that immutableCopyOf builds from the constructor argument. decode
  // passes in its own mutable list and does not touch that list again, and an empty argument gives
  // an empty list, never null.
  public val fidelities: List<Fidelity> = immutableCopyOf("fidelities", fidelities)

  // Hidden from Kotlin callers. Java can still reach it, but every call throws AssertionError, so
  // changed instances are made with copy instead.
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  // Each argument defaults to the current value, so copy(nonce = "x") changes only nonce. The
  // result goes back through the constructor, which means fidelities is normalised again and the
  // new instance starts with an empty hash cache.
  public fun copy(
    version: String? = this.version,
    network: String? = this.network,
    campaign: String? = this.campaign,
    sourceidentifier: String? = this.sourceidentifier,
    itunesitem: String? = this.itunesitem,
    productpageid: String? = this.productpageid,
    fidelities: List<Fidelity> = this.fidelities,
    nonce: String? = this.nonce,
    sourceapp: String? = this.sourceapp,
    timestamp: String? = this.timestamp,
    signature: String? = this.signature,
    skadn_opts: SKAdNetworkOptions? = this.skadn_opts,
    skoverlay: SKOverlayResponseExt? = this.skoverlay,
    unknownFields: ByteString = this.unknownFields,
  ): SKAdNetworkResponse =
      SKAdNetworkResponse(version, network, campaign, sourceidentifier, itunesitem, productpageid, fidelities,
      nonce, sourceapp, timestamp, signature, skadn_opts, skoverlay, unknownFields)

  // Compares unknownFields first, then each field in declaration order, and returns at the first
  // difference. Two messages with identical known fields but different unknown bytes are therefore
  // unequal, and fidelities must match element by element in the same order.
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SKAdNetworkResponse) return false
    if (unknownFields != other.unknownFields) return false
    if (version != other.version) return false
    if (network != other.network) return false
    if (campaign != other.campaign) return false
    if (sourceidentifier != other.sourceidentifier) return false
    if (itunesitem != other.itunesitem) return false
    if (productpageid != other.productpageid) return false
    if (fidelities != other.fidelities) return false
    if (nonce != other.nonce) return false
    if (sourceapp != other.sourceapp) return false
    if (timestamp != other.timestamp) return false
    if (signature != other.signature) return false
    if (skadn_opts != other.skadn_opts) return false
    if (skoverlay != other.skoverlay) return false
    return true
  }

  // Uses the hashCode field inherited from the message base class as a cache. A stored 0 means
  // "not computed yet", so a message whose hash really works out to 0 is recomputed on every call.
  // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (version?.hashCode() ?: 0)
      result = result * 37 + (network?.hashCode() ?: 0)
      result = result * 37 + (campaign?.hashCode() ?: 0)
      result = result * 37 + (sourceidentifier?.hashCode() ?: 0)
      result = result * 37 + (itunesitem?.hashCode() ?: 0)
      result = result * 37 + (productpageid?.hashCode() ?: 0)
      result = result * 37 + fidelities.hashCode()
      result = result * 37 + (nonce?.hashCode() ?: 0)
      result = result * 37 + (sourceapp?.hashCode() ?: 0)
      result = result * 37 + (timestamp?.hashCode() ?: 0)
      result = result * 37 + (signature?.hashCode() ?: 0)
      result = result * 37 + (skadn_opts?.hashCode() ?: 0)
      result = result * 37 + (skoverlay?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  // Lists only fields that are set, in declaration order. An unset string or an empty fidelities
  // list leaves no entry, so a default instance prints as "SKAdNetworkResponse{}".
  public override fun toString(): String {
    val result = mutableListOf<String>()
    // String values go through Wire's sanitize before they are joined, so characters that would
    // clash with the ", " separators and braces are escaped.
    if (version != null) result += """version=${sanitize(version)}"""
    if (network != null) result += """network=${sanitize(network)}"""
    if (campaign != null) result += """campaign=${sanitize(campaign)}"""
    if (sourceidentifier != null) result += """sourceidentifier=${sanitize(sourceidentifier)}"""
    if (itunesitem != null) result += """itunesitem=${sanitize(itunesitem)}"""
    if (productpageid != null) result += """productpageid=${sanitize(productpageid)}"""
    // Each element prints through Fidelity.toString, so nested values appear as "Fidelity{...}"
    // inside the list brackets.
    if (fidelities.isNotEmpty()) result += """fidelities=$fidelities"""
    if (nonce != null) result += """nonce=${sanitize(nonce)}"""
    if (sourceapp != null) result += """sourceapp=${sanitize(sourceapp)}"""
    if (timestamp != null) result += """timestamp=${sanitize(timestamp)}"""
    if (signature != null) result += """signature=${sanitize(signature)}"""
    // Nested messages are printed with their own toString and are not passed through sanitize.
    if (skadn_opts != null) result += """skadn_opts=$skadn_opts"""
    if (skoverlay != null) result += """skoverlay=$skoverlay"""
    return result.joinToString(prefix = "SKAdNetworkResponse{", separator = ", ", postfix = "}")
  }

  /**
   * StoreKit Ad Network Fidelity
   */
  public class Fidelity(
    @field:WireField(
      tag = 1,
      adapter = "io.privonor.wave.api.shared.skan.v1.SKAdNetworkFidelityType#ADAPTER",
      schemaIndex = 0,
    )
    public val fidelity: SKAdNetworkFidelityType? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 1,
    )
    public val nonce: String? = null,
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 2,
    )
    public val timestamp: String? = null,
    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 3,
    )
    public val signature: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Fidelity, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
        "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Works like the outer copy: arguments default to the current values, and the result is a new
     * instance with its own hash cache.
     */
    public fun copy(
      fidelity: SKAdNetworkFidelityType? = this.fidelity,
      nonce: String? = this.nonce,
      timestamp: String? = this.timestamp,
      signature: String? = this.signature,
      unknownFields: ByteString = this.unknownFields,
    ): Fidelity = Fidelity(fidelity, nonce, timestamp, signature, unknownFields)

    /**
     * The same rule as the outer equals applies here: unknown bytes are compared first, so they
     * affect equality.
     */
    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Fidelity) return false
      if (unknownFields != other.unknownFields) return false
      if (fidelity != other.fidelity) return false
      if (nonce != other.nonce) return false
      if (timestamp != other.timestamp) return false
      if (signature != other.signature) return false
      return true
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning "not yet computed". It is combined
     * from unknownFields and then fidelity, nonce, timestamp and signature, each step being result
     * * 37 plus the next hash, with 0 for null.
     */
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (fidelity?.hashCode() ?: 0)
        result = result * 37 + (nonce?.hashCode() ?: 0)
        result = result * 37 + (timestamp?.hashCode() ?: 0)
        result = result * 37 + (signature?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    public override fun toString(): String {
      val result = mutableListOf<String>()
      // The enum value is printed by its own toString, without sanitize.
      if (fidelity != null) result += """fidelity=$fidelity"""
      if (nonce != null) result += """nonce=${sanitize(nonce)}"""
      if (timestamp != null) result += """timestamp=${sanitize(timestamp)}"""
      if (signature != null) result += """signature=${sanitize(signature)}"""
      return result.joinToString(prefix = "Fidelity{", separator = ", ", postfix = "}")
    }

    public companion object {
      private const val serialVersionUID: Long = 0L

      /**
       * Neither the constructor nor decode applies this value when tag 1 is absent: fidelity stays
       * null in that case.
       */
      @JvmField
      public val DEFAULT_FIDELITY: SKAdNetworkFidelityType = SKAdNetworkFidelityType.STOREKIT_RENDERED_ADS

      /**
       * Length-delimited because the value is a message. The type URL, proto2 syntax and source
       * path are metadata Wire keeps about the schema, and the null argument is the identity
       * value.
       */
      @JvmField
      public val ADAPTER: ProtoAdapter<Fidelity> = object : ProtoAdapter<Fidelity>(
        FieldEncoding.LENGTH_DELIMITED, 
        Fidelity::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.SKAdNetworkResponse.Fidelity", 
        PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/ext.proto"
      ) {
        // Adds the size of each field together with its tag key, plus the raw unknown bytes, and a
        // null field adds nothing. For example, nonce "ab" takes 1 key byte, 1 length byte and 2
        // data bytes, so it adds 4.
        public override fun encodedSize(`value`: Fidelity): Int {
          var size = value.unknownFields.size
          size += SKAdNetworkFidelityType.ADAPTER.encodedSizeWithTag(1, value.fidelity)
          size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.nonce)
          size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.timestamp)
          size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.signature)
          return size
        }

        // Fields are written in ascending tag order, with unknown bytes last, so a
        // decoded-then-encoded message carries its unrecognised fields after the known ones.
        public override fun encode(writer: ProtoWriter, `value`: Fidelity) {
          SKAdNetworkFidelityType.ADAPTER.encodeWithTag(writer, 1, value.fidelity)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nonce)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.timestamp)
          ProtoAdapter.STRING.encodeWithTag(writer, 4, value.signature)
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter fills its buffer from the end, so the calls run in the opposite order
        // to the forward encode. Both produce the same byte sequence.
        public override fun encode(writer: ReverseProtoWriter, `value`: Fidelity) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 4, value.signature)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.timestamp)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nonce)
          SKAdNetworkFidelityType.ADAPTER.encodeWithTag(writer, 1, value.fidelity)
        }

        // Each field starts as null and is overwritten whenever its tag appears, so a tag that
        // occurs twice keeps its last value. Tags not listed here are copied into the
        // unknownFields that forEachTag returns.
        public override fun decode(reader: ProtoReader): Fidelity {
          var fidelity: SKAdNetworkFidelityType? = null
          var nonce: String? = null
          var timestamp: String? = null
          var signature: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // If the wire value has no matching enum constant, fidelity is left as it was, and
              // the number is kept as a varint unknown field under tag 1. Re-encoding then writes
              // it back instead of dropping it.
              1 -> try {
                fidelity = SKAdNetworkFidelityType.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              2 -> nonce = ProtoAdapter.STRING.decode(reader)
              3 -> timestamp = ProtoAdapter.STRING.decode(reader)
              4 -> signature = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Fidelity(
            fidelity = fidelity,
            nonce = nonce,
            timestamp = timestamp,
            signature = signature,
            unknownFields = unknownFields
          )
        }

        // No field of this message is marked for redaction, so only the unknown bytes are cleared
        // and all four fields are kept.
        public override fun redact(`value`: Fidelity): Fidelity = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      /**
       * Parcels are written and read through ADAPTER, so a parceled Fidelity uses the same
       * protobuf bytes as the encode and decode above.
       */
      @JvmField
      public val CREATOR: Parcelable.Creator<Fidelity> =
          AndroidMessage.newCreator(ADAPTER)
    }
  }

  /**
   * StoreKit Ad Network SKAdNetworkOptions
   */
  public class SKAdNetworkOptions(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 0,
    )
    public val always_open_appstore: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<SKAdNetworkOptions, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
        "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Returns a new instance, with any omitted argument taken from this one.
     */
    public fun copy(
      always_open_appstore: Boolean? = this.always_open_appstore,
      unknownFields: ByteString = this.unknownFields,
    ): SKAdNetworkOptions = SKAdNetworkOptions(always_open_appstore, unknownFields)

    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is SKAdNetworkOptions) return false
      if (unknownFields != other.unknownFields) return false
      if (always_open_appstore != other.always_open_appstore) return false
      return true
    }

    /**
     * For example, with an unknownFields hash of U and always_open_appstore = true, the result is
     * U * 37 + 1231, since 1231 is the hash of a true Boolean. A null flag adds 0 instead.
     */
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (always_open_appstore?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    /**
     * Prints "SKAdNetworkOptions{}" when the flag is null, and
     * "SKAdNetworkOptions{always_open_appstore=false}" when it is explicitly false.
     */
    public override fun toString(): String {
      val result = mutableListOf<String>()
      if (always_open_appstore != null) result += """always_open_appstore=$always_open_appstore"""
      return result.joinToString(prefix = "SKAdNetworkOptions{", separator = ", ", postfix = "}")
    }

    public companion object {
      private const val serialVersionUID: Long = 0L

      /**
       * The constructor and decode do not use this constant: an absent flag stays null rather than
       * false.
       */
      public const val DEFAULT_ALWAYS_OPEN_APPSTORE: Boolean = false

      @JvmField
      public val ADAPTER: ProtoAdapter<SKAdNetworkOptions> = object : ProtoAdapter<SKAdNetworkOptions>(
        FieldEncoding.LENGTH_DELIMITED, 
        SKAdNetworkOptions::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.SKAdNetworkResponse.SKAdNetworkOptions", 
        PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/ext.proto"
      ) {
        // A set flag adds 2 bytes, one for the tag key and one for the varint value, and a null
        // flag adds 0.
        public override fun encodedSize(`value`: SKAdNetworkOptions): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.always_open_appstore)
          return size
        }

        public override fun encode(writer: ProtoWriter, `value`: SKAdNetworkOptions) {
          ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.always_open_appstore)
          writer.writeBytes(value.unknownFields)
        }

        // Unknown bytes are written first because this writer works backwards, so they end up
        // after tag 1, as in the forward encode.
        public override fun encode(writer: ReverseProtoWriter, `value`: SKAdNetworkOptions) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.always_open_appstore)
        }

        public override fun decode(reader: ProtoReader): SKAdNetworkOptions {
          var always_open_appstore: Boolean? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // A repeated tag 1 keeps the last value read. Every other tag is preserved in
              // unknownFields.
              1 -> always_open_appstore = ProtoAdapter.BOOL.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return SKAdNetworkOptions(
            always_open_appstore = always_open_appstore,
            unknownFields = unknownFields
          )
        }

        // Keeps always_open_appstore and clears only the unknown bytes.
        public override fun redact(`value`: SKAdNetworkOptions): SKAdNetworkOptions = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      /**
       * Parceling goes through ADAPTER, like the other two creators.
       */
      @JvmField
      public val CREATOR: Parcelable.Creator<SKAdNetworkOptions> =
          AndroidMessage.newCreator(ADAPTER)
    }
  }

  public companion object {
    private const val serialVersionUID: Long = 0L

    /**
     * This is the entry point for the whole message. Nested fields are delegated to the Fidelity,
     * options and overlay adapters, so a change to one of those also changes the bytes produced
     * here.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<SKAdNetworkResponse> = object :
        ProtoAdapter<SKAdNetworkResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      SKAdNetworkResponse::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.SKAdNetworkResponse", 
      PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      // Must add up exactly the fields that encode writes, because writers size length-delimited
      // fields with this value. Tags 11 and 12 still fit in a one-byte key, since 11 << 3 | 2 is
      // 90 and 12 << 3 | 2 is 98, both below 128.
      public override fun encodedSize(`value`: SKAdNetworkResponse): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.network)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.campaign)
        size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.sourceidentifier)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.itunesitem)
        size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.productpageid)
        // Each Fidelity counts separately as a tag-9 key, its length and its body, and an empty
        // list adds 0.
        size += SKAdNetworkResponse.Fidelity.ADAPTER.asRepeated().encodedSizeWithTag(9,
            value.fidelities)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.nonce)
        size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.sourceapp)
        size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.timestamp)
        size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.signature)
        size += SKAdNetworkResponse.SKAdNetworkOptions.ADAPTER.encodedSizeWithTag(10,
            value.skadn_opts)
        size += SKOverlayResponseExt.ADAPTER.encodedSizeWithTag(13, value.skoverlay)
        return size
      }

      // Fields are written in declaration order rather than tag order, so tags 11 and 12 come
      // directly after 3 and 4. Protobuf readers accept any order, and decode here matches by tag
      // alone.
      public override fun encode(writer: ProtoWriter, `value`: SKAdNetworkResponse) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.network)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.campaign)
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sourceidentifier)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.itunesitem)
        ProtoAdapter.STRING.encodeWithTag(writer, 12, value.productpageid)
        // Each element is written as its own tag-9 record, in list order, and decode appends them
        // back in that same order.
        SKAdNetworkResponse.Fidelity.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.fidelities)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nonce)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sourceapp)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.timestamp)
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.signature)
        SKAdNetworkResponse.SKAdNetworkOptions.ADAPTER.encodeWithTag(writer, 10, value.skadn_opts)
        SKOverlayResponseExt.ADAPTER.encodeWithTag(writer, 13, value.skoverlay)
        writer.writeBytes(value.unknownFields)
      }

      // This is the exact reverse of the forward encode above, so both writers produce identical
      // bytes. If a field is added, it has to be placed at mirrored positions in both methods.
      public override fun encode(writer: ReverseProtoWriter, `value`: SKAdNetworkResponse) {
        writer.writeBytes(value.unknownFields)
        SKOverlayResponseExt.ADAPTER.encodeWithTag(writer, 13, value.skoverlay)
        SKAdNetworkResponse.SKAdNetworkOptions.ADAPTER.encodeWithTag(writer, 10, value.skadn_opts)
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.signature)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.timestamp)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sourceapp)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nonce)
        SKAdNetworkResponse.Fidelity.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.fidelities)
        ProtoAdapter.STRING.encodeWithTag(writer, 12, value.productpageid)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.itunesitem)
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sourceidentifier)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.campaign)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.network)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version)
      }

      // Each scalar or nested field keeps the last occurrence of its tag, and unrecognised tags
      // are collected into unknownFields for re-encoding.
      public override fun decode(reader: ProtoReader): SKAdNetworkResponse {
        var version: String? = null
        var network: String? = null
        var campaign: String? = null
        var sourceidentifier: String? = null
        var itunesitem: String? = null
        var productpageid: String? = null
        // A mutable list is used because tag 9 can occur any number of times. It becomes the
        // constructor argument, which is normalised into the read-only property.
        val fidelities = mutableListOf<SKAdNetworkResponse.Fidelity>()
        var nonce: String? = null
        var sourceapp: String? = null
        var timestamp: String? = null
        var signature: String? = null
        var skadn_opts: SKAdNetworkResponse.SKAdNetworkOptions? = null
        var skoverlay: SKOverlayResponseExt? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> version = ProtoAdapter.STRING.decode(reader)
            2 -> network = ProtoAdapter.STRING.decode(reader)
            3 -> campaign = ProtoAdapter.STRING.decode(reader)
            11 -> sourceidentifier = ProtoAdapter.STRING.decode(reader)
            4 -> itunesitem = ProtoAdapter.STRING.decode(reader)
            12 -> productpageid = ProtoAdapter.STRING.decode(reader)
            // Each occurrence decodes one complete Fidelity and appends it, so three tag-9 records
            // give a list of three, even if they are not adjacent in the input.
            9 -> fidelities.add(SKAdNetworkResponse.Fidelity.ADAPTER.decode(reader))
            5 -> nonce = ProtoAdapter.STRING.decode(reader)
            6 -> sourceapp = ProtoAdapter.STRING.decode(reader)
            7 -> timestamp = ProtoAdapter.STRING.decode(reader)
            8 -> signature = ProtoAdapter.STRING.decode(reader)
            // A repeated tag 10 or 13 replaces the earlier nested value; the two values are not
            // merged.
            10 -> skadn_opts = SKAdNetworkResponse.SKAdNetworkOptions.ADAPTER.decode(reader)
            13 -> skoverlay = SKOverlayResponseExt.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Built through the public constructor, so the fidelities list passes through
        // immutableCopyOf just as it does for callers.
        return SKAdNetworkResponse(
          version = version,
          network = network,
          campaign = campaign,
          sourceidentifier = sourceidentifier,
          itunesitem = itunesitem,
          productpageid = productpageid,
          fidelities = fidelities,
          nonce = nonce,
          sourceapp = sourceapp,
          timestamp = timestamp,
          signature = signature,
          skadn_opts = skadn_opts,
          skoverlay = skoverlay,
          unknownFields = unknownFields
        )
      }

      // String fields are kept as they are. The unknown bytes are cleared here and in each nested
      // message, each list element is redacted through the Fidelity adapter, and a null option or
      // overlay stays null.
      public override fun redact(`value`: SKAdNetworkResponse): SKAdNetworkResponse =
          value.copy(
        fidelities = value.fidelities.redactElements(SKAdNetworkResponse.Fidelity.ADAPTER),
        skadn_opts = value.skadn_opts?.let(SKAdNetworkResponse.SKAdNetworkOptions.ADAPTER::redact),
        skoverlay = value.skoverlay?.let(SKOverlayResponseExt.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Parcels for the whole message, nested values included, go through ADAPTER's encoding and
     * decoding.
     */
    @JvmField
    public val CREATOR: Parcelable.Creator<SKAdNetworkResponse> =
        AndroidMessage.newCreator(ADAPTER)
  }
}
