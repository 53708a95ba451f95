/*
 * Defines a proto2 message holding two required URL strings, an optional boolean and three
 * optional nested messages (InstallPrompt, CampaignMetadata, UIParameters), each paired with a
 * ProtoAdapter that sizes, encodes, decodes and redacts it. The outer adapter handles its own
 * scalar fields and hands each nested field to that type's ADAPTER, so encoding and decoding
 * recurse through the tree. Decoding collects tags it does not model as raw bytes in
 * unknownFields, and encoding writes those bytes back, so they survive a decode and re-encode.
 * Each class caches its hash after the first call, prints only the optional fields that are set,
 * and exposes a Parcelable CREATOR built from the same adapter.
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
import com.squareup.wire.`internal`.missingRequiredFields
import com.squareup.wire.`internal`.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * view_url and click_url are non-null because the schema marks them required; every other field
 * defaults to null, which means absent on the wire and writes no bytes. unknownFields holds the
 * bytes of tags this class does not model, and it is passed to AndroidMessage together with
 * ADAPTER.
 */
class PrivonorExt(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val view_url: String,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val click_url: String,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.PrivonorExt${'$'}InstallPrompt#ADAPTER",
    schemaIndex = 2,
  )
  val install_prompt: InstallPrompt? = null,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.PrivonorExt${'$'}CampaignMetadata#ADAPTER",
    schemaIndex = 3,
  )
  val campaign_metadata: CampaignMetadata? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 4,
  )
  val direct_click_url: Boolean? = null,
  @field:WireField(
    tag = 6,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.PrivonorExt${'$'}UIParameters#ADAPTER",
    schemaIndex = 5,
  )
  val ui_params: UIParameters? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<PrivonorExt, Nothing>(ADAPTER, unknownFields) {
  companion object {
    /**
     * ADAPTER is the one codec for this type: the constructor hands it to AndroidMessage, CREATOR
     * is built from it, and a parent message reaches it through the class-name string in its
     * WireField annotation.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<PrivonorExt> = object : ProtoAdapter<PrivonorExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      PrivonorExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.PrivonorExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      // Must return exactly the number of bytes that encode writes, because a parent that embeds
      // this length-delimited message writes this value as the length prefix. Null optional fields
      // add 0. For example, click_url "abc" costs 1 key byte + 1 length byte + 3 = 5 bytes, and
      // direct_click_url true costs 2.
      override fun encodedSize(value: PrivonorExt): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.view_url)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.click_url)
        // A present nested message costs its key, a varint length and its own encodedSize, so
        // sizing recurses through the nested ADAPTER.
        size += InstallPrompt.ADAPTER.encodedSizeWithTag(3, value.install_prompt)
        size += CampaignMetadata.ADAPTER.encodedSizeWithTag(4, value.campaign_metadata)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.direct_click_url)
        size += UIParameters.ADAPTER.encodedSizeWithTag(6, value.ui_params)
        return size
      }

      // Writes fields in ascending tag order and appends the unknown bytes last. The two required
      // strings are always written, even when empty, while null optional fields write nothing.
      override fun encode(writer: ProtoWriter, value: PrivonorExt) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.view_url)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.click_url)
        InstallPrompt.ADAPTER.encodeWithTag(writer, 3, value.install_prompt)
        CampaignMetadata.ADAPTER.encodeWithTag(writer, 4, value.campaign_metadata)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.direct_click_url)
        UIParameters.ADAPTER.encodeWithTag(writer, 6, value.ui_params)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end, so the steps run mirrored: unknown bytes
      // first, then tags 6 down to 1, which yields the same layout as the forward encode. A field
      // added to one encode must be added to the other in mirrored position, or the output would
      // depend on which writer is used.
      override fun encode(writer: ReverseProtoWriter, value: PrivonorExt) {
        writer.writeBytes(value.unknownFields)
        UIParameters.ADAPTER.encodeWithTag(writer, 6, value.ui_params)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.direct_click_url)
        CampaignMetadata.ADAPTER.encodeWithTag(writer, 4, value.campaign_metadata)
        InstallPrompt.ADAPTER.encodeWithTag(writer, 3, value.install_prompt)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.click_url)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.view_url)
      }

      // Every field starts as null so that after the loop the code can tell which tags were seen.
      override fun decode(reader: ProtoReader): PrivonorExt {
        var view_url: String? = null
        var click_url: String? = null
        var install_prompt: InstallPrompt? = null
        var campaign_metadata: CampaignMetadata? = null
        var direct_click_url: Boolean? = null
        var ui_params: UIParameters? = null
        // forEachTag runs the lambda once per field key until the message ends and returns the
        // bytes kept by readUnknownField. A tag that occurs twice overwrites the earlier value, so
        // the last occurrence wins, including for nested messages.
        val unknownFields = reader.forEachTag { tag ->when(tag) {
          1 -> view_url = ProtoAdapter.STRING.decode(reader)
          2 -> click_url = ProtoAdapter.STRING.decode(reader)
          // The nested adapter runs its own required check, so a prompt without template_url makes
          // the whole outer decode throw.
          3 -> install_prompt = InstallPrompt.ADAPTER.decode(reader)
          4 -> campaign_metadata = CampaignMetadata.ADAPTER.decode(reader)
          5 -> direct_click_url = ProtoAdapter.BOOL.decode(reader)
          6 -> ui_params = UIParameters.ADAPTER.decode(reader)
          else -> reader.readUnknownField(tag)
        } }
        // The required check runs only after the whole message is read. If view_url or click_url
        // never appeared, missingRequiredFields builds an exception naming the field and it is
        // thrown. An empty string that did appear passes the check.
        return PrivonorExt(
          view_url = view_url ?: throw missingRequiredFields(view_url, "view_url"),
          click_url = click_url ?: throw missingRequiredFields(click_url, "click_url"),
          install_prompt = install_prompt,
          campaign_metadata = campaign_metadata,
          direct_click_url = direct_click_url,
          ui_params = ui_params,
          unknownFields = unknownFields
        )
      }

      // Keeps both URL strings and direct_click_url, swaps each present nested message for its
      // redacted copy, and drops the unknown bytes; a null nested field stays null through ?.let.
      override fun redact(value: PrivonorExt): PrivonorExt = value.copy(
        install_prompt = value.install_prompt?.let(InstallPrompt.ADAPTER::redact),
        campaign_metadata = value.campaign_metadata?.let(CampaignMetadata.ADAPTER::redact),
        ui_params = value.ui_params?.let(UIParameters.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Rebuilds instances from a Parcel; because it comes from ADAPTER, a parcel carries the same
     * protobuf encoding as ADAPTER produces.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<PrivonorExt> = AndroidMessage.newCreator(ADAPTER)
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers, and a call from Java throws AssertionError, so instances change
   * only through the constructor or copy.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Compares field by field and includes unknownFields, so two messages with equal known values
   * but different unrecognized bytes are not equal. Nested messages compare through their own
   * equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PrivonorExt) return false
    if (unknownFields != other.unknownFields) return false
    if (view_url != other.view_url) return false
    if (click_url != other.click_url) return false
    if (install_prompt != other.install_prompt) return false
    if (campaign_metadata != other.campaign_metadata) return false
    if (direct_click_url != other.direct_click_url) return false
    if (ui_params != other.ui_params) return false
    return true
  }

  /**
   * The hash is computed once and cached in super.hashCode, where 0 means not yet computed, so a
   * message whose hash happens to be 0 is recomputed on every call. Caching works only because
   * every field is a val.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. For example, a running value of 2 and a field hash of 5 give 2 * 37 + 5 =
      // 79.
      result = result * 37 + view_url.hashCode()
      result = result * 37 + click_url.hashCode()
      result = result * 37 + (install_prompt?.hashCode() ?: 0)
      result = result * 37 + (campaign_metadata?.hashCode() ?: 0)
      result = result * 37 + (direct_click_url?.hashCode() ?: 0)
      result = result * 37 + (ui_params?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Always lists the two required strings, then only the non-null optional fields, in tag order.
   * Strings go through sanitize, and nested messages print through their own toString. With no
   * optional fields set, the result is PrivonorExt{view_url=..., click_url=...}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """view_url=${sanitize(view_url)}"""
    result += """click_url=${sanitize(click_url)}"""
    if (install_prompt != null) result += """install_prompt=$install_prompt"""
    if (campaign_metadata != null) result += """campaign_metadata=$campaign_metadata"""
    if (direct_click_url != null) result += """direct_click_url=$direct_click_url"""
    if (ui_params != null) result += """ui_params=$ui_params"""
    return result.joinToString(prefix = "PrivonorExt{", separator = ", ", postfix = "}")
  }

  /**
   * Each default keeps the current value, so callers name only what changes. unknownFields carries
   * over unless it is overridden, which is how redact drops it.
   */
  fun copy(
    view_url: String = this.view_url,
    click_url: String = this.click_url,
    install_prompt: InstallPrompt? = this.install_prompt,
    campaign_metadata: CampaignMetadata? = this.campaign_metadata,
    direct_click_url: Boolean? = this.direct_click_url,
    ui_params: UIParameters? = this.ui_params,
    unknownFields: ByteString = this.unknownFields,
  ): PrivonorExt = PrivonorExt(view_url, click_url, install_prompt, campaign_metadata, direct_click_url,
      ui_params, unknownFields)

  /**
   * Only user_impressions is required. Tags run 1–6, 8, 11 and 12 while schemaIndex counts 0–8 in
   * declaration order, so a field that arrives with tag 7, 9 or 10 is kept in unknownFields, not
   * in a property.
   */
  class CampaignMetadata(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    val user_impressions: Long,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 1,
    )
    val device_cluster: Long? = null,
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 2,
    )
    val days_since_last_uai: Long? = null,
    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 3,
    )
    val is_test_market: Boolean? = null,
    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 4,
    )
    val privonor_impressions: Long? = null,
    @field:WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 5,
    )
    val wave_impressions: Long? = null,
    @field:WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 6,
    )
    val model_version: String? = null,
    @field:WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 7,
    )
    val video_impressions: Long? = null,
    @field:WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 8,
    )
    val cluster_for_mapped_app_id: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<CampaignMetadata, Nothing>(ADAPTER, unknownFields) {
    companion object {
      /**
       * The parent adapter calls this directly for tag 4 and also names it by string in its
       * WireField annotation, so renaming this class or field breaks that lookup.
       */
      @JvmField
      val ADAPTER: ProtoAdapter<CampaignMetadata> = object : ProtoAdapter<CampaignMetadata>(
        FieldEncoding.LENGTH_DELIMITED, 
        CampaignMetadata::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.PrivonorExt.CampaignMetadata", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/ext.proto"
      ) {
        // INT64 is sized as a plain varint, so any negative value takes 10 bytes: user_impressions
        // = -1 costs 11 bytes with its key, while 300 costs 1 + 2 = 3. Tags 11 and 12 still fit a
        // one-byte key, because (12 << 3) | 0 = 96, which is below 128.
        override fun encodedSize(value: CampaignMetadata): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_impressions)
          size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.device_cluster)
          size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.days_since_last_uai)
          size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_test_market)
          size += ProtoAdapter.INT64.encodedSizeWithTag(5, value.privonor_impressions)
          size += ProtoAdapter.INT64.encodedSizeWithTag(6, value.wave_impressions)
          size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.model_version)
          size += ProtoAdapter.INT64.encodedSizeWithTag(11, value.video_impressions)
          size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.cluster_for_mapped_app_id)
          return size
        }

        override fun encode(writer: ProtoWriter, value: CampaignMetadata) {
          // user_impressions is always written, even when it is 0, because it is non-null.
          ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_impressions)
          ProtoAdapter.INT64.encodeWithTag(writer, 2, value.device_cluster)
          ProtoAdapter.INT64.encodeWithTag(writer, 3, value.days_since_last_uai)
          ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_test_market)
          ProtoAdapter.INT64.encodeWithTag(writer, 5, value.privonor_impressions)
          ProtoAdapter.INT64.encodeWithTag(writer, 6, value.wave_impressions)
          ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model_version)
          ProtoAdapter.INT64.encodeWithTag(writer, 11, value.video_impressions)
          ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.cluster_for_mapped_app_id)
          writer.writeBytes(value.unknownFields)
        }

        // Mirrors the forward encode: unknown bytes first, then tags 12 down to 1, giving the same
        // ascending layout in the finished buffer.
        override fun encode(writer: ReverseProtoWriter, value: CampaignMetadata) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.cluster_for_mapped_app_id)
          ProtoAdapter.INT64.encodeWithTag(writer, 11, value.video_impressions)
          ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model_version)
          ProtoAdapter.INT64.encodeWithTag(writer, 6, value.wave_impressions)
          ProtoAdapter.INT64.encodeWithTag(writer, 5, value.privonor_impressions)
          ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_test_market)
          ProtoAdapter.INT64.encodeWithTag(writer, 3, value.days_since_last_uai)
          ProtoAdapter.INT64.encodeWithTag(writer, 2, value.device_cluster)
          ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_impressions)
        }

        override fun decode(reader: ProtoReader): CampaignMetadata {
          var user_impressions: Long? = null
          var device_cluster: Long? = null
          var days_since_last_uai: Long? = null
          var is_test_market: Boolean? = null
          var privonor_impressions: Long? = null
          var wave_impressions: Long? = null
          var model_version: String? = null
          var video_impressions: Long? = null
          var cluster_for_mapped_app_id: Boolean? = null
          // Tags 7, 9 and 10 have no case, so they reach readUnknownField and end up in
          // unknownFields; a repeated tag keeps its last value.
          val unknownFields = reader.forEachTag { tag ->when(tag) {
            1 -> user_impressions = ProtoAdapter.INT64.decode(reader)
            2 -> device_cluster = ProtoAdapter.INT64.decode(reader)
            3 -> days_since_last_uai = ProtoAdapter.INT64.decode(reader)
            4 -> is_test_market = ProtoAdapter.BOOL.decode(reader)
            5 -> privonor_impressions = ProtoAdapter.INT64.decode(reader)
            6 -> wave_impressions = ProtoAdapter.INT64.decode(reader)
            8 -> model_version = ProtoAdapter.STRING.decode(reader)
            11 -> video_impressions = ProtoAdapter.INT64.decode(reader)
            12 -> cluster_for_mapped_app_id = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          } }
          // user_impressions is held as Long? only so that absence can be detected. A missing tag
          // throws, while an explicit 0 on the wire is accepted.
          return CampaignMetadata(
            user_impressions = user_impressions ?: throw missingRequiredFields(user_impressions, "user_impressions"),
            device_cluster = device_cluster,
            days_since_last_uai = days_since_last_uai,
            is_test_market = is_test_market,
            privonor_impressions = privonor_impressions,
            wave_impressions = wave_impressions,
            model_version = model_version,
            video_impressions = video_impressions,
            cluster_for_mapped_app_id = cluster_for_mapped_app_id,
            unknownFields = unknownFields
          )
        }

        // Only the unknown bytes are dropped; every modeled value, model_version included, is kept
        // as it is.
        override fun redact(value: CampaignMetadata): CampaignMetadata = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<CampaignMetadata> = AndroidMessage.newCreator(ADAPTER)
    }

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // unknownFields is part of equality, so a message carrying an unmodeled tag such as 7 differs
    // from one without it.
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is CampaignMetadata) return false
      if (unknownFields != other.unknownFields) return false
      if (user_impressions != other.user_impressions) return false
      if (device_cluster != other.device_cluster) return false
      if (days_since_last_uai != other.days_since_last_uai) return false
      if (is_test_market != other.is_test_market) return false
      if (privonor_impressions != other.privonor_impressions) return false
      if (wave_impressions != other.wave_impressions) return false
      if (model_version != other.model_version) return false
      if (video_impressions != other.video_impressions) return false
      if (cluster_for_mapped_app_id != other.cluster_for_mapped_app_id) return false
      return true
    }

    // user_impressions is non-null, so it needs no 0 fallback; every other field uses 0 when null,
    // in tag order, like the outer class.
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + user_impressions.hashCode()
        result = result * 37 + (device_cluster?.hashCode() ?: 0)
        result = result * 37 + (days_since_last_uai?.hashCode() ?: 0)
        result = result * 37 + (is_test_market?.hashCode() ?: 0)
        result = result * 37 + (privonor_impressions?.hashCode() ?: 0)
        result = result * 37 + (wave_impressions?.hashCode() ?: 0)
        result = result * 37 + (model_version?.hashCode() ?: 0)
        result = result * 37 + (video_impressions?.hashCode() ?: 0)
        result = result * 37 + (cluster_for_mapped_app_id?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    // user_impressions always appears; model_version is the only string here, so it is the only
    // value passed through sanitize.
    override fun toString(): String {
      val result = mutableListOf<String>()
      result += """user_impressions=$user_impressions"""
      if (device_cluster != null) result += """device_cluster=$device_cluster"""
      if (days_since_last_uai != null) result += """days_since_last_uai=$days_since_last_uai"""
      if (is_test_market != null) result += """is_test_market=$is_test_market"""
      if (privonor_impressions != null) result += """privonor_impressions=$privonor_impressions"""
      if (wave_impressions != null) result += """wave_impressions=$wave_impressions"""
      if (model_version != null) result += """model_version=${sanitize(model_version)}"""
      if (video_impressions != null) result += """video_impressions=$video_impressions"""
      if (cluster_for_mapped_app_id != null)
          result += """cluster_for_mapped_app_id=$cluster_for_mapped_app_id"""
      return result.joinToString(prefix = "CampaignMetadata{", separator = ", ", postfix = "}")
    }

    // Arguments pass positionally in declaration order, so a new field must go in the same
    // position in the constructor and in this call.
    fun copy(
      user_impressions: Long = this.user_impressions,
      device_cluster: Long? = this.device_cluster,
      days_since_last_uai: Long? = this.days_since_last_uai,
      is_test_market: Boolean? = this.is_test_market,
      privonor_impressions: Long? = this.privonor_impressions,
      wave_impressions: Long? = this.wave_impressions,
      model_version: String? = this.model_version,
      video_impressions: Long? = this.video_impressions,
      cluster_for_mapped_app_id: Boolean? = this.cluster_for_mapped_app_id,
      unknownFields: ByteString = this.unknownFields,
    ): CampaignMetadata = CampaignMetadata(user_impressions, device_cluster, days_since_last_uai,
        is_test_market, privonor_impressions, wave_impressions, model_version, video_impressions,
        cluster_for_mapped_app_id, unknownFields)
  }

  /**
   * Both fields are optional, so decoding never throws for a missing field. An empty input decodes
   * to an all-null instance, whose encodedSize is 0 when it has no unknown bytes.
   */
  class UIParameters(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 0,
    )
    val icon_url: String? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 1,
    )
    val playable_end_card: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<UIParameters, Nothing>(ADAPTER, unknownFields) {
    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<UIParameters> = object : ProtoAdapter<UIParameters>(
        FieldEncoding.LENGTH_DELIMITED, 
        UIParameters::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.PrivonorExt.UIParameters", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/ext.proto"
      ) {
        // An empty icon_url still costs 2 bytes (key plus a zero length), while a null one costs
        // 0; this keeps "" and null distinct on the wire.
        override fun encodedSize(value: UIParameters): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.icon_url)
          size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.playable_end_card)
          return size
        }

        override fun encode(writer: ProtoWriter, value: UIParameters) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon_url)
          ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.playable_end_card)
          writer.writeBytes(value.unknownFields)
        }

        // Unknown bytes go first and tag 1 last, because the reverse writer prepends each step.
        override fun encode(writer: ReverseProtoWriter, value: UIParameters) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.playable_end_card)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon_url)
        }

        // There is no required check after the loop; any field that never appeared stays null.
        override fun decode(reader: ProtoReader): UIParameters {
          var icon_url: String? = null
          var playable_end_card: Boolean? = null
          val unknownFields = reader.forEachTag { tag ->when(tag) {
            1 -> icon_url = ProtoAdapter.STRING.decode(reader)
            2 -> playable_end_card = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          } }
          return UIParameters(
            icon_url = icon_url,
            playable_end_card = playable_end_card,
            unknownFields = unknownFields
          )
        }

        // Keeps icon_url and playable_end_card and clears only the unknown bytes.
        override fun redact(value: UIParameters): UIParameters = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<UIParameters> = AndroidMessage.newCreator(ADAPTER)
    }

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is UIParameters) return false
      if (unknownFields != other.unknownFields) return false
      if (icon_url != other.icon_url) return false
      if (playable_end_card != other.playable_end_card) return false
      return true
    }

    /**
     * Both fields are nullable, so each contributes 0 when absent. Nonzero results are cached as
     * in the other classes.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (icon_url?.hashCode() ?: 0)
        result = result * 37 + (playable_end_card?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    /**
     * With neither field set, the result is UIParameters{}.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      if (icon_url != null) result += """icon_url=${sanitize(icon_url)}"""
      if (playable_end_card != null) result += """playable_end_card=$playable_end_card"""
      return result.joinToString(prefix = "UIParameters{", separator = ", ", postfix = "}")
    }

    fun copy(
      icon_url: String? = this.icon_url,
      playable_end_card: Boolean? = this.playable_end_card,
      unknownFields: ByteString = this.unknownFields,
    ): UIParameters = UIParameters(icon_url, playable_end_card, unknownFields)
  }

  /**
   * template_url is required and params is an optional string. The outer message holds this under
   * tag 3, and a missing template_url makes that outer decode throw too.
   */
  class InstallPrompt(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    val template_url: String,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 1,
    )
    val params: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<InstallPrompt, Nothing>(ADAPTER, unknownFields) {
    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<InstallPrompt> = object : ProtoAdapter<InstallPrompt>(
        FieldEncoding.LENGTH_DELIMITED, 
        InstallPrompt::class, 
        "type.googleapis.com/third_party.iab.openrtb.v2.PrivonorExt.InstallPrompt", 
        Syntax.PROTO_2, 
        null, 
        "third_party/iab/openrtb/v2/ext.proto"
      ) {
        // Both fields are strings, so each present one costs key + length varint + UTF-8 bytes;
        // for example, template_url "ab" with params null gives 1 + 1 + 2 = 4.
        override fun encodedSize(value: InstallPrompt): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.template_url)
          size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.params)
          return size
        }

        override fun encode(writer: ProtoWriter, value: InstallPrompt) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.template_url)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.params)
          writer.writeBytes(value.unknownFields)
        }

        // Mirrored order: unknown bytes, then params (tag 2), then template_url (tag 1).
        override fun encode(writer: ReverseProtoWriter, value: InstallPrompt) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.params)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.template_url)
        }

        override fun decode(reader: ProtoReader): InstallPrompt {
          var template_url: String? = null
          var params: String? = null
          val unknownFields = reader.forEachTag { tag ->when(tag) {
            1 -> template_url = ProtoAdapter.STRING.decode(reader)
            2 -> params = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          } }
          // template_url is checked only after all tags are read, so its position among the fields
          // does not matter; an empty string passes, and only absence throws.
          return InstallPrompt(
            template_url = template_url ?: throw missingRequiredFields(template_url, "template_url"),
            params = params,
            unknownFields = unknownFields
          )
        }

        // Keeps template_url and params and drops only the unknown bytes.
        override fun redact(value: InstallPrompt): InstallPrompt = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<InstallPrompt> = AndroidMessage.newCreator(ADAPTER)
    }

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * params equal to null and params equal to "" compare as different, matching their different
     * encodings.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is InstallPrompt) return false
      if (unknownFields != other.unknownFields) return false
      if (template_url != other.template_url) return false
      if (params != other.params) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + template_url.hashCode()
        result = result * 37 + (params?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    /**
     * Both strings go through sanitize; params is listed only when it is non-null.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      result += """template_url=${sanitize(template_url)}"""
      if (params != null) result += """params=${sanitize(params)}"""
      return result.joinToString(prefix = "InstallPrompt{", separator = ", ", postfix = "}")
    }

    /**
     * The outer redact and any caller that changes a field go through this copy; unknownFields is
     * kept unless it is replaced.
     */
    fun copy(
      template_url: String = this.template_url,
      params: String? = this.params,
      unknownFields: ByteString = this.unknownFields,
    ): InstallPrompt = InstallPrompt(template_url, params, unknownFields)
  }
}
