/*
 * Models the native-ad part of a bid request as immutable proto2 messages: NativeRequest holds
 * Asset and EventTrackers lists, and each Asset holds at most one of Title, Image, a video or
 * Data. Every class has a ProtoAdapter in its companion that sizes, encodes, decodes and redacts
 * it, and calls the adapters of its nested types for their fields. Decoding reads every tag into
 * locals and then builds the object through its constructor, so the constructor's checks also
 * apply to parsed input. Unrecognised tags and enum values are kept in unknownFields, which
 * equals, hashCode, both encode methods and redact all take into account. For each class,
 * encodedSize, the forward encode and the reverse encode must list the same fields, or framing and
 * output break.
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
import com.squareup.wire.internal.countNonNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.placement.v1.PlacementType
import okio.ByteString

/**
 * This object represents the native creative portion of the bid request and should
 * be used as a request when the 'imp.native' object is used to specify a native
 * impression. While there can be much commonality between the formatting concepts
 * in the OpenRTB Native Ads API Specification and OpenRTB itself, note that
 * neither compatibility with nor reuse of existing OpenRTB functionality is required.
 */
class NativeRequest(
    /**
     * Version of the Native Markup version in use.
     */
    ver: String? = null,
    layout: LayoutId? = null,
    /**
     * The design/format/layout of the ad unit being offered.
     */
    adunit: AdUnitId? = null,
    /**
     * The type of context in which the ad appears.
     */
    context: ContextType? = null,
    /**
     * A more detailed context in which the ad appears
     */
    contextsubtype: ContextSubtype? = null,
    /**
     * The placement type for the impression.
     */
    plcmttype: PlacementType? = null,
    /**
     * The number of identical placements in this Layout.
     */
    plcmtcnt: Int? = null,
    /**
     * 0 for the first ad, 1 for the second ad, and so on.
     */
    seq: Int? = null,
    /**
     * An array of Asset Objects. Any objects specified must be supported.
     */
    assets: List<Asset> = emptyList(),
    /**
     * Whether the supply source natively supports App URLs for click-through targets.
     */
    aurlsupport: Int? = null,
    /**
     * Whether the supply source natively supports Deep Linking URLs for click-through targets.
     */
    durlsupport: Int? = null,
    /**
     * An array of supported Event Trackers formats.
     */
    eventtrackers: List<EventTrackers> = emptyList(),
    privacy: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<NativeRequest, Nothing>(ADAPTER, unknownFields) {
  /**
   * Repeated field with tag 6: each Asset is written as its own tag-6 record, so an empty list
   * writes no bytes and decodes back to an empty list, never null.
   */
  @WireField(
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeRequest${'$'}Asset#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 8,
    tag = 6,
  )
  /**
   * JvmField exposes the property to Java callers as a plain public field with no getter.
   */
  @JvmField
  val assets: List<Asset> = immutableCopyOf("assets", assets)

  /**
   * Tag 13 with schemaIndex 11: the tag is the number on the wire and schemaIndex is the position
   * in the schema, so a new field must not mix the two.
   */
  @WireField(
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeRequest${'$'}EventTrackers#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 11,
    tag = 13,
  )
  @JvmField
  val eventtrackers: List<EventTrackers> = immutableCopyOf("eventtrackers", eventtrackers)

  /**
   * Strings are written length-delimited as UTF-8, so ver = "1.2" takes 5 bytes: one key byte, one
   * length byte and three data bytes.
   */
  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  @JvmField
  val ver: String? = ver

  /**
   * An enum number that LayoutId does not know does not fail decoding. It leaves this field null
   * and moves the raw number into unknownFields (see decode).
   */
  @WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.LayoutId#ADAPTER",
    schemaIndex = 1,
  )
  @JvmField
  val layout: LayoutId? = layout

  @WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.AdUnitId#ADAPTER",
    schemaIndex = 2,
  )
  @JvmField
  val adunit: AdUnitId? = adunit

  /**
   * Tag 7 comes between tags 3 and 4 because the adapter writes fields in schemaIndex order, not
   * tag order, and protobuf readers accept either order.
   */
  @WireField(
    tag = 7,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.ContextType#ADAPTER",
    schemaIndex = 3,
  )
  @JvmField
  val context: ContextType? = context

  @WireField(
    tag = 8,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.ContextSubtype#ADAPTER",
    schemaIndex = 4,
  )
  @JvmField
  val contextsubtype: ContextSubtype? = contextsubtype

  @WireField(
    tag = 9,
    adapter = "io.privonor.wave.api.shared.placement.v1.PlacementType#ADAPTER",
    schemaIndex = 5,
  )
  @JvmField
  val plcmttype: PlacementType? = plcmttype

  /**
   * INT32 field that stays null when absent. A negative value is encoded as a 10-byte varint, so
   * plcmtcnt = -1 costs 11 bytes with its key.
   */
  @WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 6,
  )
  @JvmField
  val plcmtcnt: Int? = plcmtcnt

  /**
   * Null when absent; DEFAULT_SEQ is not filled in here or by decode.
   */
  @WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 7,
  )
  @JvmField
  val seq: Int? = seq

  /**
   * UINT32 is held in a signed Int with the bits kept unchanged: a wire value of 4294967295 reads
   * back as -1, and -1 set here is written as 4294967295.
   */
  @WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 9,
  )
  @JvmField
  val aurlsupport: Int? = aurlsupport

  @WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 10,
  )
  @JvmField
  val durlsupport: Int? = durlsupport

  /**
   * Same unsigned-in-Int rule as aurlsupport; null leaves tag 14 out of the output entirely.
   */
  @WireField(
    tag = 14,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 12,
  )
  @JvmField
  val privacy: Int? = privacy

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin and always throws AssertionError; use copy to derive a changed message
   * instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Every parameter defaults to the current value, and the result goes through the primary
   * constructor, so the list arguments pass through immutableCopyOf again.
   */
  fun copy(
    ver: String? = this.ver,
    layout: LayoutId? = this.layout,
    adunit: AdUnitId? = this.adunit,
    context: ContextType? = this.context,
    contextsubtype: ContextSubtype? = this.contextsubtype,
    plcmttype: PlacementType? = this.plcmttype,
    plcmtcnt: Int? = this.plcmtcnt,
    seq: Int? = this.seq,
    assets: List<Asset> = this.assets,
    aurlsupport: Int? = this.aurlsupport,
    durlsupport: Int? = this.durlsupport,
    eventtrackers: List<EventTrackers> = this.eventtrackers,
    privacy: Int? = this.privacy,
    unknownFields: ByteString = this.unknownFields
  ): NativeRequest = NativeRequest(ver, layout, adunit, context, contextsubtype, plcmttype,
      plcmtcnt, seq, assets, aurlsupport, durlsupport, eventtrackers, privacy, unknownFields)

  /**
   * Checks identity, then unknownFields, then each field. Two messages with the same known fields
   * but different kept unknown bytes are unequal, for example one decoded with an unrecognised
   * enum value and one built directly.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is NativeRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (ver != other.ver) return false
    if (layout != other.layout) return false
    if (adunit != other.adunit) return false
    if (context != other.context) return false
    if (contextsubtype != other.contextsubtype) return false
    if (plcmttype != other.plcmttype) return false
    if (plcmtcnt != other.plcmtcnt) return false
    if (seq != other.seq) return false
    if (assets != other.assets) return false
    if (aurlsupport != other.aurlsupport) return false
    if (durlsupport != other.durlsupport) return false
    if (eventtrackers != other.eventtrackers) return false
    if (privacy != other.privacy) return false
    return true
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means "not computed", so a message
   * whose hash is exactly 0 is recomputed on every call. Each step is result * 37 plus the field's
   * hash, with 0 for null, and wraps on Int overflow. It covers unknownFields and the same
   * thirteen fields as equals, which keeps the two consistent.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (ver?.hashCode() ?: 0)
      result = result * 37 + (layout?.hashCode() ?: 0)
      result = result * 37 + (adunit?.hashCode() ?: 0)
      result = result * 37 + (context?.hashCode() ?: 0)
      result = result * 37 + (contextsubtype?.hashCode() ?: 0)
      result = result * 37 + (plcmttype?.hashCode() ?: 0)
      result = result * 37 + (plcmtcnt?.hashCode() ?: 0)
      result = result * 37 + (seq?.hashCode() ?: 0)
      result = result * 37 + assets.hashCode()
      result = result * 37 + (aurlsupport?.hashCode() ?: 0)
      result = result * 37 + (durlsupport?.hashCode() ?: 0)
      result = result * 37 + eventtrackers.hashCode()
      result = result * 37 + (privacy?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Prints only set fields: nulls and empty lists are skipped, so NativeRequest() prints
   * NativeRequest{}. The String field ver goes through sanitize before it is embedded.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (ver != null) result += """ver=${sanitize(ver)}"""
    if (layout != null) result += """layout=$layout"""
    if (adunit != null) result += """adunit=$adunit"""
    if (context != null) result += """context=$context"""
    if (contextsubtype != null) result += """contextsubtype=$contextsubtype"""
    if (plcmttype != null) result += """plcmttype=$plcmttype"""
    if (plcmtcnt != null) result += """plcmtcnt=$plcmtcnt"""
    if (seq != null) result += """seq=$seq"""
    if (assets.isNotEmpty()) result += """assets=$assets"""
    if (aurlsupport != null) result += """aurlsupport=$aurlsupport"""
    if (durlsupport != null) result += """durlsupport=$durlsupport"""
    if (eventtrackers.isNotEmpty()) result += """eventtrackers=$eventtrackers"""
    if (privacy != null) result += """privacy=$privacy"""
    return result.joinToString(prefix = "NativeRequest{", separator = ", ", postfix = "}")
  }

  /**
   * One requested asset: a required id plus at most one of title, img, video or data_, the
   * asset_oneof group that the init block enforces.
   */
  class Asset(
    /**
     * Unique asset ID, assigned by exchange. Typically a counter for the array.
     */
    id: Int,
    /**
     * Set to 1 if asset is required (exchange will not accept a bid without it).
     */
    required: Int? = null,
    title: NativeRequest.Asset.Title? = null,
    img: Image? = null,
    video: BidRequest.Imp.Video? = null,
    /**
     * Flexible object type for linking and sponsored/native content related
     * data elements like sponsor name, review ratings, prices, star ratings, install
     * counts, downloads, app version, descriptions etc.
     */
    data_: Data? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Asset, Nothing>(ADAPTER, unknownFields) {
    /**
     * Required, non-null Int. Decoding throws when tag 1 is missing rather than guessing a value.
     */
    @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    @JvmField
    val id: Int = id

    /**
     * UINT32 held in an Int; null when absent, and DEFAULT_REQUIRED is not filled in
     * automatically.
     */
    @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      schemaIndex = 1,
    )
    @JvmField
    val required: Int? = required

    /**
     * Title object for title assets.
     */
    @WireField(
      tag = 3,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeRequest${'$'}Asset${'$'}Title#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 2,
    )
    @JvmField
    val title: Title? = title

    /**
     * Image object for image assets.
     */
    @WireField(
      tag = 4,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeRequest${'$'}Asset${'$'}Image#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 3,
    )
    @JvmField
    val img: Image? = img

    /**
     * Video object for video assets.
     */
    @WireField(
      tag = 5,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest${'$'}Imp${'$'}Video#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 4,
    )
    /**
     * Uses BidRequest.Imp.Video and its adapter, so changes to that type also change how this
     * asset is encoded, sized and redacted.
     */
    @JvmField
    val video: BidRequest.Imp.Video? = video

    /**
     * Flexible object type for linking and sponsored/native content related
     * data elements like sponsor name, review ratings, prices, star ratings, install
     * counts, downloads, app version, descriptions etc.
     */
    @WireField(
      tag = 6,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeRequest${'$'}Asset${'$'}Data#ADAPTER",
      declaredName = "data",
      oneofName = "asset_oneof",
      schemaIndex = 5,
    )
    @JvmField
    val data_: Data? = data_

    /**
     * Runs on every construction path, including decode and copy. For example, calling copy(img =
     * image) on an asset that has a title throws IllegalArgumentException unless title = null is
     * also passed. Decoding bytes that contain both tag 3 and tag 4 fails here in the same way.
     */
    init {
      require(countNonNull(title, img, video, data_) <= 1) {
        "At most one of title, img, video, data_ may be non-null"
      }
    }

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each default keeps the current oneof member, so switching to another member needs the old
     * one cleared in the same call, or init rejects the result.
     */
    fun copy(
      id: Int = this.id,
      required: Int? = this.required,
      title: Title? = this.title,
      img: Image? = this.img,
      video: BidRequest.Imp.Video? = this.video,
      data_: Data? = this.data_,
      unknownFields: ByteString = this.unknownFields
    ): Asset = Asset(id, required, title, img, video, data_, unknownFields)

    /**
     * Compares unknownFields first, then id and each oneof member; at most one member is non-null
     * on either side.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Asset) return false
      if (unknownFields != other.unknownFields) return false
      if (id != other.id) return false
      if (required != other.required) return false
      if (title != other.title) return false
      if (img != other.img) return false
      if (video != other.video) return false
      if (data_ != other.data_) return false
      return true
    }

    /**
     * id is non-null, so it is hashed directly without a null fallback; otherwise this uses the
     * same caching and multiplier-37 scheme as NativeRequest.
     */
    override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + id.hashCode()
        result = result * 37 + (required?.hashCode() ?: 0)
        result = result * 37 + (title?.hashCode() ?: 0)
        result = result * 37 + (img?.hashCode() ?: 0)
        result = result * 37 + (video?.hashCode() ?: 0)
        result = result * 37 + (data_?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    /**
     * id is always printed because it cannot be null; any required value and the one oneof member
     * present follow it.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      result += """id=$id"""
      if (required != null) result += """required=$required"""
      if (title != null) result += """title=$title"""
      if (img != null) result += """img=$img"""
      if (video != null) result += """video=$video"""
      if (data_ != null) result += """data_=$data_"""
      return result.joinToString(prefix = "Asset{", separator = ", ", postfix = "}")
    }

    /**
     * Data element asset: a required type plus an optional maximum text length.
     */
    class Data(
      /**
       * The type of the data element being submitted from the Data Element table.
       */
      type: DataAssetType,
      /**
       * Maximum length of the text in the element’s response. Recommended but not required.
       */
      len: Int? = null,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Data, Nothing>(ADAPTER, unknownFields) {
      /**
       * Required enum. If tag 1 carries a number DataAssetType does not know, decode keeps the
       * number in unknownFields but then throws for a missing type, because this slot was never
       * filled.
       */
      @WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.DataAssetType#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
      )
      @JvmField
      val type: DataAssetType = type

      @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1,
      )
      @JvmField
      val len: Int? = len

      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      fun copy(
        type: DataAssetType = this.type,
        len: Int? = this.len,
        unknownFields: ByteString = this.unknownFields
      ): Data = Data(type, len, unknownFields)

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Data) return false
        if (unknownFields != other.unknownFields) return false
        if (type != other.type) return false
        if (len != other.len) return false
        return true
      }

      override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + type.hashCode()
          result = result * 37 + (len?.hashCode() ?: 0)
          hashCode = result
        }
        return result
      }

      override fun toString(): String {
        val result = mutableListOf<String>()
        result += """type=$type"""
        if (len != null) result += """len=$len"""
        return result.joinToString(prefix = "Data{", separator = ", ", postfix = "}")
      }

      companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Data> = object : ProtoAdapter<Data>(
          FieldEncoding.LENGTH_DELIMITED, 
          Data::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest.Asset.Data", 
          PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // Must count exactly the bytes encode writes, including unknownFields, because an
          // enclosing message uses this size for its length prefix. A field added to encode but
          // not here would corrupt the framing of everything after it.
          override fun encodedSize(value: Data): Int {
            var size = value.unknownFields.size
            size += DataAssetType.ADAPTER.encodedSizeWithTag(1, value.type)
            size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.len)
            return size
          }

          // Writes the known fields in schema order and appends the kept unknown bytes last.
          // encodeWithTag writes nothing for a null value, so an absent len costs no bytes.
          override fun encode(writer: ProtoWriter, value: Data) {
            DataAssetType.ADAPTER.encodeWithTag(writer, 1, value.type)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.len)
            writer.writeBytes(value.unknownFields)
          }

          // ReverseProtoWriter fills its output from the end, so these calls mirror the forward
          // encode exactly; keeping them mirrored makes both writers produce the same bytes.
          override fun encode(writer: ReverseProtoWriter, value: Data) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.len)
            DataAssetType.ADAPTER.encodeWithTag(writer, 1, value.type)
          }

          // forEachTag visits every tag up to the end of this message and returns the bytes
          // recorded through readUnknownField or addUnknownField. A repeated scalar tag overwrites
          // the earlier value, so the last len on the wire wins.
          override fun decode(reader: ProtoReader): Data {
            var type: DataAssetType? = null
            var len: Int? = null
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                // The unrecognised number is recorded again as a VARINT unknown field under tag 1,
                // so it is not silently lost.
                1 -> try {
                  type = DataAssetType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                2 -> len = ProtoAdapter.INT32.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            }
            // The object is built only after all tags are read, so a missing required field is
            // detected once, at the end, whatever the order of tags.
            return Data(
              type = type ?: throw missingRequiredFields(type, "type"),
              len = len,
              unknownFields = unknownFields
            )
          }

          // Data has no fields marked for redaction, so redacting only drops unknownFields.
          override fun redact(value: Data): Data = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        /**
         * Lets Android rebuild a Data from a Parcel through ADAPTER.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
      }
    }

    /**
     * Image asset constraints: an image type, exact and minimum pixel sizes, and allowed MIME
     * types, all optional.
     */
    class Image(
      /**
       * The type of image element supported by the publisher. The information in
       * this field helps the advertiser serve the correct type of image creative.
       */
      type: ImageAssetType? = null,
      /**
       * Width of the image in pixels.
       */
      w: Int? = null,
      /**
       * Height of the image in pixels.
       */
      h: Int? = null,
      /**
       * Minimum requested width of image
       */
      wmin: Int? = null,
      /**
       * Minimum requested height of the image in pixels
       */
      hmin: Int? = null,
      /**
       * Whitelist of content MIME types supported.
       */
      mimes: List<String> = emptyList(),
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Image, Nothing>(ADAPTER, unknownFields) {
      /**
       * Each MIME string is its own tag-6 record, and decode appends them in wire order, so the
       * order is kept across a round trip.
       */
      @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        schemaIndex = 5,
      )
      @JvmField
      val mimes: List<String> = immutableCopyOf("mimes", mimes)

      @WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.ImageAssetType#ADAPTER",
        schemaIndex = 0,
      )
      @JvmField
      val type: ImageAssetType? = type

      /**
       * Exact and minimum sizes are independent optional values. Nothing here checks that w is at
       * least wmin or that any size is positive.
       */
      @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1,
      )
      @JvmField
      val w: Int? = w

      @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 2,
      )
      @JvmField
      val h: Int? = h

      @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 3,
      )
      @JvmField
      val wmin: Int? = wmin

      @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 4,
      )
      @JvmField
      val hmin: Int? = hmin

      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      fun copy(
        type: ImageAssetType? = this.type,
        w: Int? = this.w,
        h: Int? = this.h,
        wmin: Int? = this.wmin,
        hmin: Int? = this.hmin,
        mimes: List<String> = this.mimes,
        unknownFields: ByteString = this.unknownFields
      ): Image = Image(type, w, h, wmin, hmin, mimes, unknownFields)

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Image) return false
        if (unknownFields != other.unknownFields) return false
        if (type != other.type) return false
        if (w != other.w) return false
        if (h != other.h) return false
        if (wmin != other.wmin) return false
        if (hmin != other.hmin) return false
        if (mimes != other.mimes) return false
        return true
      }

      override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + (type?.hashCode() ?: 0)
          result = result * 37 + (w?.hashCode() ?: 0)
          result = result * 37 + (h?.hashCode() ?: 0)
          result = result * 37 + (wmin?.hashCode() ?: 0)
          result = result * 37 + (hmin?.hashCode() ?: 0)
          result = result * 37 + mimes.hashCode()
          hashCode = result
        }
        return result
      }

      /**
       * Only set values are printed; the mimes strings pass through sanitize because their content
       * is free text.
       */
      override fun toString(): String {
        val result = mutableListOf<String>()
        if (type != null) result += """type=$type"""
        if (w != null) result += """w=$w"""
        if (h != null) result += """h=$h"""
        if (wmin != null) result += """wmin=$wmin"""
        if (hmin != null) result += """hmin=$hmin"""
        if (mimes.isNotEmpty()) result += """mimes=${sanitize(mimes)}"""
        return result.joinToString(prefix = "Image{", separator = ", ", postfix = "}")
      }

      companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Image> = object : ProtoAdapter<Image>(
          FieldEncoding.LENGTH_DELIMITED, 
          Image::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest.Asset.Image", 
          PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // Each present INT32 adds a key byte plus its varint. For example, w = 300 costs 3
          // bytes: one key byte and two value bytes, because 300 is above 127.
          override fun encodedSize(value: Image): Int {
            var size = value.unknownFields.size
            size += ImageAssetType.ADAPTER.encodedSizeWithTag(1, value.type)
            size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.w)
            size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.h)
            size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.wmin)
            size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.hmin)
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.mimes)
            return size
          }

          // Null numbers and an empty mimes list write nothing; the kept unknown bytes go last, as
          // in every adapter here.
          override fun encode(writer: ProtoWriter, value: Image) {
            ImageAssetType.ADAPTER.encodeWithTag(writer, 1, value.type)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.w)
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.h)
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.wmin)
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.hmin)
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.mimes)
            writer.writeBytes(value.unknownFields)
          }

          // Exact mirror of the forward encode, from tag 6 back to tag 1.
          override fun encode(writer: ReverseProtoWriter, value: Image) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.mimes)
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.hmin)
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.wmin)
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.h)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.w)
            ImageAssetType.ADAPTER.encodeWithTag(writer, 1, value.type)
          }

          // mimes starts empty and grows by one string per tag-6 record. The finished list goes to
          // the constructor, which passes it through immutableCopyOf.
          override fun decode(reader: ProtoReader): Image {
            var type: ImageAssetType? = null
            var w: Int? = null
            var h: Int? = null
            var wmin: Int? = null
            var hmin: Int? = null
            val mimes = mutableListOf<String>()
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                // An unknown image type leaves type null and keeps the number as a tag-1 VARINT
                // unknown field. Because type is optional, decoding still succeeds.
                1 -> try {
                  type = ImageAssetType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                2 -> w = ProtoAdapter.INT32.decode(reader)
                3 -> h = ProtoAdapter.INT32.decode(reader)
                4 -> wmin = ProtoAdapter.INT32.decode(reader)
                5 -> hmin = ProtoAdapter.INT32.decode(reader)
                6 -> mimes.add(ProtoAdapter.STRING.decode(reader))
                else -> reader.readUnknownField(tag)
              }
            }
            return Image(
              type = type,
              w = w,
              h = h,
              wmin = wmin,
              hmin = hmin,
              mimes = mimes,
              unknownFields = unknownFields
            )
          }

          // No redacted fields at this level, so only unknownFields is cleared.
          override fun redact(value: Image): Image = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Image> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
      }
    }

    /**
     * Title asset whose only field, the maximum length, is required.
     */
    class Title(
      /**
       * Length of the title required by the app.
       */
      len: Int,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Title, Nothing>(ADAPTER, unknownFields) {
      @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
      )
      @JvmField
      val len: Int = len

      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      fun copy(len: Int = this.len, unknownFields: ByteString = this.unknownFields): Title =
          Title(len, unknownFields)

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Title) return false
        if (unknownFields != other.unknownFields) return false
        if (len != other.len) return false
        return true
      }

      /**
       * With u as the hash of unknownFields and len = 5, the result is u * 37 + 5. If that sum
       * wraps to 0, it is not cached and is recomputed on each call.
       */
      override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + len.hashCode()
          hashCode = result
        }
        return result
      }

      override fun toString(): String {
        val result = mutableListOf<String>()
        result += """len=$len"""
        return result.joinToString(prefix = "Title{", separator = ", ", postfix = "}")
      }

      companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Title> = object : ProtoAdapter<Title>(
          FieldEncoding.LENGTH_DELIMITED, 
          Title::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest.Asset.Title", 
          PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // len = 5 with no unknown bytes gives a size of 2: one key byte plus one varint byte.
          // len = -1 gives 11, because a negative INT32 takes ten varint bytes.
          override fun encodedSize(value: Title): Int {
            var size = value.unknownFields.size
            size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.len)
            return size
          }

          override fun encode(writer: ProtoWriter, value: Title) {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.len)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, value: Title) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.len)
          }

          // len stays null until tag 1 is seen. The later elvis throws through
          // missingRequiredFields when a title message arrives without it.
          override fun decode(reader: ProtoReader): Title {
            var len: Int? = null
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                1 -> len = ProtoAdapter.INT32.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            }
            return Title(
              len = len ?: throw missingRequiredFields(len, "len"),
              unknownFields = unknownFields
            )
          }

          override fun redact(value: Title): Title = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Title> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
      }
    }

    companion object {
      /**
       * The documented default for required. The required field itself stays null when absent;
       * this constant is not applied by the constructor or by decode.
       */
      const val DEFAULT_REQUIRED: Int = 0

      @JvmField
      val ADAPTER: ProtoAdapter<Asset> = object : ProtoAdapter<Asset>(
        FieldEncoding.LENGTH_DELIMITED, 
        Asset::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest.Asset", 
        PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/core.proto"
      ) {
        // Each nested message adds its key byte and length prefix around its own encodedSize. The
        // init check ensures that at most one of tags 3 to 6 adds anything.
        override fun encodedSize(value: Asset): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.id)
          size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.required)
          size += Title.ADAPTER.encodedSizeWithTag(3, value.title)
          size += Image.ADAPTER.encodedSizeWithTag(4, value.img)
          size += BidRequest.Imp.Video.ADAPTER.encodedSizeWithTag(5, value.video)
          size += Data.ADAPTER.encodedSizeWithTag(6, value.data_)
          return size
        }

        // id is always written because it is non-null. The nested messages are sized again by
        // their adapters while being written, so their sizes must agree with encodedSize above.
        override fun encode(writer: ProtoWriter, value: Asset) {
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
          ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.required)
          Title.ADAPTER.encodeWithTag(writer, 3, value.title)
          Image.ADAPTER.encodeWithTag(writer, 4, value.img)
          BidRequest.Imp.Video.ADAPTER.encodeWithTag(writer, 5, value.video)
          Data.ADAPTER.encodeWithTag(writer, 6, value.data_)
          writer.writeBytes(value.unknownFields)
        }

        // Mirror of the forward encode, from data_ back to id, for the reverse writer.
        override fun encode(writer: ReverseProtoWriter, value: Asset) {
          writer.writeBytes(value.unknownFields)
          Data.ADAPTER.encodeWithTag(writer, 6, value.data_)
          BidRequest.Imp.Video.ADAPTER.encodeWithTag(writer, 5, value.video)
          Image.ADAPTER.encodeWithTag(writer, 4, value.img)
          Title.ADAPTER.encodeWithTag(writer, 3, value.title)
          ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.required)
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
        }

        // Errors inside a nested Title, Image, Video or Data are not caught here, so they abort
        // the whole Asset. If the stream holds two oneof members, both locals are set and the
        // constructor's require rejects the result.
        override fun decode(reader: ProtoReader): Asset {
          var id: Int? = null
          var required: Int? = null
          var title: Title? = null
          var img: Image? = null
          var video: BidRequest.Imp.Video? = null
          var data_: Data? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // If tag 1 never arrives, id stays null and building the Asset below throws through
              // missingRequiredFields.
              1 -> id = ProtoAdapter.INT32.decode(reader)
              2 -> required = ProtoAdapter.UINT32.decode(reader)
              3 -> title = Title.ADAPTER.decode(reader)
              4 -> img = Image.ADAPTER.decode(reader)
              5 -> video = BidRequest.Imp.Video.ADAPTER.decode(reader)
              6 -> data_ = Data.ADAPTER.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Asset(
            id = id ?: throw missingRequiredFields(id, "id"),
            required = required,
            title = title,
            img = img,
            video = video,
            data_ = data_,
            unknownFields = unknownFields
          )
        }

        // Redacts the oneof member that is present with that member's own adapter, keeps id and
        // required as they are, and drops unknownFields.
        override fun redact(value: Asset): Asset = value.copy(
          title = value.title?.let(Title.ADAPTER::redact),
          img = value.img?.let(Image.ADAPTER::redact),
          video = value.video?.let(BidRequest.Imp.Video.ADAPTER::redact),
          data_ = value.data_?.let(Data.ADAPTER::redact),
          unknownFields = ByteString.EMPTY
        )
      }

      /**
       * Parcelable creator backed by ADAPTER, so parcelling uses the same encoding as the wire
       * format.
       */
      @JvmField
      val CREATOR: Parcelable.Creator<Asset> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * One event type to track, together with the tracking methods offered for it.
   */
  class EventTrackers(
    /**
     * The type of event available for tracking from the Event Types table.
     */
    event: EventType,
    /**
     * An array of the event tracking methods available.
     */
    methods: List<EventTrackingMethod> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<EventTrackers, Nothing>(ADAPTER, unknownFields) {
    /**
     * Repeated enum with tag 2. asRepeated writes each method as its own tag-2 record, and
     * decoding accepts both that form and the packed form.
     */
    @WireField(
      tag = 2,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.EventTrackingMethod#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 1,
    )
    @JvmField
    val methods: List<EventTrackingMethod> = immutableCopyOf("methods", methods)

    /**
     * Required enum. An unrecognised number on the wire leaves it unset, so decoding then fails as
     * for a missing field.
     */
    @WireField(
      tag = 1,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.EventType#ADAPTER",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    @JvmField
    val event: EventType = event

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    fun copy(
      event: EventType = this.event,
      methods: List<EventTrackingMethod> = this.methods,
      unknownFields: ByteString = this.unknownFields
    ): EventTrackers = EventTrackers(event, methods, unknownFields)

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is EventTrackers) return false
      if (unknownFields != other.unknownFields) return false
      if (event != other.event) return false
      if (methods != other.methods) return false
      return true
    }

    override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + event.hashCode()
        result = result * 37 + methods.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * event is always printed; methods are printed only when the list is non-empty.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      result += """event=$event"""
      if (methods.isNotEmpty()) result += """methods=$methods"""
      return result.joinToString(prefix = "EventTrackers{", separator = ", ", postfix = "}")
    }

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<EventTrackers> = object : ProtoAdapter<EventTrackers>(
        FieldEncoding.LENGTH_DELIMITED, 
        EventTrackers::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest.EventTrackers", 
        PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/core.proto"
      ) {
        // Sizes the required event and one tagged record per method, plus the kept unknown bytes.
        // It must list the same fields as both encode methods.
        override fun encodedSize(value: EventTrackers): Int {
          var size = value.unknownFields.size
          size += EventType.ADAPTER.encodedSizeWithTag(1, value.event)
          size += EventTrackingMethod.ADAPTER.asRepeated().encodedSizeWithTag(2, value.methods)
          return size
        }

        override fun encode(writer: ProtoWriter, value: EventTrackers) {
          EventType.ADAPTER.encodeWithTag(writer, 1, value.event)
          EventTrackingMethod.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.methods)
          writer.writeBytes(value.unknownFields)
        }

        // Mirror of the forward encode for the reverse writer: unknown bytes first, then methods,
        // then event.
        override fun encode(writer: ReverseProtoWriter, value: EventTrackers) {
          writer.writeBytes(value.unknownFields)
          EventTrackingMethod.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.methods)
          EventType.ADAPTER.encodeWithTag(writer, 1, value.event)
        }

        // event starts null, so a message without tag 1, or with an unknown event number, reaches
        // the elvis below and throws.
        override fun decode(reader: ProtoReader): EventTrackers {
          var event: EventType? = null
          val methods = mutableListOf<EventTrackingMethod>()
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> try {
                event = EventType.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              // tryDecode also accepts the packed encoding of the repeated enum
              2 -> try {
                EventTrackingMethod.ADAPTER.tryDecode(reader, methods)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                // An unrecognised method number is kept as a VARINT unknown field under tag 2
                // instead of being added to methods.
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              else -> reader.readUnknownField(tag)
            }
          }
          return EventTrackers(
            event = event ?: throw missingRequiredFields(event, "event"),
            methods = methods,
            unknownFields = unknownFields
          )
        }

        // No redacted fields here, so only unknownFields is cleared; event and methods are kept.
        override fun redact(value: EventTrackers): EventTrackers = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<EventTrackers> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  companion object {
    /**
     * The documented defaults for plcmtcnt and seq. Neither field is ever set to these values by
     * the constructor or by decode, so callers that need the default must apply it.
     */
    const val DEFAULT_PLCMTCNT: Int = 1

    const val DEFAULT_SEQ: Int = 0

    /**
     * One stateless adapter shared by the base class, CREATOR and any enclosing message. The type
     * URL string names the message when it is packed into a protobuf Any.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<NativeRequest> = object : ProtoAdapter<NativeRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      NativeRequest::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.NativeRequest", 
      PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/core.proto"
    ) {
      // Each list element adds a key byte, a varint length and its own encodedSize. For example,
      // two assets of 4 bytes each add 2 * (1 + 1 + 4) = 12 bytes.
      override fun encodedSize(value: NativeRequest): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.ver)
        size += LayoutId.ADAPTER.encodedSizeWithTag(2, value.layout)
        size += AdUnitId.ADAPTER.encodedSizeWithTag(3, value.adunit)
        size += ContextType.ADAPTER.encodedSizeWithTag(7, value.context)
        size += ContextSubtype.ADAPTER.encodedSizeWithTag(8, value.contextsubtype)
        size += PlacementType.ADAPTER.encodedSizeWithTag(9, value.plcmttype)
        size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.plcmtcnt)
        size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.seq)
        size += Asset.ADAPTER.asRepeated().encodedSizeWithTag(6, value.assets)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(11, value.aurlsupport)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(12, value.durlsupport)
        size += EventTrackers.ADAPTER.asRepeated().encodedSizeWithTag(13, value.eventtrackers)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(14, value.privacy)
        return size
      }

      // Writes in schemaIndex order (tags 1, 2, 3, 7, 8, 9, 4, 5, 6, 11, 12, 13, 14) with unknown
      // bytes last; decoding does not depend on this order.
      override fun encode(writer: ProtoWriter, value: NativeRequest) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
        LayoutId.ADAPTER.encodeWithTag(writer, 2, value.layout)
        AdUnitId.ADAPTER.encodeWithTag(writer, 3, value.adunit)
        ContextType.ADAPTER.encodeWithTag(writer, 7, value.context)
        ContextSubtype.ADAPTER.encodeWithTag(writer, 8, value.contextsubtype)
        PlacementType.ADAPTER.encodeWithTag(writer, 9, value.plcmttype)
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.plcmtcnt)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.seq)
        Asset.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.assets)
        ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.aurlsupport)
        ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.durlsupport)
        EventTrackers.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.eventtrackers)
        ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.privacy)
        writer.writeBytes(value.unknownFields)
      }

      // Exact reverse of the forward sequence. Adding a field means inserting it at the mirrored
      // position here, in encode and in encodedSize.
      override fun encode(writer: ReverseProtoWriter, value: NativeRequest) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.privacy)
        EventTrackers.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.eventtrackers)
        ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.durlsupport)
        ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.aurlsupport)
        Asset.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.assets)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.seq)
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.plcmtcnt)
        PlacementType.ADAPTER.encodeWithTag(writer, 9, value.plcmttype)
        ContextSubtype.ADAPTER.encodeWithTag(writer, 8, value.contextsubtype)
        ContextType.ADAPTER.encodeWithTag(writer, 7, value.context)
        AdUnitId.ADAPTER.encodeWithTag(writer, 3, value.adunit)
        LayoutId.ADAPTER.encodeWithTag(writer, 2, value.layout)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
      }

      // A scalar keeps its last occurrence, a list appends in wire order, and unrecognised tags go
      // through readUnknownField, so they are written again when the message is re-encoded.
      override fun decode(reader: ProtoReader): NativeRequest {
        var ver: String? = null
        var layout: LayoutId? = null
        var adunit: AdUnitId? = null
        var context: ContextType? = null
        var contextsubtype: ContextSubtype? = null
        var plcmttype: PlacementType? = null
        var plcmtcnt: Int? = null
        var seq: Int? = null
        val assets = mutableListOf<Asset>()
        var aurlsupport: Int? = null
        var durlsupport: Int? = null
        val eventtrackers = mutableListOf<EventTrackers>()
        var privacy: Int? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> ver = ProtoAdapter.STRING.decode(reader)
            // If tag 2 holds a number LayoutId lacks, layout stays null and the number is stored
            // as a tag-2 VARINT unknown field. Encoding this message then writes it back
            // unchanged.
            2 -> try {
              layout = LayoutId.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            3 -> try {
              adunit = AdUnitId.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            7 -> try {
              context = ContextType.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            8 -> try {
              contextsubtype = ContextSubtype.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // PlacementType comes from a shared package but follows the same unknown-value
            // fallback as the other enums.
            9 -> try {
              plcmttype = PlacementType.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            4 -> plcmtcnt = ProtoAdapter.INT32.decode(reader)
            5 -> seq = ProtoAdapter.INT32.decode(reader)
            // A malformed Asset, for example one with no id or with two oneof members, throws and
            // aborts decoding of the whole NativeRequest.
            6 -> assets.add(Asset.ADAPTER.decode(reader))
            11 -> aurlsupport = ProtoAdapter.UINT32.decode(reader)
            12 -> durlsupport = ProtoAdapter.UINT32.decode(reader)
            13 -> eventtrackers.add(EventTrackers.ADAPTER.decode(reader))
            14 -> privacy = ProtoAdapter.UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // There are no required fields at this level, so input with no known tags decodes to an
        // empty request carrying only its unknownFields.
        return NativeRequest(
          ver = ver,
          layout = layout,
          adunit = adunit,
          context = context,
          contextsubtype = contextsubtype,
          plcmttype = plcmttype,
          plcmtcnt = plcmtcnt,
          seq = seq,
          assets = assets,
          aurlsupport = aurlsupport,
          durlsupport = durlsupport,
          eventtrackers = eventtrackers,
          privacy = privacy,
          unknownFields = unknownFields
        )
      }

      // Redacts each asset and event tracker one by one, which also clears their nested
      // unknownFields; the scalar fields are kept.
      override fun redact(value: NativeRequest): NativeRequest = value.copy(
        assets = value.assets.redactElements(Asset.ADAPTER),
        eventtrackers = value.eventtrackers.redactElements(EventTrackers.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Parcelable creator backed by ADAPTER, so a NativeRequest passes through a Parcel in its
     * encoded form.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<NativeRequest> = AndroidMessage.newCreator(ADAPTER)

    /**
     * Fixed serialization version, the same value as in the nested classes.
     */
    private const val serialVersionUID: Long = 0L
  }
}
