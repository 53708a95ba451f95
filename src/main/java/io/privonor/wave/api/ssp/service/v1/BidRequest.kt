/*
 * BidRequest is a proto2 message that carries a required App and optional device, regs, user, test
 * flag, banner, id, source and bid floor, along with an adapter that sizes, writes, reads and
 * redacts it in the protobuf wire format. Encoding writes tags 1 to 9 in order and then any
 * retained unknown bytes. Decoding walks the tags, keeps the ones it does not recognise and fails
 * when app is absent. Equality and hashing also cover those unknown bytes, the hash is cached, and
 * the Parcelable creator reuses the same adapter.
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
import io.privonor.wave.api.shared.app.v1.App
import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest.Device
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest.Regs
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest.Source
import okio.ByteString

/**
 * All fields are immutable. Only app is non-null. unknownFields holds the raw bytes of tags this
 * class does not model, so a decode followed by an encode writes them back unchanged.
 */
class BidRequest(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.app.v1.App#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0
    )
    val app: App,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest${'$'}Device#ADAPTER",
        schemaIndex = 1
    )
    val device: Device? = null,
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest${'$'}Regs#ADAPTER",
        schemaIndex = 2
    )
    val regs: Regs? = null,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.user.v1.User#ADAPTER",
        schemaIndex = 3
    )
    val user: User? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 4
    )
    val test: Boolean? = null,
    @field:WireField(
        tag = 6,
        adapter = "io.privonor.wave.api.ssp.service.v1.Banner#ADAPTER",
        schemaIndex = 5
    )
    val banner: Banner? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 6
    )
    val id: String? = null,
    @field:WireField(
        tag = 8,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest${'$'}Source#ADAPTER",
        schemaIndex = 7
    )
    val source: Source? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        schemaIndex = 8
    )
    val bidfloor: Double? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<BidRequest, Nothing>(ADAPTER, unknownFields) {
    // This is hidden from Kotlin callers, and any call that reaches it throws an AssertionError,
    // so instances are built with the constructor or copy instead.
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN
    )
    public override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Returns a new instance that keeps every field not passed in, including unknownFields. redact
    // below relies on this to replace only the nested messages and the unknown bytes.
    public fun copy(
        app: App = this.app,
        device: Device? = this.device,
        regs: Regs? = this.regs,
        user: User? = this.user,
        test: Boolean? = this.test,
        banner: Banner? = this.banner,
        id: String? = this.id,
        source: Source? = this.source,
        bidfloor: Double? = this.bidfloor,
        unknownFields: ByteString = this.unknownFields
    ): BidRequest = BidRequest(app, device, regs, user, test, banner, id, source, bidfloor,
            unknownFields)

    // Unknown bytes are compared first, so two requests with identical modelled fields but
    // different unrecognised tags are not equal. Each field is then compared with Kotlin equality,
    // where two nulls match.
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BidRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (app != other.app) return false
        if (device != other.device) return false
        if (regs != other.regs) return false
        if (user != other.user) return false
        if (test != other.test) return false
        if (banner != other.banner) return false
        if (id != other.id) return false
        if (source != other.source) return false
        if (bidfloor != other.bidfloor) return false
        return true
    }

    // The inherited hashCode field acts as a cache, and 0 means not yet computed. A result that
    // happens to be 0 is therefore recomputed on every call. Immutability is what makes the cache
    // valid.
    public override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // This is a rolling hash where each step is result * 37 + field hash, with 0 for a
            // null field. For example, 5 becomes 5*37 + 2 = 187 before the next field is mixed in.
            result = result * 37 + app.hashCode()
            result = result * 37 + (device?.hashCode() ?: 0)
            result = result * 37 + (regs?.hashCode() ?: 0)
            result = result * 37 + (user?.hashCode() ?: 0)
            result = result * 37 + (test?.hashCode() ?: 0)
            result = result * 37 + (banner?.hashCode() ?: 0)
            result = result * 37 + (id?.hashCode() ?: 0)
            result = result * 37 + (source?.hashCode() ?: 0)
            result = result * 37 + (bidfloor?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    // app is always printed, and other fields only when non-null, giving output such as
    // BidRequest{app=..., test=true}. id goes through Internal.sanitize before it is embedded.
    public override fun toString(): String {
        val result = mutableListOf<String>()
        result += """app=$app"""
        if (device != null) result += """device=$device"""
        if (regs != null) result += """regs=$regs"""
        if (user != null) result += """user=$user"""
        if (test != null) result += """test=$test"""
        if (banner != null) result += """banner=$banner"""
        if (id != null) result += """id=${sanitize(id)}"""
        if (source != null) result += """source=$source"""
        if (bidfloor != null) result += """bidfloor=$bidfloor"""
        return result.joinToString(prefix = "BidRequest{", separator = ", ", postfix = "}")
    }

    public companion object {
        private const val serialVersionUID: Long = 0L

        /**
         * This is the proto default for test. decode does not apply it, so a message without tag 5
         * keeps test as null rather than false.
         */
        public const val DEFAULT_TEST: Boolean = false

        /**
         * The adapter encodes the message as a length-delimited proto2 value and is tied to the
         * given type URL and schema file. CREATOR is built from it, so it must be initialised
         * first.
         */
        @JvmField
        public val ADAPTER: ProtoAdapter<BidRequest> = object : ProtoAdapter<BidRequest>(
            FieldEncoding.LENGTH_DELIMITED, 
            BidRequest::class, 
            "type.googleapis.com/ssp.service.v1.BidRequest", 
            Syntax.PROTO_2, 
            null, 
            "ssp/service/v1/bidding.proto"
        ) {
            // This must count exactly the bytes encode writes: each field's tag, length and
            // payload plus the raw unknown bytes. A null field adds nothing.
            public override fun encodedSize(`value`: BidRequest): Int {
                var size = value.unknownFields.size
                size += App.ADAPTER.encodedSizeWithTag(1, value.app)
                size += Device.ADAPTER.encodedSizeWithTag(2, value.device)
                size += Regs.ADAPTER.encodedSizeWithTag(3, value.regs)
                size += User.ADAPTER.encodedSizeWithTag(4, value.user)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.test)
                size += Banner.ADAPTER.encodedSizeWithTag(6, value.banner)
                size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.id)
                size += Source.ADAPTER.encodedSizeWithTag(8, value.source)
                size += ProtoAdapter.DOUBLE.encodedSizeWithTag(9, value.bidfloor)
                return size
            }

            // Fields are written in ascending tag order, and unknown bytes are appended after
            // them. A null optional field writes nothing, while app is always written.
            public override fun encode(writer: ProtoWriter, `value`: BidRequest) {
                App.ADAPTER.encodeWithTag(writer, 1, value.app)
                Device.ADAPTER.encodeWithTag(writer, 2, value.device)
                Regs.ADAPTER.encodeWithTag(writer, 3, value.regs)
                User.ADAPTER.encodeWithTag(writer, 4, value.user)
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.test)
                Banner.ADAPTER.encodeWithTag(writer, 6, value.banner)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.id)
                Source.ADAPTER.encodeWithTag(writer, 8, value.source)
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.bidfloor)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so the steps run in the opposite
            // order: unknown bytes first, then tag 9 down to tag 1. The finished bytes come out
            // the same as from the forward encode.
            public override fun encode(writer: ReverseProtoWriter, `value`: BidRequest) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.bidfloor)
                Source.ADAPTER.encodeWithTag(writer, 8, value.source)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.id)
                Banner.ADAPTER.encodeWithTag(writer, 6, value.banner)
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.test)
                User.ADAPTER.encodeWithTag(writer, 4, value.user)
                Regs.ADAPTER.encodeWithTag(writer, 3, value.regs)
                Device.ADAPTER.encodeWithTag(writer, 2, value.device)
                App.ADAPTER.encodeWithTag(writer, 1, value.app)
            }

            // Each field starts as null so decode can tell a missing tag from a present default.
            // Even app is nullable here, so its absence can be detected after reading.
            public override fun decode(reader: ProtoReader): BidRequest {
                var app: App? = null
                var device: Device? = null
                var regs: Regs? = null
                var user: User? = null
                var test: Boolean? = null
                var banner: Banner? = null
                var id: String? = null
                var source: Source? = null
                var bidfloor: Double? = null
                // forEachTag reads tags until the message ends and returns the bytes gathered by
                // readUnknownField. If a tag appears twice, the later value replaces the earlier
                // one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> app = App.ADAPTER.decode(reader)
                        2 -> device = Device.ADAPTER.decode(reader)
                        3 -> regs = Regs.ADAPTER.decode(reader)
                        4 -> user = User.ADAPTER.decode(reader)
                        5 -> test = ProtoAdapter.BOOL.decode(reader)
                        6 -> banner = Banner.ADAPTER.decode(reader)
                        7 -> id = ProtoAdapter.STRING.decode(reader)
                        8 -> source = Source.ADAPTER.decode(reader)
                        9 -> bidfloor = ProtoAdapter.DOUBLE.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A message without tag 1 fails here with the missing-field error instead of
                // producing a BidRequest. The other fields pass through as null when absent.
                return BidRequest(
                    app = app ?: throw missingRequiredFields(app, "app"),
                    device = device,
                    regs = regs,
                    user = user,
                    test = test,
                    banner = banner,
                    id = id,
                    source = source,
                    bidfloor = bidfloor,
                    unknownFields = unknownFields
                )
            }

            // Each nested message is redacted by its own adapter, while test, id and bidfloor are
            // copied unchanged. Unknown bytes are dropped because their contents cannot be
            // inspected.
            public override fun redact(`value`: BidRequest): BidRequest = value.copy(
                app = App.ADAPTER.redact(value.app),
                device = value.device?.let(Device.ADAPTER::redact),
                regs = value.regs?.let(Regs.ADAPTER::redact),
                user = value.user?.let(User.ADAPTER::redact),
                banner = value.banner?.let(Banner.ADAPTER::redact),
                source = value.source?.let(Source.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Parcel support writes and reads the protobuf bytes through ADAPTER, so a parcelled
         * request follows the same required-app rule on the way back.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<BidRequest> = AndroidMessage.newCreator(ADAPTER)
    }
}
