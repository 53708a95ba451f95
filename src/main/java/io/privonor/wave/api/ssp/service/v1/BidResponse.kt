/*
 * Holds one bid returned for an impression as a proto2 message: the required ids, ad markup,
 * bidder details and encrypted billing, optional creative details, and a repeated list of API
 * frameworks. Every value is set once through the constructor or copy. The companion ADAPTER turns
 * instances into bytes (encodedSize plus two encode paths) and back (decode), and CREATOR reuses
 * that adapter so Android can move instances through a Parcel. Tags that decode does not
 * recognise, including tag 8 which no field uses, are kept in unknownFields and written back on
 * encode, so a decode followed by an encode keeps them.
 */
package io.privonor.wave.api.ssp.service.v1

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
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.bidding.v1.BidderInfo
import io.privonor.wave.api.shared.billing.v1.AuctionBillingEncrypted
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidExt
import io.privonor.wave.api.third_party.iab.openrtb.v2.Protocol
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Constructor parameters marked REQUIRED are non-null, so the type cannot hold an instance without
 * them, and decode throws instead of building one when they are absent; the optional fields
 * default to null, and apis defaults to an empty list.
 */
class BidResponse(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val id: String,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val adm: String,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
    )
    val cid: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 3,
    )
    val crid: String? = null,
    @field:WireField(
        tag = 5,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework#ADAPTER",
        schemaIndex = 4,
    )
    val api: APIFramework? = null,
    @field:WireField(
        tag = 6,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.Protocol#ADAPTER",
        schemaIndex = 5,
    )
    val protocol: Protocol? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 6,
    )
    val exp: Int? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 7,
    )
    val bid_id: String,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 8,
    )
    val imp_id: String,
    @field:WireField(
        tag = 11,
        adapter = "io.privonor.wave.api.shared.bidding.v1.BidderInfo#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 9,
    )
    val bidder: BidderInfo,
    @field:WireField(
        tag = 12,
        adapter = "io.privonor.wave.api.shared.billing.v1.AuctionBillingEncrypted#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 10,
    )
    val billing: AuctionBillingEncrypted,
    @field:WireField(
        tag = 13,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidExt#ADAPTER",
        schemaIndex = 11,
    )
    val ext: BidExt? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 12,
    )
    val bundle: String? = null,
    @field:WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 13,
    )
    val language: String? = null,
    @field:WireField(
        tag = 16,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 14,
    )
    val w: Int? = null,
    @field:WireField(
        tag = 17,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 15,
    )
    val h: Int? = null,
    apis: List<APIFramework> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<BidResponse, Nothing>(ADAPTER, unknownFields) {

    // The annotation is attached to a body property, not a constructor parameter, because the
    // incoming list has to pass through immutableCopyOf before it is stored; it still carries tag
    // 18 with the REPEATED label.
    @field:WireField(
        tag = 18,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 16,
    )
    val apis: List<APIFramework> = immutableCopyOf("apis", apis)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Every call throws AssertionError, and the HIDDEN deprecation keeps Kotlin callers from
    // seeing the method at all; build changed instances with copy instead.
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Unknown bytes are compared before any field, so two messages whose known fields match but
    // which kept different unrecognised data are not equal; == on the nullable fields treats two
    // nulls as equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BidResponse) return false
        if (unknownFields != other.unknownFields) return false
        return id == other.id &&
            adm == other.adm &&
            cid == other.cid &&
            crid == other.crid &&
            api == other.api &&
            protocol == other.protocol &&
            exp == other.exp &&
            bid_id == other.bid_id &&
            imp_id == other.imp_id &&
            bidder == other.bidder &&
            billing == other.billing &&
            ext == other.ext &&
            bundle == other.bundle &&
            language == other.language &&
            w == other.w &&
            h == other.h &&
            apis == other.apis
    }

    // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call but still gives the same answer.
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field, with null fields adding 0: with
            // unknownFields hashing to 2 and id hashing to 5, the value after the id step is 2 *
            // 37 + 5 = 79; Int overflow wraps and stays deterministic.
            result = unknownFields.hashCode()
            result = result * 37 + id.hashCode()
            result = result * 37 + adm.hashCode()
            result = result * 37 + (cid?.hashCode() ?: 0)
            result = result * 37 + (crid?.hashCode() ?: 0)
            result = result * 37 + (api?.hashCode() ?: 0)
            result = result * 37 + (protocol?.hashCode() ?: 0)
            result = result * 37 + (exp?.hashCode() ?: 0)
            result = result * 37 + bid_id.hashCode()
            result = result * 37 + imp_id.hashCode()
            result = result * 37 + bidder.hashCode()
            result = result * 37 + billing.hashCode()
            result = result * 37 + (ext?.hashCode() ?: 0)
            result = result * 37 + (bundle?.hashCode() ?: 0)
            result = result * 37 + (language?.hashCode() ?: 0)
            result = result * 37 + (w?.hashCode() ?: 0)
            result = result * 37 + (h?.hashCode() ?: 0)
            result = result * 37 + apis.hashCode()
            hashCode = result
        }
        return result
    }

    // Required fields are always listed, optional ones only when non-null, and apis only when it
    // has entries, so a message with only the required values set prints as BidResponse{id=...,
    // adm=..., bid_id=..., imp_id=..., bidder=..., billing=...}.
    override fun toString(): String {
        val result = mutableListOf<String>()
        // String fields pass through sanitize before they are joined, while enums, numbers and
        // nested messages print through their own toString.
        result += """id=${sanitize(id)}"""
        result += """adm=${sanitize(adm)}"""
        if (cid != null) result += """cid=${sanitize(cid)}"""
        if (crid != null) result += """crid=${sanitize(crid)}"""
        if (api != null) result += """api=$api"""
        if (protocol != null) result += """protocol=$protocol"""
        if (exp != null) result += """exp=$exp"""
        result += """bid_id=${sanitize(bid_id)}"""
        result += """imp_id=${sanitize(imp_id)}"""
        result += """bidder=$bidder"""
        result += """billing=$billing"""
        if (ext != null) result += """ext=$ext"""
        if (bundle != null) result += """bundle=${sanitize(bundle)}"""
        if (language != null) result += """language=${sanitize(language)}"""
        if (w != null) result += """w=$w"""
        if (h != null) result += """h=$h"""
        if (apis.isNotEmpty()) result += """apis=$apis"""
        return result.joinToString(prefix = "BidResponse{", separator = ", ", postfix = "}")
    }

    // Each parameter defaults to the current value, so only the named ones change; clearing an
    // optional field takes an explicit null. The new instance goes through the constructor again,
    // so apis passes through immutableCopyOf once more.
    fun copy(
        id: String = this.id,
        adm: String = this.adm,
        cid: String? = this.cid,
        crid: String? = this.crid,
        api: APIFramework? = this.api,
        protocol: Protocol? = this.protocol,
        exp: Int? = this.exp,
        bid_id: String = this.bid_id,
        imp_id: String = this.imp_id,
        bidder: BidderInfo = this.bidder,
        billing: AuctionBillingEncrypted = this.billing,
        ext: BidExt? = this.ext,
        bundle: String? = this.bundle,
        language: String? = this.language,
        w: Int? = this.w,
        h: Int? = this.h,
        apis: List<APIFramework> = this.apis,
        unknownFields: ByteString = this.unknownFields,
    ): BidResponse = BidResponse(id, adm, cid, crid, api, protocol, exp, bid_id, imp_id, bidder, billing, ext,
        bundle, language, w, h, apis, unknownFields)

    companion object {
        // The adapter is built for a length-delimited proto2 message with its type URL and source
        // proto path; @JvmField exposes it to Java as a plain static field, and the constructor
        // hands the same object to AndroidMessage.
        @JvmField
        val ADAPTER: ProtoAdapter<BidResponse> = object : ProtoAdapter<BidResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            BidResponse::class,
            "type.googleapis.com/ssp.service.v1.BidResponse",
            Syntax.PROTO_2,
            null,
            "ssp/service/v1/bidding.proto"
        ) {
            override fun encodedSize(`value`: BidResponse): Int {
                // Starts from the size of the kept unknown bytes and adds each field's tagged
                // size; null optional fields and an empty apis list add nothing. The result has to
                // match exactly what the encode methods write.
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.adm)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.cid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.crid)
                size += APIFramework.ADAPTER.encodedSizeWithTag(5, value.api)
                size += Protocol.ADAPTER.encodedSizeWithTag(6, value.protocol)
                size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.exp)
                size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.bid_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.imp_id)
                size += BidderInfo.ADAPTER.encodedSizeWithTag(11, value.bidder)
                size += AuctionBillingEncrypted.ADAPTER.encodedSizeWithTag(12, value.billing)
                size += BidExt.ADAPTER.encodedSizeWithTag(13, value.ext)
                size += ProtoAdapter.STRING.encodedSizeWithTag(14, value.bundle)
                size += ProtoAdapter.STRING.encodedSizeWithTag(15, value.language)
                size += ProtoAdapter.INT32.encodedSizeWithTag(16, value.w)
                size += ProtoAdapter.INT32.encodedSizeWithTag(17, value.h)
                size += APIFramework.ADAPTER.asRepeated().encodedSizeWithTag(18, value.apis)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: BidResponse) {
                // Fields are written in ascending tag order and the kept unknown bytes go last;
                // encodeWithTag writes nothing for a null optional field.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.adm)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.crid)
                APIFramework.ADAPTER.encodeWithTag(writer, 5, value.api)
                Protocol.ADAPTER.encodeWithTag(writer, 6, value.protocol)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.exp)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.bid_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.imp_id)
                BidderInfo.ADAPTER.encodeWithTag(writer, 11, value.bidder)
                AuctionBillingEncrypted.ADAPTER.encodeWithTag(writer, 12, value.billing)
                BidExt.ADAPTER.encodeWithTag(writer, 13, value.ext)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.bundle)
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.language)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.w)
                ProtoAdapter.INT32.encodeWithTag(writer, 17, value.h)
                APIFramework.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.apis)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, `value`: BidResponse) {
                // ReverseProtoWriter fills its buffer from the end, so the calls run in exactly
                // the opposite order of the forward encode: unknown bytes first and tag 1 last.
                // Both give the same byte layout, so a field added to one method must be mirrored
                // in the other at the matching position.
                writer.writeBytes(value.unknownFields)
                APIFramework.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.apis)
                ProtoAdapter.INT32.encodeWithTag(writer, 17, value.h)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.w)
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.language)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.bundle)
                BidExt.ADAPTER.encodeWithTag(writer, 13, value.ext)
                AuctionBillingEncrypted.ADAPTER.encodeWithTag(writer, 12, value.billing)
                BidderInfo.ADAPTER.encodeWithTag(writer, 11, value.bidder)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.imp_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.bid_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.exp)
                Protocol.ADAPTER.encodeWithTag(writer, 6, value.protocol)
                APIFramework.ADAPTER.encodeWithTag(writer, 5, value.api)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.crid)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.adm)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
            }

            override fun decode(reader: ProtoReader): BidResponse {
                // Every field starts as null and is filled as its tag turns up; when a
                // non-repeated tag appears more than once, the later value overwrites the earlier
                // one.
                var id: String? = null
                var adm: String? = null
                var cid: String? = null
                var crid: String? = null
                var api: APIFramework? = null
                var protocol: Protocol? = null
                var exp: Int? = null
                var bid_id: String? = null
                var imp_id: String? = null
                var bidder: BidderInfo? = null
                var billing: AuctionBillingEncrypted? = null
                var ext: BidExt? = null
                var bundle: String? = null
                var language: String? = null
                var w: Int? = null
                var h: Int? = null
                // Entries accumulate in this list, so several tag-18 occurrences all end up in
                // apis in the order they were read.
                val apis = mutableListOf<APIFramework>()
                // forEachTag reads each tag until the message ends and returns the bytes collected
                // through readUnknownField and addUnknownField, which become the new message's
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> id = ProtoAdapter.STRING.decode(reader)
                        2 -> adm = ProtoAdapter.STRING.decode(reader)
                        3 -> cid = ProtoAdapter.STRING.decode(reader)
                        4 -> crid = ProtoAdapter.STRING.decode(reader)
                        // An enum number with no matching constant does not fail the decode: the
                        // raw number is stored again as a VARINT unknown field under tag 5, so it
                        // survives a later encode, while api keeps whatever value it held before.
                        5 -> try {
                            api = APIFramework.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        // Same handling as tag 5: an unmatched protocol number is kept as an
                        // unknown VARINT under tag 6.
                        6 -> try {
                            protocol = Protocol.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        7 -> exp = ProtoAdapter.INT32.decode(reader)
                        9 -> bid_id = ProtoAdapter.STRING.decode(reader)
                        10 -> imp_id = ProtoAdapter.STRING.decode(reader)
                        11 -> bidder = BidderInfo.ADAPTER.decode(reader)
                        12 -> billing = AuctionBillingEncrypted.ADAPTER.decode(reader)
                        13 -> ext = BidExt.ADAPTER.decode(reader)
                        14 -> bundle = ProtoAdapter.STRING.decode(reader)
                        15 -> language = ProtoAdapter.STRING.decode(reader)
                        16 -> w = ProtoAdapter.INT32.decode(reader)
                        17 -> h = ProtoAdapter.INT32.decode(reader)
                        18 -> try {
                            // tryDecode appends what it reads to apis; an unmatched number lands
                            // in the catch and is kept under tag 18 instead of being added to the
                            // list.
                            APIFramework.ADAPTER.tryDecode(reader, apis)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Each required value is checked as its argument is evaluated, and the throw built
                // by missingRequiredFields names only that field: bytes holding everything except
                // imp_id fail with imp_id named. Absent optional fields stay null and a missing
                // tag 18 leaves apis empty.
                return BidResponse(
                    id = id ?: throw missingRequiredFields(id, "id"),
                    adm = adm ?: throw missingRequiredFields(adm, "adm"),
                    cid = cid,
                    crid = crid,
                    api = api,
                    protocol = protocol,
                    exp = exp,
                    bid_id = bid_id ?: throw missingRequiredFields(bid_id, "bid_id"),
                    imp_id = imp_id ?: throw missingRequiredFields(imp_id, "imp_id"),
                    bidder = bidder ?: throw missingRequiredFields(bidder, "bidder"),
                    billing = billing ?: throw missingRequiredFields(billing, "billing"),
                    ext = ext,
                    bundle = bundle,
                    language = language,
                    w = w,
                    h = h,
                    apis = apis,
                    unknownFields = unknownFields
                )
            }

            // Nested messages are redacted through their own adapters, ext only when present, and
            // unknownFields is cleared so kept unrecognised data cannot slip into the redacted
            // copy; every other field is carried over unchanged by copy.
            override fun redact(`value`: BidResponse): BidResponse = value.copy(
                bidder = BidderInfo.ADAPTER.redact(value.bidder),
                billing = AuctionBillingEncrypted.ADAPTER.redact(value.billing),
                ext = value.ext?.let { BidExt.ADAPTER.redact(it) },
                unknownFields = ByteString.EMPTY
            )
        }

        // Android uses this creator to rebuild instances from a Parcel through ADAPTER, so the
        // parcel format follows the same encoding as the byte form.
        @JvmField
        val CREATOR: Parcelable.Creator<BidResponse> = AndroidMessage.newCreator(ADAPTER)

        // Fixed serialization version for the class, so the serialized form keeps the same
        // identifier as long as this value stays unchanged.
        private const val serialVersionUID: Long = 0L
    }
}
