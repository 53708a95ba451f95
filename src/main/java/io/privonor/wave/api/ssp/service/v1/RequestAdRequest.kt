/*
 * Holds an immutable proto2 message made of a bid request, three other required nested parts, two
 * required strings and five optional extras. Its companion ProtoAdapter converts the message to
 * and from protobuf bytes, and a Parcelable creator is built on that adapter. Decoding fills
 * nullable locals tag by tag, then builds the message and throws if any required field never
 * arrived. Unrecognised tags are kept in unknownFields and written back on encode, so they survive
 * a round trip. Equality, hashing and toString all cover the same ten fields, and redact builds on
 * copy.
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
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.sdk.v1.SDK
import io.privonor.wave.api.shared.sdk.v1.Session
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.ua.v1.UA
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import okio.ByteString

/**
 * The first five constructor properties (tags 1, 2, 4, 5 and 6) are non-null and required, and the
 * last five default to null. Tags 3 and 11 are not declared here, so if either arrives, decode
 * stores it in unknownFields.
 */
class RequestAdRequest(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.ssp.service.v1.BidRequest#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val bid_request: BidRequest,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.sdk.v1.SDK#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val sdk: SDK,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.sdk.v1.Session#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2,
    )
    val session: Session,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 3,
    )
    val placement_config_id: String,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 4,
    )
    val request_id: String,
    @field:WireField(
        tag = 7,
        adapter = "io.privonor.wave.api.ssp.service.v1.RequestAdExt#ADAPTER",
        schemaIndex = 5,
    )
    val ext: RequestAdExt? = null,
    @field:WireField(
        tag = 8,
        adapter = "io.privonor.wave.api.shared.ua.v1.UA#ADAPTER",
        schemaIndex = 6,
    )
    val ua: UA? = null,
    @field:WireField(
        tag = 9,
        adapter = "io.privonor.wave.api.shared.wrapper.v1.Wrapper#ADAPTER",
        schemaIndex = 7,
    )
    val wrapper: Wrapper? = null,
    @field:WireField(
        tag = 10,
        adapter = "io.privonor.wave.api.ssp.service.v1.Consent#ADAPTER",
        schemaIndex = 8,
    )
    val consent: Consent? = null,
    @field:WireField(
        tag = 12,
        adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
        schemaIndex = 9,
    )
    val timestamp: Timestamp? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<RequestAdRequest, Nothing>(ADAPTER, unknownFields) {
    // Hidden from Kotlin callers, and the method always throws, so build changed instances with
    // copy instead.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Each parameter defaults to the current value, so copy(request_id = "b") returns a new
    // instance that differs only in request_id and keeps the same unknownFields; no other check
    // runs beyond the constructor's types.
    fun copy(
        bid_request: BidRequest = this.bid_request,
        sdk: SDK = this.sdk,
        session: Session = this.session,
        placement_config_id: String = this.placement_config_id,
        request_id: String = this.request_id,
        ext: RequestAdExt? = this.ext,
        ua: UA? = this.ua,
        wrapper: Wrapper? = this.wrapper,
        consent: Consent? = this.consent,
        timestamp: Timestamp? = this.timestamp,
        unknownFields: ByteString = this.unknownFields,
    ): RequestAdRequest = RequestAdRequest(bid_request, sdk, session, placement_config_id, request_id,
            ext, ua, wrapper, consent, timestamp, unknownFields)

    // unknownFields are compared before any declared field, so two messages with identical fields
    // but different preserved unknown bytes are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RequestAdRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (bid_request != other.bid_request) return false
        if (sdk != other.sdk) return false
        if (session != other.session) return false
        if (placement_config_id != other.placement_config_id) return false
        if (request_id != other.request_id) return false
        if (ext != other.ext) return false
        if (ua != other.ua) return false
        if (wrapper != other.wrapper) return false
        if (consent != other.consent) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    // The result starts from the hash of unknownFields, and each field in schema order is folded
    // in as result * 37 + fieldHash, so swapping two field values usually changes the hash.
    override fun hashCode(): Int {
        // Cached in the inherited Message.hashCode field
        var result = super.hashCode
        // Zero marks "not computed yet". A message whose real hash is 0 recomputes it on every
        // call but returns the same value each time, because all properties are vals.
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + bid_request.hashCode()
            result = result * 37 + sdk.hashCode()
            result = result * 37 + session.hashCode()
            result = result * 37 + placement_config_id.hashCode()
            result = result * 37 + request_id.hashCode()
            // An absent optional field adds 0, so for example a null ext contributes only the
            // multiplication by 37.
            result = result * 37 + (ext?.hashCode() ?: 0)
            result = result * 37 + (ua?.hashCode() ?: 0)
            result = result * 37 + (wrapper?.hashCode() ?: 0)
            result = result * 37 + (consent?.hashCode() ?: 0)
            result = result * 37 + (timestamp?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    // Required fields are always listed, optional ones only when non-null, and unknownFields are
    // never shown. With only required fields set, the output is RequestAdRequest{bid_request=...,
    // sdk=..., session=..., placement_config_id=..., request_id=...}.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """bid_request=$bid_request"""
        result += """sdk=$sdk"""
        result += """session=$session"""
        // The two string fields go through sanitize before joining, while nested messages are
        // inserted through their own toString.
        result += """placement_config_id=${sanitize(placement_config_id)}"""
        result += """request_id=${sanitize(request_id)}"""
        if (ext != null) result += """ext=$ext"""
        if (ua != null) result += """ua=$ua"""
        if (wrapper != null) result += """wrapper=$wrapper"""
        if (consent != null) result += """consent=$consent"""
        if (timestamp != null) result += """timestamp=$timestamp"""
        return result.joinToString(prefix = "RequestAdRequest{", separator = ", ", postfix = "}")
    }

    companion object {
        /**
         * The adapter is length-delimited, proto2 and has a null identity value. Its encode,
         * decode, size and redact methods must all agree on the same tag numbers.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<RequestAdRequest> = object : ProtoAdapter<RequestAdRequest>(
            FieldEncoding.LENGTH_DELIMITED, 
            RequestAdRequest::class, 
            "type.googleapis.com/ssp.service.v1.RequestAdRequest", 
            Syntax.PROTO_2, 
            null, 
            "ssp/service/v1/service.proto"
        ) {
            // The total is the raw unknownFields length plus each field's tagged size.
            // encodedSizeWithTag returns 0 for a null value, so absent optional fields add nothing
            // and the total matches what encode writes.
            override fun encodedSize(value: RequestAdRequest): Int {
                var size = value.unknownFields.size
                size += BidRequest.ADAPTER.encodedSizeWithTag(1, value.bid_request)
                size += SDK.ADAPTER.encodedSizeWithTag(2, value.sdk)
                size += Session.ADAPTER.encodedSizeWithTag(4, value.session)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.placement_config_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.request_id)
                size += RequestAdExt.ADAPTER.encodedSizeWithTag(7, value.ext)
                size += UA.ADAPTER.encodedSizeWithTag(8, value.ua)
                size += Wrapper.ADAPTER.encodedSizeWithTag(9, value.wrapper)
                size += Consent.ADAPTER.encodedSizeWithTag(10, value.consent)
                size += Timestamp.ADAPTER.encodedSizeWithTag(12, value.timestamp)
                return size
            }

            // Fields are written in ascending tag order, and the preserved unknown bytes come
            // last.
            override fun encode(writer: ProtoWriter, value: RequestAdRequest) {
                BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bid_request)
                SDK.ADAPTER.encodeWithTag(writer, 2, value.sdk)
                Session.ADAPTER.encodeWithTag(writer, 4, value.session)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.placement_config_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.request_id)
                RequestAdExt.ADAPTER.encodeWithTag(writer, 7, value.ext)
                UA.ADAPTER.encodeWithTag(writer, 8, value.ua)
                Wrapper.ADAPTER.encodeWithTag(writer, 9, value.wrapper)
                Consent.ADAPTER.encodeWithTag(writer, 10, value.consent)
                Timestamp.ADAPTER.encodeWithTag(writer, 12, value.timestamp)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its output from back to front, so writing unknownFields
            // first and the tags in descending order gives the same byte layout as the forward
            // encoder. The two orders must be kept mirrored whenever a field is added or moved.
            override fun encode(writer: ReverseProtoWriter, value: RequestAdRequest) {
                writer.writeBytes(value.unknownFields)
                Timestamp.ADAPTER.encodeWithTag(writer, 12, value.timestamp)
                Consent.ADAPTER.encodeWithTag(writer, 10, value.consent)
                Wrapper.ADAPTER.encodeWithTag(writer, 9, value.wrapper)
                UA.ADAPTER.encodeWithTag(writer, 8, value.ua)
                RequestAdExt.ADAPTER.encodeWithTag(writer, 7, value.ext)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.request_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.placement_config_id)
                Session.ADAPTER.encodeWithTag(writer, 4, value.session)
                SDK.ADAPTER.encodeWithTag(writer, 2, value.sdk)
                BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bid_request)
            }

            // Each field starts as null and is set only when its tag appears. A tag seen twice
            // overwrites the earlier value, so the last occurrence wins.
            override fun decode(reader: ProtoReader): RequestAdRequest {
                var bid_request: BidRequest? = null
                var sdk: SDK? = null
                var session: Session? = null
                var placement_config_id: String? = null
                var request_id: String? = null
                var ext: RequestAdExt? = null
                var ua: UA? = null
                var wrapper: Wrapper? = null
                var consent: Consent? = null
                var timestamp: Timestamp? = null
                // forEachTag runs the lambda once per field on the wire and returns the bytes
                // collected by readUnknownField, which become the message's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Nested messages are decoded by their own adapters from the same reader,
                        // which consumes that field's length-delimited bytes.
                        1 -> bid_request = BidRequest.ADAPTER.decode(reader)
                        2 -> sdk = SDK.ADAPTER.decode(reader)
                        4 -> session = Session.ADAPTER.decode(reader)
                        5 -> placement_config_id = ProtoAdapter.STRING.decode(reader)
                        6 -> request_id = ProtoAdapter.STRING.decode(reader)
                        7 -> ext = RequestAdExt.ADAPTER.decode(reader)
                        8 -> ua = UA.ADAPTER.decode(reader)
                        9 -> wrapper = Wrapper.ADAPTER.decode(reader)
                        10 -> consent = Consent.ADAPTER.decode(reader)
                        12 -> timestamp = Timestamp.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The named arguments are evaluated in written order, and each elvis throws at the
                // first missing value. If both sdk and session are absent, the exception names
                // only sdk, since bid_request passed and sdk is checked before session.
                return RequestAdRequest(
                    bid_request = bid_request ?: throw missingRequiredFields(bid_request, "bid_request"),
                    sdk = sdk ?: throw missingRequiredFields(sdk, "sdk"),
                    session = session ?: throw missingRequiredFields(session, "session"),
                    placement_config_id = placement_config_id ?: throw missingRequiredFields(placement_config_id, "placement_config_id"),
                    request_id = request_id ?: throw missingRequiredFields(request_id, "request_id"),
                    ext = ext,
                    ua = ua,
                    wrapper = wrapper,
                    consent = consent,
                    timestamp = timestamp,
                    unknownFields = unknownFields
                )
            }

            // Required nested messages are always redacted, and optional ones only when present,
            // through let. The two required strings keep their values because copy defaults them,
            // and unknownFields are replaced with empty bytes so unknown data cannot escape
            // redaction.
            override fun redact(value: RequestAdRequest): RequestAdRequest = value.copy(
                bid_request = BidRequest.ADAPTER.redact(value.bid_request),
                sdk = SDK.ADAPTER.redact(value.sdk),
                session = Session.ADAPTER.redact(value.session),
                ext = value.ext?.let(RequestAdExt.ADAPTER::redact),
                ua = value.ua?.let(UA.ADAPTER::redact),
                wrapper = value.wrapper?.let(Wrapper.ADAPTER::redact),
                consent = value.consent?.let(Consent.ADAPTER::redact),
                timestamp = value.timestamp?.let(Timestamp.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * The creator is derived from ADAPTER, so parcelled instances travel as the same protobuf
         * bytes that encode produces and are rebuilt through decode.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RequestAdRequest> = AndroidMessage.newCreator(ADAPTER)

        /**
         * A fixed serial version for Java serialization of this message class.
         */
        private const val serialVersionUID: Long = 0L
    }
}
