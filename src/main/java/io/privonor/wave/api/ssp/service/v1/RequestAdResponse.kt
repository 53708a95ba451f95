/*
 * Defines the proto2 message RequestAdResponse and four nested parameter messages, each an
 * immutable Android-parcelable value with its own equality, hashing, printing and copying. Each
 * class is paired with a companion ProtoAdapter that sizes, encodes (forward or in reverse),
 * decodes and redacts it. The outer adapter hands each message-typed field to that type's own
 * ADAPTER, including the nested parameter adapters below. Decoding gathers fields by tag into
 * locals, then passes them through the constructor, so the adapter's required-field checks and the
 * one-of check in init both run on every decoded value. The only mutable state is the cached hash
 * kept in the inherited hashCode field.
 */
package io.privonor.wave.api.ssp.service.v1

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
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.autostore.v1.Autostore
import io.privonor.wave.api.shared.exchange.v1.Name
import io.privonor.wave.api.shared.experiment.v1.Experiment
import io.privonor.wave.api.shared.experiments.v1.Experiments
import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.skoverlay.v1.SKOverlay
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Holds three required fields (tags 1 to 3) and fifteen optional ones. An optional field that is
 * absent is null, so an unset is_test_user stays distinct from an explicit false; null fields are
 * not written when encoding, while false or 0 is written. Tags 9 to 12 form the adapter_params
 * one-of.
 */
public class RequestAdResponse(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.ssp.service.v1.BidResponse#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  public val bid_response: BidResponse,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  public val request_id: String,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.shared.placement.v1.Placement#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  public val placement: Placement,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 3,
  )
  public val is_test_user: Boolean? = null,
  @field:WireField(
    tag = 5,
    adapter = "io.privonor.wave.api.shared.experiment.v1.Experiment#ADAPTER",
    schemaIndex = 4,
  )
  public val experiment: Experiment? = null,
  @field:WireField(
    tag = 6,
    adapter = "io.privonor.wave.api.shared.extra.v1.Extra#ADAPTER",
    schemaIndex = 5,
  )
  public val extra: Extra? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    schemaIndex = 6,
  )
  public val banner_refresh_rate_seconds: Long? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    schemaIndex = 7,
  )
  public val realistic_testing: Boolean? = null,
  @field:WireField(
    tag = 9,
    oneofName = "adapter_params",
    adapter =
        "io.privonor.wave.api.ssp.service.v1.RequestAdResponse${'$'}MintegralParams#ADAPTER",
    schemaIndex = 8,
  )
  public val mintegral: MintegralParams? = null,
  @field:WireField(
    tag = 10,
    oneofName = "adapter_params",
    adapter = "io.privonor.wave.api.ssp.service.v1.RequestAdResponse${'$'}MetaParams#ADAPTER",
    schemaIndex = 9,
  )
  public val meta: MetaParams? = null,
  @field:WireField(
    tag = 11,
    oneofName = "adapter_params",
    adapter = "io.privonor.wave.api.ssp.service.v1.RequestAdResponse${'$'}VungleParams#ADAPTER",
    schemaIndex = 10,
  )
  public val vungle: VungleParams? = null,
  @field:WireField(
    tag = 12,
    oneofName = "adapter_params",
    adapter = "io.privonor.wave.api.ssp.service.v1.RequestAdResponse${'$'}PangleParams#ADAPTER",
    schemaIndex = 11,
  )
  public val pangle: PangleParams? = null,
  @field:WireField(
    tag = 13,
    adapter = "io.privonor.wave.api.shared.experiments.v1.Experiments#ADAPTER",
    schemaIndex = 12,
  )
  public val experiments: Experiments? = null,
  @field:WireField(
    tag = 14,
    adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions#ADAPTER",
    schemaIndex = 13,
  )
  public val ui_options: UiOptions? = null,
  @field:WireField(
    tag = 15,
    adapter = "io.privonor.wave.api.ssp.service.v1.Price#ADAPTER",
    schemaIndex = 14,
  )
  public val price: Price? = null,
  @field:WireField(
    tag = 16,
    adapter = "io.privonor.wave.api.shared.skoverlay.v1.SKOverlay#ADAPTER",
    schemaIndex = 15,
  )
  public val skoverlay: SKOverlay? = null,
  @field:WireField(
    tag = 17,
    adapter = "io.privonor.wave.api.shared.autostore.v1.Autostore#ADAPTER",
    schemaIndex = 16,
  )
  public val autostore: Autostore? = null,
  @field:WireField(
    tag = 18,
    adapter = "io.privonor.wave.api.shared.exchange.v1.Name#ADAPTER",
    schemaIndex = 17,
  )
  public val exchange_name: Name? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<RequestAdResponse, Nothing>(ADAPTER, unknownFields) {
  // Enforces the adapter_params one-of: mintegral, meta, vungle and pangle may not be set
  // together. This runs for direct construction, copy and decode alike, so wire input that carries
  // both tag 9 and tag 10 fails with IllegalArgumentException instead of keeping one of them.
  init {
    require(countNonNull(mintegral, meta, vungle, pangle) <= 1) {
      "At most one of mintegral, meta, vungle, pangle may be non-null"
    }
  }

  // Always throws AssertionError and is hidden from Kotlin callers; changed values are made with
  // copy instead.
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  // Compares unknownFields first, then each field in declaration order, and returns false at the
  // first mismatch. Two responses whose known fields match but whose retained unknown-field bytes
  // differ are therefore unequal.
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RequestAdResponse) return false
    if (unknownFields != other.unknownFields) return false
    if (bid_response != other.bid_response) return false
    if (request_id != other.request_id) return false
    if (placement != other.placement) return false
    if (is_test_user != other.is_test_user) return false
    if (experiment != other.experiment) return false
    if (extra != other.extra) return false
    if (banner_refresh_rate_seconds != other.banner_refresh_rate_seconds) return false
    if (realistic_testing != other.realistic_testing) return false
    if (mintegral != other.mintegral) return false
    if (meta != other.meta) return false
    if (vungle != other.vungle) return false
    if (pangle != other.pangle) return false
    if (experiments != other.experiments) return false
    if (ui_options != other.ui_options) return false
    if (price != other.price) return false
    if (skoverlay != other.skoverlay) return false
    if (autostore != other.autostore) return false
    if (exchange_name !== other.exchange_name) return false
    return true
  }

  // Computes the hash lazily and caches it in the inherited hashCode field, where 0 means not yet
  // computed, so a hash that really works out to 0 is recomputed on every call. Each field folds
  // in as result * 37 + fieldHash, and a null field adds 0 but still shifts the result. For
  // example, with an unknownFields hash u and a bid_response hash b, the first two steps give u *
  // 37 + b. Int overflow wraps silently.
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + bid_response.hashCode()
      result = result * 37 + request_id.hashCode()
      result = result * 37 + placement.hashCode()
      result = result * 37 + (is_test_user?.hashCode() ?: 0)
      result = result * 37 + (experiment?.hashCode() ?: 0)
      result = result * 37 + (extra?.hashCode() ?: 0)
      result = result * 37 + (banner_refresh_rate_seconds?.hashCode() ?: 0)
      result = result * 37 + (realistic_testing?.hashCode() ?: 0)
      result = result * 37 + (mintegral?.hashCode() ?: 0)
      result = result * 37 + (meta?.hashCode() ?: 0)
      result = result * 37 + (vungle?.hashCode() ?: 0)
      result = result * 37 + (pangle?.hashCode() ?: 0)
      result = result * 37 + (experiments?.hashCode() ?: 0)
      result = result * 37 + (ui_options?.hashCode() ?: 0)
      result = result * 37 + (price?.hashCode() ?: 0)
      result = result * 37 + (skoverlay?.hashCode() ?: 0)
      result = result * 37 + (autostore?.hashCode() ?: 0)
      result = result * 37 + (exchange_name?.hashCode() ?: 0)
      // The value is stored only after the whole fold, so two threads that race here both compute
      // the same Int and store it.
      hashCode = result
    }
    return result
  }

  // Always lists the three required fields and lists each optional field only when it is non-null.
  // request_id goes through sanitize, and the other values print through their own toString.
  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """bid_response=$bid_response"""
    result += """request_id=${sanitize(request_id)}"""
    result += """placement=$placement"""
    if (is_test_user != null) result += """is_test_user=$is_test_user"""
    if (experiment != null) result += """experiment=$experiment"""
    if (extra != null) result += """extra=$extra"""
    if (banner_refresh_rate_seconds != null)
        result += """banner_refresh_rate_seconds=$banner_refresh_rate_seconds"""
    if (realistic_testing != null) result += """realistic_testing=$realistic_testing"""
    if (mintegral != null) result += """mintegral=$mintegral"""
    if (meta != null) result += """meta=$meta"""
    if (vungle != null) result += """vungle=$vungle"""
    if (pangle != null) result += """pangle=$pangle"""
    if (experiments != null) result += """experiments=$experiments"""
    if (ui_options != null) result += """ui_options=$ui_options"""
    if (price != null) result += """price=$price"""
    if (skoverlay != null) result += """skoverlay=$skoverlay"""
    if (autostore != null) result += """autostore=$autostore"""
    if (exchange_name != null) result += """exchange_name=$exchange_name"""
    // For example, a response whose only optional field is price prints as
    // RequestAdResponse{bid_response=…, request_id=…, placement=…, price=…}.
    return result.joinToString(prefix = "RequestAdResponse{", separator = ", ", postfix = "}")
  }

  // Builds a new instance through the primary constructor, so the one-of check runs again. Calling
  // copy(meta = m) on a value that already has mintegral set throws unless mintegral = null is
  // passed as well. unknownFields is carried over unless replaced.
  public fun copy(
    bid_response: BidResponse = this.bid_response,
    request_id: String = this.request_id,
    placement: Placement = this.placement,
    is_test_user: Boolean? = this.is_test_user,
    experiment: Experiment? = this.experiment,
    extra: Extra? = this.extra,
    banner_refresh_rate_seconds: Long? = this.banner_refresh_rate_seconds,
    realistic_testing: Boolean? = this.realistic_testing,
    mintegral: MintegralParams? = this.mintegral,
    meta: MetaParams? = this.meta,
    vungle: VungleParams? = this.vungle,
    pangle: PangleParams? = this.pangle,
    experiments: Experiments? = this.experiments,
    ui_options: UiOptions? = this.ui_options,
    price: Price? = this.price,
    skoverlay: SKOverlay? = this.skoverlay,
    autostore: Autostore? = this.autostore,
    exchange_name: Name? = this.exchange_name,
    unknownFields: ByteString = this.unknownFields,
  ): RequestAdResponse = RequestAdResponse(bid_response, request_id, placement, is_test_user,
      experiment, extra, banner_refresh_rate_seconds, realistic_testing, mintegral, meta, vungle,
      pangle, experiments, ui_options, price, skoverlay, autostore, exchange_name, unknownFields)

  // Parameters for the meta branch of adapter_params, with a single required string at tag 1.
  public class MetaParams(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val placement_id: String,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<MetaParams, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    // As in the outer class, this always throws AssertionError.
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Two values are equal only when both unknownFields and placement_id match.
    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is MetaParams) return false
      if (unknownFields != other.unknownFields) return false
      if (placement_id != other.placement_id) return false
      return true
    }

    // Uses the same caching as the outer class: the unknownFields hash times 37 plus the
    // placement_id hash, recomputed whenever that sum is 0.
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + placement_id.hashCode()
        hashCode = result
      }
      return result
    }

    // For a placement_id of abc this returns MetaParams{placement_id=abc}.
    public override fun toString(): String {
      val result = mutableListOf<String>()
      result += """placement_id=${sanitize(placement_id)}"""
      return result.joinToString(prefix = "MetaParams{", separator = ", ", postfix = "}")
    }

    // Returns a new instance, keeping any argument that is not passed.
    public fun copy(placement_id: String = this.placement_id, unknownFields: ByteString =
        this.unknownFields): MetaParams = MetaParams(placement_id, unknownFields)

    // Registered with its own type URL and the proto source path; the methods below treat tag 1 as
    // a length-delimited string.
    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<MetaParams> = object : ProtoAdapter<MetaParams>(
        FieldEncoding.LENGTH_DELIMITED, 
        MetaParams::class, 
        "type.googleapis.com/ssp.service.v1.RequestAdResponse.MetaParams", 
        PROTO_2, 
        null, 
        "ssp/service/v1/service.proto"
      ) {
        // Adds the retained unknown-field bytes to the tagged size of placement_id. For a string,
        // that tagged size is the tag key, a length prefix and the UTF-8 bytes.
        public override fun encodedSize(`value`: MetaParams): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.placement_id)
          return size
        }

        // Writes the known field before the unknown bytes, so re-encoding a decoded value places
        // unrecognized data at the end.
        public override fun encode(writer: ProtoWriter, `value`: MetaParams) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
          writer.writeBytes(value.unknownFields)
        }

        // The calls run in the opposite order because ReverseProtoWriter fills its buffer from the
        // end. The resulting bytes therefore match the forward encode.
        public override fun encode(writer: ReverseProtoWriter, `value`: MetaParams) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
        }

        // Reads each tag in turn. Tag 1 sets placement_id, and a repeated tag 1 overwrites the
        // earlier value. Any other tag is kept as raw bytes in the unknownFields that forEachTag
        // returns.
        public override fun decode(reader: ProtoReader): MetaParams {
          var placement_id: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> placement_id = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // Input without tag 1 ends in the exception built by missingRequiredFields; it never
          // yields a value with a null placement_id.
          return MetaParams(
            placement_id = placement_id ?: throw missingRequiredFields(placement_id,
                "placement_id"),
            unknownFields = unknownFields
          )
        }

        // Redaction only drops unknownFields; placement_id is kept as it is.
        public override fun redact(`value`: MetaParams): MetaParams = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      // The Parcelable creator is built from ADAPTER, so the parceled content follows this
      // adapter's encoding.
      @JvmField
      public val CREATOR: Parcelable.Creator<MetaParams> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  // Parameters for the mintegral branch of adapter_params: two required strings, placement_id at
  // tag 1 and unit_id at tag 2.
  public class MintegralParams(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val placement_id: String,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 1,
    )
    public val unit_id: String,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<MintegralParams, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    /**
     * As in the outer class, this always throws AssertionError.
     */
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Two values are equal only when unknownFields, placement_id and unit_id all match.
     */
    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is MintegralParams) return false
      if (unknownFields != other.unknownFields) return false
      if (placement_id != other.placement_id) return false
      if (unit_id != other.unit_id) return false
      return true
    }

    /**
     * With an unknownFields hash u, a placement_id hash p and a unit_id hash q, the result is (u *
     * 37 + p) * 37 + q. It is cached unless it is 0.
     */
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + placement_id.hashCode()
        result = result * 37 + unit_id.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * For example, a placement_id of p1 and a unit_id of u1 print as
     * MintegralParams{placement_id=p1, unit_id=u1}.
     */
    public override fun toString(): String {
      val result = mutableListOf<String>()
      result += """placement_id=${sanitize(placement_id)}"""
      result += """unit_id=${sanitize(unit_id)}"""
      return result.joinToString(prefix = "MintegralParams{", separator = ", ", postfix = "}")
    }

    public fun copy(
      placement_id: String = this.placement_id,
      unit_id: String = this.unit_id,
      unknownFields: ByteString = this.unknownFields,
    ): MintegralParams = MintegralParams(placement_id, unit_id, unknownFields)

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<MintegralParams> = object : ProtoAdapter<MintegralParams>(
        FieldEncoding.LENGTH_DELIMITED, 
        MintegralParams::class, 
        "type.googleapis.com/ssp.service.v1.RequestAdResponse.MintegralParams", 
        PROTO_2, 
        null, 
        "ssp/service/v1/service.proto"
      ) {
        // Both strings are required, so both tagged sizes always count, even for empty strings.
        public override fun encodedSize(`value`: MintegralParams): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.placement_id)
          size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.unit_id)
          return size
        }

        // Writes the fields in tag order 1, then 2, then the unknown bytes.
        public override fun encode(writer: ProtoWriter, `value`: MintegralParams) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.unit_id)
          writer.writeBytes(value.unknownFields)
        }

        // The calls go unknownFields, tag 2, tag 1; because the writer prepends, the output reads
        // tag 1, tag 2, then the unknown bytes, matching the forward encode.
        public override fun encode(writer: ReverseProtoWriter, `value`: MintegralParams) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.unit_id)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
        }

        // The two tags may arrive in either order. Each assignment overwrites, so the last value
        // for each tag wins.
        public override fun decode(reader: ProtoReader): MintegralParams {
          var placement_id: String? = null
          var unit_id: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> placement_id = ProtoAdapter.STRING.decode(reader)
              2 -> unit_id = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // placement_id is checked first, so input missing both tags fails on placement_id and
          // never reaches the unit_id check.
          return MintegralParams(
            placement_id = placement_id ?: throw missingRequiredFields(placement_id,
                "placement_id"),
            unit_id = unit_id ?: throw missingRequiredFields(unit_id, "unit_id"),
            unknownFields = unknownFields
          )
        }

        // Drops only unknownFields; both identifiers are kept.
        public override fun redact(`value`: MintegralParams): MintegralParams = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      // The Parcelable creator is backed by ADAPTER.
      @JvmField
      public val CREATOR: Parcelable.Creator<MintegralParams> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  // Parameters for the vungle branch of adapter_params, with a single required string at tag 1.
  public class VungleParams(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val placement_id: String,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<VungleParams, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    /**
     * As in the outer class, this always throws AssertionError.
     */
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is VungleParams) return false
      if (unknownFields != other.unknownFields) return false
      if (placement_id != other.placement_id) return false
      return true
    }

    /**
     * Caches unknownFields hash * 37 + placement_id hash, recomputing it when the result is 0.
     */
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + placement_id.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * For a placement_id of v1 this returns VungleParams{placement_id=v1}.
     */
    public override fun toString(): String {
      val result = mutableListOf<String>()
      result += """placement_id=${sanitize(placement_id)}"""
      return result.joinToString(prefix = "VungleParams{", separator = ", ", postfix = "}")
    }

    public fun copy(placement_id: String = this.placement_id, unknownFields: ByteString =
        this.unknownFields): VungleParams = VungleParams(placement_id, unknownFields)

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<VungleParams> = object : ProtoAdapter<VungleParams>(
        FieldEncoding.LENGTH_DELIMITED, 
        VungleParams::class, 
        "type.googleapis.com/ssp.service.v1.RequestAdResponse.VungleParams", 
        PROTO_2, 
        null, 
        "ssp/service/v1/service.proto"
      ) {
        // The size is the unknown bytes plus the tagged placement_id, which the encode methods
        // below must write exactly.
        public override fun encodedSize(`value`: VungleParams): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.placement_id)
          return size
        }

        // Writes tag 1, then the unknown bytes.
        public override fun encode(writer: ProtoWriter, `value`: VungleParams) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
          writer.writeBytes(value.unknownFields)
        }

        // The reverse writer gets the calls in the opposite order and produces the same bytes as
        // the forward encode.
        public override fun encode(writer: ReverseProtoWriter, `value`: VungleParams) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
        }

        // The last tag 1 wins, and other tags are kept as unknown bytes.
        public override fun decode(reader: ProtoReader): VungleParams {
          var placement_id: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> placement_id = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // A missing tag 1 throws instead of returning a value.
          return VungleParams(
            placement_id = placement_id ?: throw missingRequiredFields(placement_id,
                "placement_id"),
            unknownFields = unknownFields
          )
        }

        // Drops only unknownFields.
        public override fun redact(`value`: VungleParams): VungleParams = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      // The Parcelable creator is backed by ADAPTER.
      @JvmField
      public val CREATOR: Parcelable.Creator<VungleParams> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  // Parameters for the pangle branch of adapter_params, with a single required string at tag 1.
  public class PangleParams(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val placement_id: String,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<PangleParams, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    /**
     * As in the outer class, this always throws AssertionError.
     */
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    public override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is PangleParams) return false
      if (unknownFields != other.unknownFields) return false
      if (placement_id != other.placement_id) return false
      return true
    }

    /**
     * Caches unknownFields hash * 37 + placement_id hash, recomputing it when the result is 0.
     */
    public override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + placement_id.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * For a placement_id of g1 this returns PangleParams{placement_id=g1}.
     */
    public override fun toString(): String {
      val result = mutableListOf<String>()
      result += """placement_id=${sanitize(placement_id)}"""
      return result.joinToString(prefix = "PangleParams{", separator = ", ", postfix = "}")
    }

    public fun copy(placement_id: String = this.placement_id, unknownFields: ByteString =
        this.unknownFields): PangleParams = PangleParams(placement_id, unknownFields)

    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<PangleParams> = object : ProtoAdapter<PangleParams>(
        FieldEncoding.LENGTH_DELIMITED, 
        PangleParams::class, 
        "type.googleapis.com/ssp.service.v1.RequestAdResponse.PangleParams", 
        PROTO_2, 
        null, 
        "ssp/service/v1/service.proto"
      ) {
        // The size is the unknown bytes plus the tagged placement_id.
        public override fun encodedSize(`value`: PangleParams): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.placement_id)
          return size
        }

        // Writes tag 1, then the unknown bytes.
        public override fun encode(writer: ProtoWriter, `value`: PangleParams) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
          writer.writeBytes(value.unknownFields)
        }

        // The reverse writer gets the calls in the opposite order and produces the same bytes as
        // the forward encode.
        public override fun encode(writer: ReverseProtoWriter, `value`: PangleParams) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.placement_id)
        }

        // The last tag 1 wins, and other tags are kept as unknown bytes.
        public override fun decode(reader: ProtoReader): PangleParams {
          var placement_id: String? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> placement_id = ProtoAdapter.STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // A missing tag 1 throws instead of returning a value.
          return PangleParams(
            placement_id = placement_id ?: throw missingRequiredFields(placement_id,
                "placement_id"),
            unknownFields = unknownFields
          )
        }

        // Drops only unknownFields.
        public override fun redact(`value`: PangleParams): PangleParams = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      // The Parcelable creator is backed by ADAPTER.
      @JvmField
      public val CREATOR: Parcelable.Creator<PangleParams> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  public companion object {
    /**
     * Adapter for the outer message. It hands each message-typed field to that type's ADAPTER, so
     * a change in any nested type's encoding changes the sizes and bytes produced here.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<RequestAdResponse> = object : ProtoAdapter<RequestAdResponse>(
      FieldEncoding.LENGTH_DELIMITED, 
      RequestAdResponse::class, 
      "type.googleapis.com/ssp.service.v1.RequestAdResponse", 
      PROTO_2, 
      null, 
      "ssp/service/v1/service.proto"
    ) {
      // Adds the unknownFields size to each field's tagged size. encodedSizeWithTag returns 0 for
      // a null value, so unset optional fields and unused one-of branches add nothing. The total
      // must equal what encode writes, because a length prefix built from it is used when this
      // message is embedded.
      public override fun encodedSize(`value`: RequestAdResponse): Int {
        var size = value.unknownFields.size
        size += BidResponse.ADAPTER.encodedSizeWithTag(1, value.bid_response)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.request_id)
        size += Placement.ADAPTER.encodedSizeWithTag(3, value.placement)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_test_user)
        size += Experiment.ADAPTER.encodedSizeWithTag(5, value.experiment)
        size += Extra.ADAPTER.encodedSizeWithTag(6, value.extra)
        size += ProtoAdapter.INT64.encodedSizeWithTag(7, value.banner_refresh_rate_seconds)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.realistic_testing)
        size += MintegralParams.ADAPTER.encodedSizeWithTag(9, value.mintegral)
        size += MetaParams.ADAPTER.encodedSizeWithTag(10, value.meta)
        size += VungleParams.ADAPTER.encodedSizeWithTag(11, value.vungle)
        size += PangleParams.ADAPTER.encodedSizeWithTag(12, value.pangle)
        size += Experiments.ADAPTER.encodedSizeWithTag(13, value.experiments)
        size += UiOptions.ADAPTER.encodedSizeWithTag(14, value.ui_options)
        size += Price.ADAPTER.encodedSizeWithTag(15, value.price)
        size += SKOverlay.ADAPTER.encodedSizeWithTag(16, value.skoverlay)
        size += Autostore.ADAPTER.encodedSizeWithTag(17, value.autostore)
        size += Name.ADAPTER.encodedSizeWithTag(18, value.exchange_name)
        return size
      }

      // Writes tags 1 to 8, then 13 to 18, then the one-of tags 9 to 12, then the unknown bytes,
      // skipping null values. Decoders accept fields in any order. The init check allows at most
      // one of tags 9 to 12 to be set, so at most one of those four calls writes anything.
      public override fun encode(writer: ProtoWriter, `value`: RequestAdResponse) {
        BidResponse.ADAPTER.encodeWithTag(writer, 1, value.bid_response)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.request_id)
        Placement.ADAPTER.encodeWithTag(writer, 3, value.placement)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_test_user)
        Experiment.ADAPTER.encodeWithTag(writer, 5, value.experiment)
        Extra.ADAPTER.encodeWithTag(writer, 6, value.extra)
        ProtoAdapter.INT64.encodeWithTag(writer, 7, value.banner_refresh_rate_seconds)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.realistic_testing)
        Experiments.ADAPTER.encodeWithTag(writer, 13, value.experiments)
        UiOptions.ADAPTER.encodeWithTag(writer, 14, value.ui_options)
        Price.ADAPTER.encodeWithTag(writer, 15, value.price)
        SKOverlay.ADAPTER.encodeWithTag(writer, 16, value.skoverlay)
        Autostore.ADAPTER.encodeWithTag(writer, 17, value.autostore)
        Name.ADAPTER.encodeWithTag(writer, 18, value.exchange_name)
        MintegralParams.ADAPTER.encodeWithTag(writer, 9, value.mintegral)
        MetaParams.ADAPTER.encodeWithTag(writer, 10, value.meta)
        VungleParams.ADAPTER.encodeWithTag(writer, 11, value.vungle)
        PangleParams.ADAPTER.encodeWithTag(writer, 12, value.pangle)
        writer.writeBytes(value.unknownFields)
      }

      // Issues the forward sequence backwards: unknownFields, tags 12 down to 9, 18 down to 13,
      // then 8 down to 1. Because ReverseProtoWriter prepends, the final bytes read 1 to 8, 13 to
      // 18, 9 to 12, then the unknown bytes, the same as encode above. A field added to one encode
      // method must be mirrored in the other to keep the two outputs identical.
      public override fun encode(writer: ReverseProtoWriter, `value`: RequestAdResponse) {
        writer.writeBytes(value.unknownFields)
        PangleParams.ADAPTER.encodeWithTag(writer, 12, value.pangle)
        VungleParams.ADAPTER.encodeWithTag(writer, 11, value.vungle)
        MetaParams.ADAPTER.encodeWithTag(writer, 10, value.meta)
        MintegralParams.ADAPTER.encodeWithTag(writer, 9, value.mintegral)
        Name.ADAPTER.encodeWithTag(writer, 18, value.exchange_name)
        Autostore.ADAPTER.encodeWithTag(writer, 17, value.autostore)
        SKOverlay.ADAPTER.encodeWithTag(writer, 16, value.skoverlay)
        Price.ADAPTER.encodeWithTag(writer, 15, value.price)
        UiOptions.ADAPTER.encodeWithTag(writer, 14, value.ui_options)
        Experiments.ADAPTER.encodeWithTag(writer, 13, value.experiments)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.realistic_testing)
        ProtoAdapter.INT64.encodeWithTag(writer, 7, value.banner_refresh_rate_seconds)
        Extra.ADAPTER.encodeWithTag(writer, 6, value.extra)
        Experiment.ADAPTER.encodeWithTag(writer, 5, value.experiment)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_test_user)
        Placement.ADAPTER.encodeWithTag(writer, 3, value.placement)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.request_id)
        BidResponse.ADAPTER.encodeWithTag(writer, 1, value.bid_response)
      }

      // Starts every field as null and fills it by tag. When a tag appears twice, the later value
      // replaces the earlier one, and message fields are replaced rather than merged. Unrecognized
      // tags end up in the unknownFields bytes that forEachTag returns.
      public override fun decode(reader: ProtoReader): RequestAdResponse {
        var bid_response: BidResponse? = null
        var request_id: String? = null
        var placement: Placement? = null
        var is_test_user: Boolean? = null
        var experiment: Experiment? = null
        var extra: Extra? = null
        var banner_refresh_rate_seconds: Long? = null
        var realistic_testing: Boolean? = null
        var mintegral: MintegralParams? = null
        var meta: MetaParams? = null
        var vungle: VungleParams? = null
        var pangle: PangleParams? = null
        var experiments: Experiments? = null
        var ui_options: UiOptions? = null
        var price: Price? = null
        var skoverlay: SKOverlay? = null
        var autostore: Autostore? = null
        var exchange_name: Name? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> bid_response = BidResponse.ADAPTER.decode(reader)
            2 -> request_id = ProtoAdapter.STRING.decode(reader)
            3 -> placement = Placement.ADAPTER.decode(reader)
            4 -> is_test_user = ProtoAdapter.BOOL.decode(reader)
            5 -> experiment = Experiment.ADAPTER.decode(reader)
            6 -> extra = Extra.ADAPTER.decode(reader)
            7 -> banner_refresh_rate_seconds = ProtoAdapter.INT64.decode(reader)
            8 -> realistic_testing = ProtoAdapter.BOOL.decode(reader)
            9 -> mintegral = MintegralParams.ADAPTER.decode(reader)
            10 -> meta = MetaParams.ADAPTER.decode(reader)
            11 -> vungle = VungleParams.ADAPTER.decode(reader)
            12 -> pangle = PangleParams.ADAPTER.decode(reader)
            13 -> experiments = Experiments.ADAPTER.decode(reader)
            14 -> ui_options = UiOptions.ADAPTER.decode(reader)
            15 -> price = Price.ADAPTER.decode(reader)
            16 -> skoverlay = SKOverlay.ADAPTER.decode(reader)
            17 -> autostore = Autostore.ADAPTER.decode(reader)
            // An exchange_name number with no matching Name constant does not stop decoding. The
            // raw number is stored under tag 18 as a varint unknown field, so encode writes it
            // back out. exchange_name keeps the value from any earlier valid occurrence, and
            // otherwise stays null.
            18 -> try {
              exchange_name = Name.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // Required tags 1, 2 and 3 are checked in that order, and the first missing one throws.
        // After that the constructor's one-of check applies, so input carrying both tag 9 and tag
        // 11 fails here even though each field decoded without error.
        return RequestAdResponse(
          bid_response = bid_response ?: throw missingRequiredFields(bid_response,
              "bid_response"),
          request_id = request_id ?: throw missingRequiredFields(request_id,
              "request_id"),
          placement = placement ?: throw missingRequiredFields(placement, "placement"),
          is_test_user = is_test_user,
          experiment = experiment,
          extra = extra,
          banner_refresh_rate_seconds = banner_refresh_rate_seconds,
          realistic_testing = realistic_testing,
          mintegral = mintegral,
          meta = meta,
          vungle = vungle,
          pangle = pangle,
          experiments = experiments,
          ui_options = ui_options,
          price = price,
          skoverlay = skoverlay,
          autostore = autostore,
          exchange_name = exchange_name,
          unknownFields = unknownFields
        )
      }

      // Returns a copy in which every non-null message field is replaced by its adapter's
      // redaction and unknownFields is emptied. request_id, the Boolean and Long fields and
      // exchange_name pass through unchanged. Each one-of branch is redacted in place and stays
      // non-null only if it already was, so copy's one-of check still holds.
      public override fun redact(`value`: RequestAdResponse): RequestAdResponse = value.copy(
        bid_response = BidResponse.ADAPTER.redact(value.bid_response),
        placement = Placement.ADAPTER.redact(value.placement),
        experiment = value.experiment?.let(Experiment.ADAPTER::redact),
        extra = value.extra?.let(Extra.ADAPTER::redact),
        mintegral = value.mintegral?.let(MintegralParams.ADAPTER::redact),
        meta = value.meta?.let(MetaParams.ADAPTER::redact),
        vungle = value.vungle?.let(VungleParams.ADAPTER::redact),
        pangle = value.pangle?.let(PangleParams.ADAPTER::redact),
        experiments = value.experiments?.let(Experiments.ADAPTER::redact),
        ui_options = value.ui_options?.let(UiOptions.ADAPTER::redact),
        price = value.price?.let(Price.ADAPTER::redact),
        skoverlay = value.skoverlay?.let(SKOverlay.ADAPTER::redact),
        autostore = value.autostore?.let(Autostore.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * The Parcelable creator is backed by ADAPTER, so a parceled response carries this adapter's
     * encoding, including retained unknown fields.
     */
    @JvmField
    public val CREATOR: Parcelable.Creator<RequestAdResponse> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
