/*
 * Models a response message with assets, trackers and a link as immutable proto2 message classes
 * for the Wire library: a top-level NativeResponse holding Asset, EventTracker and Link messages,
 * where each Asset carries at most one of Title, Image, Video or Data. Each class pairs read-only
 * properties with a companion ADAPTER that sizes, encodes, decodes and redacts it, plus a CREATOR
 * that hands the same adapter to Android parceling. Decoding accepts tags in any order and
 * collects them into locals. Unrecognized tags and unknown enum numbers are kept as unknown
 * fields, and the constructor then runs; a missing required field throws. NativeResponse's adapter
 * delegates to the Asset, Link and EventTracker adapters, which in turn delegate to Title, Image,
 * Video and Data, so measuring, writing, reading and redacting all recurse through the same tree.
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
import com.squareup.wire.internal.countNonNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Top-level message. link is the only required field and is non-null in Kotlin, so an instance
 * cannot exist without one. The three repeated fields come in as plain constructor parameters and
 * become read-only properties in the body. unknownFields holds the bytes of tags this class does
 * not know, so they survive a decode followed by an encode.
 */
public class NativeResponse(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  public val ver: String? = null,
  assets: List<Asset> = emptyList(),
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  public val assetsurl: String? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3,
  )
  public val dcourl: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Link#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 4,
  )
  public val link: Link,
  imptrackers: List<String> = emptyList(),
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 6,
  )
  public val jstracker: String? = null,
  eventtrackers: List<EventTracker> = emptyList(),
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 8,
  )
  public val privacy: String? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<NativeResponse, Nothing>(ADAPTER, unknownFields) {
  /**
   * Repeated message field 2. Each element is written as its own tagged Asset record, and decode
   * appends one Asset per occurrence in the order the bytes arrive.
   */
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Asset#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 1,
  )
  /**
   * Stores an immutable copy of the constructor argument. The mutable list that decode fills, or
   * any list a caller passes, can therefore not change this message later, which keeps equals and
   * the cached hashCode consistent.
   */
  public val assets: List<Asset> = immutableCopyOf("assets", assets)

  /**
   * Repeated string field 4. Strings are never packed in protobuf, so each entry is a separate
   * tag-4 record, and decode adds them in arrival order.
   */
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 5,
  )
  public val imptrackers: List<String> = immutableCopyOf("imptrackers", imptrackers)

  /**
   * Repeated message field 8. It is handled like assets: one tagged EventTracker record per
   * element, kept in order.
   */
  @field:WireField(
    tag = 8,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$EventTracker#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 7,
  )
  public val eventtrackers: List<EventTracker> = immutableCopyOf("eventtrackers", eventtrackers)

  /**
   * Hidden from Kotlin callers. Build new instances with the constructor or copy instead.
   */
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError, so no builder path exists for this class.
   */
  override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Equality covers every declared field plus unknownFields, and unknownFields is checked first.
   * Two messages with identical known fields but different preserved unknown bytes (for example an
   * unrecognized enum number kept inside a nested Image) are therefore unequal. Lists compare
   * element by element in order, and nested messages use their own equals.
   */
  override public fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is NativeResponse) {
      return false
    }
    if (unknownFields != other.unknownFields) {
      return false
    }
    if (ver != other.ver) {
      return false
    }
    if (assets != other.assets) {
      return false
    }
    if (assetsurl != other.assetsurl) {
      return false
    }
    if (dcourl != other.dcourl) {
      return false
    }
    if (link != other.link) {
      return false
    }
    if (imptrackers != other.imptrackers) {
      return false
    }
    if (jstracker != other.jstracker) {
      return false
    }
    if (eventtrackers != other.eventtrackers) {
      return false
    }
    if (privacy != other.privacy) {
      return false
    }
    return true
  }

  /**
   * Folds unknownFields and then each field in declaration order as result * 37 + fieldHash. A
   * null optional adds 0 through Kotlin's nullable hashCode, and lists hash by their elements in
   * order.
   */
  override public fun hashCode(): Int {
    var result = hashCode
    // Zero means "not computed yet". Because every field is immutable, the first computed value
    // stays valid and is stored in the inherited hashCode field. A combination that happens to
    // hash to exactly 0 is recomputed on each call, with the same result.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + ver.hashCode()
      result = result * 37 + assets.hashCode()
      result = result * 37 + assetsurl.hashCode()
      result = result * 37 + dcourl.hashCode()
      result = result * 37 + link.hashCode()
      result = result * 37 + imptrackers.hashCode()
      result = result * 37 + jstracker.hashCode()
      result = result * 37 + eventtrackers.hashCode()
      result = result * 37 + privacy.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Lists only the fields that carry data: optional strings when non-null and lists when
   * non-empty. String values go through sanitize, while nested messages print with their own
   * toString.
   */
  override public fun toString(): String {
    val result = mutableListOf<String>()
    if (ver != null) {
      result += """ver=${sanitize(ver)}"""
    }
    if (assets.isNotEmpty()) {
      result += """assets=$assets"""
    }
    if (assetsurl != null) {
      result += """assetsurl=${sanitize(assetsurl)}"""
    }
    if (dcourl != null) {
      result += """dcourl=${sanitize(dcourl)}"""
    }
    // link is required and never null, so it is always included. For example, a response with only
    // link set prints as NativeResponse{link=Link{url=...}}.
    result += """link=$link"""
    if (imptrackers.isNotEmpty()) {
      // The whole string list is passed to sanitize, not each element printed raw like the message
      // lists above.
      result += """imptrackers=${sanitize(imptrackers)}"""
    }
    if (jstracker != null) {
      result += """jstracker=${sanitize(jstracker)}"""
    }
    if (eventtrackers.isNotEmpty()) {
      result += """eventtrackers=$eventtrackers"""
    }
    if (privacy != null) {
      result += """privacy=${sanitize(privacy)}"""
    }
    return result.joinToString(prefix = "NativeResponse{", separator = ", ", postfix = "}")
  }

  /**
   * Returns a new instance through the primary constructor, so lists are copied into immutable
   * form again and nested constructor checks run again. Any omitted argument keeps this message's
   * value, including unknownFields. For example, copy(ver = null) keeps link and assets and drops
   * only the version string, which then disappears from toString.
   */
  public fun copy(
    ver: String? = this.ver,
    assets: List<Asset> = this.assets,
    assetsurl: String? = this.assetsurl,
    dcourl: String? = this.dcourl,
    link: Link = this.link,
    imptrackers: List<String> = this.imptrackers,
    jstracker: String? = this.jstracker,
    eventtrackers: List<EventTracker> = this.eventtrackers,
    privacy: String? = this.privacy,
    unknownFields: ByteString = this.unknownFields,
  ): NativeResponse = NativeResponse(ver, assets, assetsurl, dcourl, link, imptrackers, jstracker,
      eventtrackers, privacy, unknownFields)

  /**
   * One asset entry. id is required. required is read as UINT32 but held in a Kotlin Int, so a
   * wire value of 2^31 or more shows up as a negative number. title, img, video and data_ form the
   * asset_oneof group, of which at most one may be set. link is optional and outside the group.
   * data_ is the Kotlin name for the proto field data, as declaredName records.
   */
  public class Asset(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val id: Int,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      schemaIndex = 1,
    )
    public val required: Int? = null,
    @field:WireField(
      tag = 3,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Asset\$Title#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 2,
    )
    public val title: Title? = null,
    @field:WireField(
      tag = 4,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Asset\$Image#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 3,
    )
    public val img: Image? = null,
    @field:WireField(
      tag = 5,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Asset\$Video#ADAPTER",
      oneofName = "asset_oneof",
      schemaIndex = 4,
    )
    public val video: Video? = null,
    @field:WireField(
      tag = 6,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Asset\$Data#ADAPTER",
      declaredName = "data",
      oneofName = "asset_oneof",
      schemaIndex = 5,
    )
    public val data_: Data? = null,
    @field:WireField(
      tag = 7,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.NativeResponse\$Link#ADAPTER",
      schemaIndex = 6,
    )
    public val link: Link? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Asset, Nothing>(ADAPTER, unknownFields) {
    // Enforces the oneof group. countNonNull counts how many of the four members are set, and a
    // count above 1 makes require throw IllegalArgumentException. This runs for direct
    // construction, copy and decode alike. For example, a payload carrying both tag 3 and tag 4
    // decodes both into locals and then fails here instead of keeping one.
    init {
      require(countNonNull(title, img, video, data_) <= 1) {
        "At most one of title, img, video, data_ may be non-null"
      }
    }

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Compares unknownFields, id, required, the four oneof members and link. Two assets holding
    // equal content in different oneof members (say an Image versus a Data) never compare equal,
    // because the member types differ.
    override public fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Asset) {
        return false
      }
      if (unknownFields != other.unknownFields) {
        return false
      }
      if (id != other.id) {
        return false
      }
      if (required != other.required) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (img != other.img) {
        return false
      }
      if (video != other.video) {
        return false
      }
      if (data_ != other.data_) {
        return false
      }
      if (link != other.link) {
        return false
      }
      return true
    }

    // Uses the same scheme as NativeResponse.hashCode. Int.hashCode() is the value itself, so id =
    // 5 makes the second step exactly unknownHash * 37 + 5. Each unset oneof member and a null
    // link add 0 after their multiply by 37.
    override public fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + id.hashCode()
        result = result * 37 + required.hashCode()
        result = result * 37 + title.hashCode()
        result = result * 37 + img.hashCode()
        result = result * 37 + video.hashCode()
        result = result * 37 + data_.hashCode()
        result = result * 37 + link.hashCode()
        hashCode = result
      }
      return result
    }

    // id is always printed, and other fields only when set. For example, Asset(id = 3, required =
    // 1) renders as Asset{id=3, required=1}. Nested members print via their own toString, not
    // sanitize.
    override public fun toString(): String {
      val result = mutableListOf<String>()
      result += """id=$id"""
      if (required != null) {
        result += """required=$required"""
      }
      if (title != null) {
        result += """title=$title"""
      }
      if (img != null) {
        result += """img=$img"""
      }
      if (video != null) {
        result += """video=$video"""
      }
      if (data_ != null) {
        result += """data_=$data_"""
      }
      if (link != null) {
        result += """link=$link"""
      }
      return result.joinToString(prefix = "Asset{", separator = ", ", postfix = "}")
    }

    // The result goes through the constructor, so setting a second oneof member without clearing
    // the first throws. On an asset with title set, copy(img = image) fails, while copy(title =
    // null, img = image) switches the member.
    public fun copy(
      id: Int = this.id,
      required: Int? = this.required,
      title: Title? = this.title,
      img: Image? = this.img,
      video: Video? = this.video,
      data_: Data? = this.data_,
      link: Link? = this.link,
      unknownFields: ByteString = this.unknownFields,
    ): Asset = Asset(id, required, title, img, video, data_, link, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      // Numeric default exposed for the required field. The property itself still defaults to
      // null, and decode leaves it null when tag 2 is absent rather than substituting this value.
      public const val DEFAULT_REQUIRED: Int = 0

      // Converts Asset to and from proto2 bytes. LENGTH_DELIMITED means that when an Asset is
      // nested in a parent it is written as a length-prefixed record, which is why parents call
      // encodedSizeWithTag on this adapter.
      @JvmField
      public val ADAPTER: ProtoAdapter<Asset> = object : ProtoAdapter<Asset>(
        FieldEncoding.LENGTH_DELIMITED, 
        Asset::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Asset", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/core.proto"
      ) {
        // Sums the unknown bytes and each field's tagged size. This must match what encode writes,
        // because a parent writing this Asset as a length-delimited record uses this number as the
        // length prefix. Adding a field to encode without adding it here would corrupt the
        // parent's framing.
        override fun encodedSize(`value`: Asset): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.id)
          size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.required)
          size += Title.ADAPTER.encodedSizeWithTag(3, value.title)
          size += Image.ADAPTER.encodedSizeWithTag(4, value.img)
          size += Video.ADAPTER.encodedSizeWithTag(5, value.video)
          size += Data.ADAPTER.encodedSizeWithTag(6, value.data_)
          size += Link.ADAPTER.encodedSizeWithTag(7, value.link)
          return size
        }

        // Writes fields in schema order, except that link (tag 7) goes before the oneof members 3
        // to 6. Unknown bytes are appended last. Tag order does not matter to readers, since
        // decode dispatches on each tag as it arrives.
        override fun encode(writer: ProtoWriter, `value`: Asset) {
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
          ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.required)
          Link.ADAPTER.encodeWithTag(writer, 7, value.link)
          Title.ADAPTER.encodeWithTag(writer, 3, value.title)
          Image.ADAPTER.encodeWithTag(writer, 4, value.img)
          Video.ADAPTER.encodeWithTag(writer, 5, value.video)
          Data.ADAPTER.encodeWithTag(writer, 6, value.data_)
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter fills its buffer from the end backwards. The calls are therefore in
        // exactly the opposite order of the forward encode, so both writers produce the same byte
        // layout, with unknownFields last.
        override fun encode(writer: ReverseProtoWriter, `value`: Asset) {
          writer.writeBytes(value.unknownFields)
          Data.ADAPTER.encodeWithTag(writer, 6, value.data_)
          Video.ADAPTER.encodeWithTag(writer, 5, value.video)
          Image.ADAPTER.encodeWithTag(writer, 4, value.img)
          Title.ADAPTER.encodeWithTag(writer, 3, value.title)
          Link.ADAPTER.encodeWithTag(writer, 7, value.link)
          ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.required)
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
        }

        // Reads each tag into a local variable. Singular fields are assigned, so a second
        // occurrence of the same tag replaces the first. Unknown tags are consumed by
        // readUnknownField and gathered by forEachTag into the returned unknownFields. The oneof
        // rule is checked only when the constructor runs at the end.
        override fun decode(reader: ProtoReader): Asset {
          var id: Int? = null
          var required: Int? = null
          var title: Title? = null
          var img: Image? = null
          var video: Video? = null
          var data_: Data? = null
          var link: Link? = null
          val unknownFields = reader.forEachTag(fun(tag: Int) {
            when (tag) {
              1 -> id = ProtoAdapter.INT32.decode(reader)
              2 -> required = ProtoAdapter.UINT32.decode(reader)
              3 -> title = Title.ADAPTER.decode(reader)
              4 -> img = Image.ADAPTER.decode(reader)
              5 -> video = Video.ADAPTER.decode(reader)
              6 -> data_ = Data.ADAPTER.decode(reader)
              7 -> link = Link.ADAPTER.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          })
          // If tag 1 never appeared, id is still null, and missingRequiredFields builds the
          // exception thrown here, naming id. The optional fields pass through as null.
          return Asset(
            id = id ?: throw missingRequiredFields(id, "id"),
            required = required,
            title = title,
            img = img,
            video = video,
            data_ = data_,
            link = link,
            unknownFields = unknownFields
          )
        }

        // Builds a redacted copy. Each present nested message is sent to its own adapter's redact,
        // a null one stays null through ?.let, and unknownFields is emptied. id and required are
        // kept, since none of this class's fields carries a redaction label.
        override fun redact(`value`: Asset): Asset = value.copy(
          title = value.title?.let(Title.ADAPTER::redact),
          img = value.img?.let(Image.ADAPTER::redact),
          video = value.video?.let(Video.ADAPTER::redact),
          data_ = value.data_?.let(Data.ADAPTER::redact),
          link = value.link?.let(Link.ADAPTER::redact),
          unknownFields = ByteString.EMPTY
        )
      }

      // Parcelable creator built from ADAPTER, so unparceling an Asset goes through the same
      // decode path, including the oneof and required-field checks.
      @JvmField
      public val CREATOR: Parcelable.Creator<Asset> = AndroidMessage.newCreator(ADAPTER)
    }

    // Title asset. text is required and len is optional. This class carries len exactly as given,
    // with no range check.
    public class Title(
      @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
      )
      public val text: String,
      @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1,
      )
      public val len: Int? = null,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Title, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      override public fun equals(other: Any?): Boolean {
        if (other === this) {
          return true
        }
        if (other !is Title) {
          return false
        }
        if (unknownFields != other.unknownFields) {
          return false
        }
        if (text != other.text) {
          return false
        }
        if (len != other.len) {
          return false
        }
        return true
      }

      /**
       * Folds unknownFields, then text, then len, with a null len adding 0. The result is cached
       * like the other messages' hashes.
       */
      override public fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + text.hashCode()
          result = result * 37 + len.hashCode()
          hashCode = result
        }
        return result
      }

      /**
       * text is always printed through sanitize, and len only when set, giving for instance
       * Title{text=..., len=25}.
       */
      override public fun toString(): String {
        val result = mutableListOf<String>()
        result += """text=${sanitize(text)}"""
        if (len != null) {
          result += """len=$len"""
        }
        return result.joinToString(prefix = "Title{", separator = ", ", postfix = "}")
      }

      public fun copy(
        text: String = this.text,
        len: Int? = this.len,
        unknownFields: ByteString = this.unknownFields,
      ): Title = Title(text, len, unknownFields)

      public companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        public val ADAPTER: ProtoAdapter<Title> = object : ProtoAdapter<Title>(
          FieldEncoding.LENGTH_DELIMITED, 
          Title::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Asset.Title", 
          Syntax.PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // text is never null, so tag 1 always counts. len adds its key and varint only when
          // present. A negative len is sized as a 10-byte varint, because INT32 sign-extends
          // negatives to 64 bits.
          override fun encodedSize(`value`: Title): Int {
            var size = value.unknownFields.size
            size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.len)
            return size
          }

          override fun encode(writer: ProtoWriter, `value`: Title) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.len)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, `value`: Title) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.len)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text)
          }

          // Unknown tags are preserved, and a repeated tag 1 or 2 replaces the earlier value.
          override fun decode(reader: ProtoReader): Title {
            var text: String? = null
            var len: Int? = null
            val unknownFields = reader.forEachTag(fun(tag: Int) {
              when (tag) {
                1 -> text = ProtoAdapter.STRING.decode(reader)
                2 -> len = ProtoAdapter.INT32.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            })
            // A Title without tag 1 is rejected with a missing-field error naming text.
            return Title(
              text = text ?: throw missingRequiredFields(text, "text"),
              len = len,
              unknownFields = unknownFields
            )
          }

          // Only the unknown bytes are dropped, since neither text nor len is marked for
          // redaction.
          override fun redact(`value`: Title): Title = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Title> = AndroidMessage.newCreator(ADAPTER)
      }
    }

    // Image asset. url is required, and type, w and h are optional. type is declared first and
    // written first even though its tag is 4, so its bytes come before url's in encoded output.
    public class Image(
      @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.ImageAssetType#ADAPTER",
        schemaIndex = 0,
      )
      public val type: ImageAssetType? = null,
      @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
      )
      public val url: String,
      @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 2,
      )
      public val w: Int? = null,
      @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 3,
      )
      public val h: Int? = null,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Image, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      override public fun equals(other: Any?): Boolean {
        if (other === this) {
          return true
        }
        if (other !is Image) {
          return false
        }
        if (unknownFields != other.unknownFields) {
          return false
        }
        if (type != other.type) {
          return false
        }
        if (url != other.url) {
          return false
        }
        if (w != other.w) {
          return false
        }
        if (h != other.h) {
          return false
        }
        return true
      }

      override public fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + type.hashCode()
          result = result * 37 + url.hashCode()
          result = result * 37 + w.hashCode()
          result = result * 37 + h.hashCode()
          hashCode = result
        }
        return result
      }

      override public fun toString(): String {
        val result = mutableListOf<String>()
        if (type != null) {
          result += """type=$type"""
        }
        result += """url=${sanitize(url)}"""
        if (w != null) {
          result += """w=$w"""
        }
        if (h != null) {
          result += """h=$h"""
        }
        return result.joinToString(prefix = "Image{", separator = ", ", postfix = "}")
      }

      public fun copy(
        type: ImageAssetType? = this.type,
        url: String = this.url,
        w: Int? = this.w,
        h: Int? = this.h,
        unknownFields: ByteString = this.unknownFields,
      ): Image = Image(type, url, w, h, unknownFields)

      public companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        public val ADAPTER: ProtoAdapter<Image> = object : ProtoAdapter<Image>(
          FieldEncoding.LENGTH_DELIMITED, 
          Image::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Asset.Image", 
          Syntax.PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // The size covers type's enum varint, the url string, the optional w and h varints, and
          // the unknown bytes. It must stay in step with encode below.
          override fun encodedSize(`value`: Image): Int {
            var size = value.unknownFields.size
            size += ImageAssetType.ADAPTER.encodedSizeWithTag(4, value.type)
            size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
            size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.w)
            size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.h)
            return size
          }

          // Writes in declaration order: type (tag 4), then url, w and h, then the unknown bytes.
          override fun encode(writer: ProtoWriter, `value`: Image) {
            ImageAssetType.ADAPTER.encodeWithTag(writer, 4, value.type)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.w)
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.h)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, `value`: Image) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.h)
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.w)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
            ImageAssetType.ADAPTER.encodeWithTag(writer, 4, value.type)
          }

          // Tags are matched by number, not declaration order, so tag 1 fills url even though type
          // is declared first.
          override fun decode(reader: ProtoReader): Image {
            var type: ImageAssetType? = null
            var url: String? = null
            var w: Int? = null
            var h: Int? = null
            val unknownFields = reader.forEachTag(fun(tag: Int) {
              when (tag) {
                1 -> url = ProtoAdapter.STRING.decode(reader)
                2 -> w = ProtoAdapter.INT32.decode(reader)
                3 -> h = ProtoAdapter.INT32.decode(reader)
                // When ImageAssetType has no constant for the number read,
                // EnumConstantNotFoundException is caught instead of failing the whole decode.
                // type stays null, and the raw number is recorded as a varint unknown field under
                // tag 4. Re-encoding this Image therefore writes that number back out through
                // unknownFields.
                4 -> try {
                  type = ImageAssetType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                else -> reader.readUnknownField(tag)
              }
            })
            // url is the only field whose absence aborts decoding; type, w and h may all be
            // missing.
            return Image(
              type = type,
              url = url ?: throw missingRequiredFields(url, "url"),
              w = w,
              h = h,
              unknownFields = unknownFields
            )
          }

          override fun redact(`value`: Image): Image = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Image> = AndroidMessage.newCreator(ADAPTER)
      }
    }

    // Video asset carrying one required string, vasttag, and nothing else besides unknown bytes.
    public class Video(
      @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
      )
      public val vasttag: String,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Video, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      override public fun equals(other: Any?): Boolean {
        if (other === this) {
          return true
        }
        if (other !is Video) {
          return false
        }
        if (unknownFields != other.unknownFields) {
          return false
        }
        if (vasttag != other.vasttag) {
          return false
        }
        return true
      }

      override public fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + vasttag.hashCode()
          hashCode = result
        }
        return result
      }

      /**
       * With a single required field, the output is always Video{vasttag=...}.
       */
      override public fun toString(): String {
        val result = mutableListOf<String>()
        result += """vasttag=${sanitize(vasttag)}"""
        return result.joinToString(prefix = "Video{", separator = ", ", postfix = "}")
      }

      public fun copy(
        vasttag: String = this.vasttag,
        unknownFields: ByteString = this.unknownFields,
      ): Video = Video(vasttag, unknownFields)

      public companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        public val ADAPTER: ProtoAdapter<Video> = object : ProtoAdapter<Video>(
          FieldEncoding.LENGTH_DELIMITED, 
          Video::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Asset.Video", 
          Syntax.PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          override fun encodedSize(`value`: Video): Int {
            var size = value.unknownFields.size
            size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.vasttag)
            return size
          }

          override fun encode(writer: ProtoWriter, `value`: Video) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vasttag)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, `value`: Video) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vasttag)
          }

          // Any tag other than 1 is kept as unknown. If tag 1 never appears, the constructor call
          // below throws.
          override fun decode(reader: ProtoReader): Video {
            var vasttag: String? = null
            val unknownFields = reader.forEachTag(fun(tag: Int) {
              when (tag) {
                1 -> vasttag = ProtoAdapter.STRING.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            })
            return Video(
              vasttag = vasttag ?: throw missingRequiredFields(vasttag, "vasttag"),
              unknownFields = unknownFields
            )
          }

          override fun redact(`value`: Video): Video = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Video> = AndroidMessage.newCreator(ADAPTER)
      }
    }

    // Data asset. value_ is required and is called value in the proto schema, as declaredName and
    // the missing-field message below show. type, len and label are optional.
    public class Data(
      @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.DataAssetType#ADAPTER",
        schemaIndex = 0,
      )
      public val type: DataAssetType? = null,
      @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1,
      )
      public val len: Int? = null,
      @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
      )
      public val label: String? = null,
      @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        declaredName = "value",
        label = WireField.Label.REQUIRED,
        schemaIndex = 3,
      )
      public val value_: String,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Data, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      override public fun equals(other: Any?): Boolean {
        if (other === this) {
          return true
        }
        if (other !is Data) {
          return false
        }
        if (unknownFields != other.unknownFields) {
          return false
        }
        if (type != other.type) {
          return false
        }
        if (len != other.len) {
          return false
        }
        if (label != other.label) {
          return false
        }
        if (value_ != other.value_) {
          return false
        }
        return true
      }

      override public fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + type.hashCode()
          result = result * 37 + len.hashCode()
          result = result * 37 + label.hashCode()
          result = result * 37 + value_.hashCode()
          hashCode = result
        }
        return result
      }

      override public fun toString(): String {
        val result = mutableListOf<String>()
        if (type != null) {
          result += """type=$type"""
        }
        if (len != null) {
          result += """len=$len"""
        }
        if (label != null) {
          result += """label=${sanitize(label)}"""
        }
        result += """value_=${sanitize(value_)}"""
        return result.joinToString(prefix = "Data{", separator = ", ", postfix = "}")
      }

      public fun copy(
        type: DataAssetType? = this.type,
        len: Int? = this.len,
        label: String? = this.label,
        value_: String = this.value_,
        unknownFields: ByteString = this.unknownFields,
      ): Data = Data(type, len, label, value_, unknownFields)

      public companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        public val ADAPTER: ProtoAdapter<Data> = object : ProtoAdapter<Data>(
          FieldEncoding.LENGTH_DELIMITED, 
          Data::class, 
          "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Asset.Data", 
          Syntax.PROTO_2, 
          null, 
          "third_party/iab/openrtb/v2/core.proto"
        ) {
          // The sizes are summed in declaration order (tags 3, 4, 1, 2). This order matches the
          // forward encode, but a size is order-independent anyway.
          override fun encodedSize(`value`: Data): Int {
            var size = value.unknownFields.size
            size += DataAssetType.ADAPTER.encodedSizeWithTag(3, value.type)
            size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.len)
            size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.label)
            size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.value_)
            return size
          }

          // Writes type (tag 3) and len (tag 4) before label (tag 1) and value_ (tag 2), so
          // encoded tags are not ascending.
          override fun encode(writer: ProtoWriter, `value`: Data) {
            DataAssetType.ADAPTER.encodeWithTag(writer, 3, value.type)
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.len)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label)
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value_)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, `value`: Data) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value_)
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label)
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.len)
            DataAssetType.ADAPTER.encodeWithTag(writer, 3, value.type)
          }

          // The dispatch follows tag numbers: 1 is label and 2 is value_, although they are
          // declared third and fourth.
          override fun decode(reader: ProtoReader): Data {
            var type: DataAssetType? = null
            var len: Int? = null
            var label: String? = null
            var value_: String? = null
            val unknownFields = reader.forEachTag(fun(tag: Int) {
              when (tag) {
                1 -> label = ProtoAdapter.STRING.decode(reader)
                2 -> value_ = ProtoAdapter.STRING.decode(reader)
                // An unknown DataAssetType number leaves type null and is kept as a varint unknown
                // field under tag 3, the same handling as Image.type.
                3 -> try {
                  type = DataAssetType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                4 -> len = ProtoAdapter.INT32.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            })
            // A missing tag 2 throws, and the error reports the proto name value rather than
            // value_.
            return Data(
              type = type,
              len = len,
              label = label,
              value_ = value_ ?: throw missingRequiredFields(value_, "value"),
              unknownFields = unknownFields
            )
          }

          override fun redact(`value`: Data): Data = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Data> = AndroidMessage.newCreator(ADAPTER)
      }
    }
  }

  /**
   * Event tracker entry. method is a required enum, event is an optional enum, and url is an
   * optional string.
   */
  public class EventTracker(
    @field:WireField(
      tag = 1,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.EventType#ADAPTER",
      schemaIndex = 0,
    )
    public val event: EventType? = null,
    @field:WireField(
      tag = 2,
      adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.EventTrackingMethod#ADAPTER",
      label = WireField.Label.REQUIRED,
      schemaIndex = 1,
    )
    public val method: EventTrackingMethod,
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 2,
    )
    public val url: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<EventTracker, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override public fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is EventTracker) {
        return false
      }
      if (unknownFields != other.unknownFields) {
        return false
      }
      if (event != other.event) {
        return false
      }
      if (method != other.method) {
        return false
      }
      if (url != other.url) {
        return false
      }
      return true
    }

    override public fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + event.hashCode()
        result = result * 37 + method.hashCode()
        result = result * 37 + url.hashCode()
        hashCode = result
      }
      return result
    }

    override public fun toString(): String {
      val result = mutableListOf<String>()
      if (event != null) {
        result += """event=$event"""
      }
      result += """method=$method"""
      if (url != null) {
        result += """url=${sanitize(url)}"""
      }
      return result.joinToString(prefix = "EventTracker{", separator = ", ", postfix = "}")
    }

    /**
     * Each omitted argument keeps the current value; passing a different method yields a tracker
     * that differs in equals and hashCode.
     */
    public fun copy(
      event: EventType? = this.event,
      method: EventTrackingMethod = this.method,
      url: String? = this.url,
      unknownFields: ByteString = this.unknownFields,
    ): EventTracker = EventTracker(event, method, url, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      @JvmField
      public val ADAPTER: ProtoAdapter<EventTracker> = object : ProtoAdapter<EventTracker>(
        FieldEncoding.LENGTH_DELIMITED, 
        EventTracker::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.EventTracker", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/core.proto"
      ) {
        // method is never null, so its tag and enum varint always count; event and url add to the
        // size only when present.
        override fun encodedSize(`value`: EventTracker): Int {
          var size = value.unknownFields.size
          size += EventType.ADAPTER.encodedSizeWithTag(1, value.event)
          size += EventTrackingMethod.ADAPTER.encodedSizeWithTag(2, value.method)
          size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
          return size
        }

        override fun encode(writer: ProtoWriter, `value`: EventTracker) {
          EventType.ADAPTER.encodeWithTag(writer, 1, value.event)
          EventTrackingMethod.ADAPTER.encodeWithTag(writer, 2, value.method)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url)
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, `value`: EventTracker) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url)
          EventTrackingMethod.ADAPTER.encodeWithTag(writer, 2, value.method)
          EventType.ADAPTER.encodeWithTag(writer, 1, value.event)
        }

        // Both enum fields catch EnumConstantNotFoundException and record the raw number as an
        // unknown varint field, but the outcome differs because one is required.
        override fun decode(reader: ProtoReader): EventTracker {
          var event: EventType? = null
          var method: EventTrackingMethod? = null
          var url: String? = null
          val unknownFields = reader.forEachTag(fun(tag: Int) {
            when (tag) {
              // An unrecognized event number simply leaves event null, and the tracker still
              // decodes.
              1 -> try {
                event = EventType.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              // An unrecognized method number leaves method null even though tag 2 was present, so
              // the constructor step below throws a missing-required-field error for method, and
              // decoding such a tracker fails.
              2 -> try {
                method = EventTrackingMethod.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              3 -> url = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          })
          // method is the only field checked here. event and url stay null when absent.
          return EventTracker(
            event = event,
            method = method ?: throw missingRequiredFields(method, "method"),
            url = url,
            unknownFields = unknownFields
          )
        }

        // Keeps event, method and url, and clears only the preserved unknown bytes.
        override fun redact(`value`: EventTracker): EventTracker = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      public val CREATOR: Parcelable.Creator<EventTracker> = AndroidMessage.newCreator(ADAPTER)
    }
  }

  /**
   * Link target. url is required, clicktrackers is a repeated string field kept in order, and
   * fallback is an optional string.
   */
  public class Link(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val url: String,
    clicktrackers: List<String> = emptyList(),
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 2,
    )
    public val fallback: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Link, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      schemaIndex = 1,
    )
    /**
     * Stores an immutable copy, so the mutable list filled during decode cannot change this Link
     * after construction.
     */
    public val clicktrackers: List<String> = immutableCopyOf("clicktrackers", clicktrackers)

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override public fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * clicktrackers compare as ordered lists, so the same URLs in a different order make two links
     * unequal, and their hashes will usually differ as well.
     */
    override public fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Link) {
        return false
      }
      if (unknownFields != other.unknownFields) {
        return false
      }
      if (url != other.url) {
        return false
      }
      if (clicktrackers != other.clicktrackers) {
        return false
      }
      if (fallback != other.fallback) {
        return false
      }
      return true
    }

    override public fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + url.hashCode()
        result = result * 37 + clicktrackers.hashCode()
        result = result * 37 + fallback.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * url is always shown. clicktrackers appears only when non-empty and fallback only when
     * non-null, both through sanitize.
     */
    override public fun toString(): String {
      val result = mutableListOf<String>()
      result += """url=${sanitize(url)}"""
      if (clicktrackers.isNotEmpty()) {
        result += """clicktrackers=${sanitize(clicktrackers)}"""
      }
      if (fallback != null) {
        result += """fallback=${sanitize(fallback)}"""
      }
      return result.joinToString(prefix = "Link{", separator = ", ", postfix = "}")
    }

    public fun copy(
      url: String = this.url,
      clicktrackers: List<String> = this.clicktrackers,
      fallback: String? = this.fallback,
      unknownFields: ByteString = this.unknownFields,
    ): Link = Link(url, clicktrackers, fallback, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      @JvmField
      public val ADAPTER: ProtoAdapter<Link> = object : ProtoAdapter<Link>(
        FieldEncoding.LENGTH_DELIMITED, 
        Link::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse.Link", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/core.proto"
      ) {
        // asRepeated sizes each clicktracker as its own tag-2 record, so the total grows with
        // every entry, and an empty list adds nothing.
        override fun encodedSize(`value`: Link): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
          size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.clicktrackers)
          size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.fallback)
          return size
        }

        // Writes url, then each clicktracker in list order, then fallback, then the unknown bytes.
        override fun encode(writer: ProtoWriter, `value`: Link) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.clicktrackers)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fallback)
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, `value`: Link) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fallback)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.clicktrackers)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url)
        }

        // Each tag-2 occurrence appends, so three tag-2 records give a three-element list in wire
        // order, while tags 1 and 3 replace on repeat.
        override fun decode(reader: ProtoReader): Link {
          var url: String? = null
          val clicktrackers = mutableListOf<String>()
          var fallback: String? = null
          val unknownFields = reader.forEachTag(fun(tag: Int) {
            when (tag) {
              1 -> url = ProtoAdapter.STRING.decode(reader)
              2 -> clicktrackers.add(ProtoAdapter.STRING.decode(reader))
              3 -> fallback = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          })
          // A Link without tag 1 throws here. The collected clicktrackers list is then copied by
          // the constructor.
          return Link(
            url = url ?: throw missingRequiredFields(url, "url"),
            clicktrackers = clicktrackers,
            fallback = fallback,
            unknownFields = unknownFields
          )
        }

        // Only unknownFields is cleared; url, clicktrackers and fallback stay intact.
        override fun redact(`value`: Link): Link = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      public val CREATOR: Parcelable.Creator<Link> = AndroidMessage.newCreator(ADAPTER)
    }
  }

  public companion object {
    private const val serialVersionUID: Long = 0L

    /**
     * Entry point for reading and writing whole responses. Its methods call the nested adapters
     * for assets, link and eventtrackers.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<NativeResponse> = object : ProtoAdapter<NativeResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      NativeResponse::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.NativeResponse", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/core.proto"
    ) {
      // Sums the unknown bytes and every field. Lists add a tagged, length-prefixed record per
      // element, and link, being required, always counts. For example, with only link set, the
      // size is one key byte (3 shl 3 or 2 = 26), the varint length of the encoded Link, and that
      // Link's own encodedSize.
      override fun encodedSize(`value`: NativeResponse): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.ver)
        size += Asset.ADAPTER.asRepeated().encodedSizeWithTag(2, value.assets)
        size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.assetsurl)
        size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.dcourl)
        size += Link.ADAPTER.encodedSizeWithTag(3, value.link)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.imptrackers)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.jstracker)
        size += EventTracker.ADAPTER.asRepeated().encodedSizeWithTag(8, value.eventtrackers)
        size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.privacy)
        return size
      }

      // Writes fields in declaration order, so tags come out as 1, 2, 6, 7, 3, 4, 5, 8, 9,
      // followed by the unknown bytes. Each nested Asset, Link and EventTracker is framed using
      // its adapter's encodedSize.
      override fun encode(writer: ProtoWriter, `value`: NativeResponse) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
        Asset.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.assets)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.assetsurl)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.dcourl)
        Link.ADAPTER.encodeWithTag(writer, 3, value.link)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.imptrackers)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.jstracker)
        EventTracker.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.eventtrackers)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.privacy)
        writer.writeBytes(value.unknownFields)
      }

      // The exact reverse of the forward call order, because ReverseProtoWriter builds the buffer
      // back to front; the resulting bytes match the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: NativeResponse) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.privacy)
        EventTracker.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.eventtrackers)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.jstracker)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.imptrackers)
        Link.ADAPTER.encodeWithTag(writer, 3, value.link)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.dcourl)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.assetsurl)
        Asset.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.assets)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
      }

      // List fields start empty and grow with each occurrence, and singular fields are replaced on
      // repeat. Tags 6 and 7 are dispatched by number even though assetsurl and dcourl are
      // declared before link.
      override fun decode(reader: ProtoReader): NativeResponse {
        var ver: String? = null
        val assets = mutableListOf<Asset>()
        var assetsurl: String? = null
        var dcourl: String? = null
        var link: Link? = null
        val imptrackers = mutableListOf<String>()
        var jstracker: String? = null
        val eventtrackers = mutableListOf<EventTracker>()
        var privacy: String? = null
        val unknownFields = reader.forEachTag(fun(tag: Int) {
          when (tag) {
            1 -> ver = ProtoAdapter.STRING.decode(reader)
            // Each tag-2 record decodes a complete Asset, whose constructor can throw on a oneof
            // violation or a missing id. Such a throw aborts decoding of the whole response.
            2 -> assets.add(Asset.ADAPTER.decode(reader))
            3 -> link = Link.ADAPTER.decode(reader)
            4 -> imptrackers.add(ProtoAdapter.STRING.decode(reader))
            5 -> jstracker = ProtoAdapter.STRING.decode(reader)
            6 -> assetsurl = ProtoAdapter.STRING.decode(reader)
            7 -> dcourl = ProtoAdapter.STRING.decode(reader)
            8 -> eventtrackers.add(EventTracker.ADAPTER.decode(reader))
            9 -> privacy = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        })
        // The response is rejected if no tag-3 Link was read, whatever else the payload contained.
        return NativeResponse(
          ver = ver,
          assets = assets,
          assetsurl = assetsurl,
          dcourl = dcourl,
          link = link ?: throw missingRequiredFields(link, "link"),
          imptrackers = imptrackers,
          jstracker = jstracker,
          eventtrackers = eventtrackers,
          privacy = privacy,
          unknownFields = unknownFields
        )
      }

      // Redacts recursively. Every Asset and EventTracker element and the link pass through their
      // own adapters' redact, unknown bytes are dropped at each level, and this message's string
      // fields are kept unchanged. link needs no null check because it is required.
      override fun redact(`value`: NativeResponse): NativeResponse = value.copy(
        assets = value.assets.redactElements(Asset.ADAPTER),
        link = Link.ADAPTER.redact(value.link),
        eventtrackers = value.eventtrackers.redactElements(EventTracker.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Parcelable creator built from ADAPTER, so a parceled NativeResponse is rebuilt through the
     * same decode, including all nested required-field and oneof checks.
     */
    @JvmField
    public val CREATOR: Parcelable.Creator<NativeResponse> = AndroidMessage.newCreator(ADAPTER)
  }
}
