/*
 * Models a proto2 tracking record as an immutable TrackingParameters message with seven required
 * parts and eight optional ones, plus nested Campaign and Auction messages built the same way.
 * Each of the three classes pairs its value type with a companion ADAPTER and a CREATOR. The
 * ADAPTER sizes, writes, reads and redacts the message in protobuf wire format, and the CREATOR
 * lets an Android Parcel carry it through that same adapter. Decoding fills nullable locals tag by
 * tag and keeps unrecognised tags as raw bytes, then builds the object, throwing if a required
 * field never arrived. Instances never change after construction: copy produces altered versions,
 * and hashCode is computed once and cached.
 */
package io.privonor.wave.api.shared.tracking_parameters.v1

import android.os.Parcelable

import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize

import io.privonor.wave.api.shared.app.v1.App
import io.privonor.wave.api.shared.exchange.v1.Name
import io.privonor.wave.api.shared.experiment.v1.Experiment
import io.privonor.wave.api.shared.experiments.v1.Experiments
import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.sdk.v1.SDK
import io.privonor.wave.api.shared.sdk.v1.Session
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.ua.v1.UA
import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest.Device

import kotlin.DeprecationLevel

import okio.ByteString

/**
 * Each constructor parameter maps to one proto tag, 1 through 15. Fields labelled REQUIRED have
 * non-null types and no default, so Kotlin callers must supply all seven. The optional ones
 * default to null, and a null field is left out of the encoding entirely. unknownFields holds the
 * bytes of tags this class does not recognise, so they survive a decode-then-encode round trip.
 */
class TrackingParameters(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters${'$'}Auction#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0
    )
    val auction: Auction,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.sdk.v1.SDK#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1
    )
    val sdk: SDK,
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.shared.sdk.v1.Session#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2
    )
    val session: Session,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.user.v1.User#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 3
    )
    val user: User,
    @field:WireField(
        tag = 5,
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest${'$'}Device#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 4
    )
    val device: Device,
    @field:WireField(
        tag = 6,
        adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters${'$'}Campaign#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 5
    )
    val campaign: Campaign,
    @field:WireField(
        tag = 7,
        adapter = "io.privonor.wave.api.shared.app.v1.App#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 6
    )
    val app: App,
    @field:WireField(
        tag = 8,
        adapter = "io.privonor.wave.api.shared.placement.v1.Placement#ADAPTER",
        schemaIndex = 7
    )
    val placement: Placement? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 8
    )
    val is_test_user: Boolean? = null,
    @field:WireField(
        tag = 10,
        adapter = "io.privonor.wave.api.shared.experiment.v1.Experiment#ADAPTER",
        schemaIndex = 9
    )
    val experiment: Experiment? = null,
    @field:WireField(
        tag = 11,
        adapter = "io.privonor.wave.api.shared.extra.v1.Extra#ADAPTER",
        schemaIndex = 10
    )
    val extra: Extra? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 11
    )
    val realistic_testing: Boolean? = null,
    @field:WireField(
        tag = 13,
        adapter = "io.privonor.wave.api.shared.wrapper.v1.Wrapper#ADAPTER",
        schemaIndex = 12
    )
    val wrapper: Wrapper? = null,
    @field:WireField(
        tag = 14,
        adapter = "io.privonor.wave.api.shared.ua.v1.UA#ADAPTER",
        schemaIndex = 13
    )
    val ua: UA? = null,
    @field:WireField(
        tag = 15,
        adapter = "io.privonor.wave.api.shared.experiments.v1.Experiments#ADAPTER",
        schemaIndex = 14
    )
    val experiments: Experiments? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<TrackingParameters, Nothing>(ADAPTER, unknownFields) {
    // The HIDDEN level removes newBuilder from Kotlin call sites entirely, so instances are made
    // with the constructor or changed with copy.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    // With a Nothing return type and an unconditional AssertionError, any Java or reflective call
    // into this method fails at once instead of returning a builder.
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Equality is by value across every field, including unknownFields, so two messages that
    // differ only in unrecognised bytes are not equal. unknownFields is compared first, so
    // differing raw payloads exit early. Nested messages are compared with their own equals, which
    // makes the check deep.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrackingParameters) return false
        if (unknownFields != other.unknownFields) return false
        if (auction != other.auction) return false
        if (sdk != other.sdk) return false
        if (session != other.session) return false
        if (user != other.user) return false
        if (device != other.device) return false
        if (campaign != other.campaign) return false
        if (app != other.app) return false
        if (placement != other.placement) return false
        if (is_test_user != other.is_test_user) return false
        if (experiment != other.experiment) return false
        if (extra != other.extra) return false
        if (realistic_testing != other.realistic_testing) return false
        if (wrapper != other.wrapper) return false
        if (ua != other.ua) return false
        if (experiments != other.experiments) return false
        return true
    }

    // The result is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // step multiplies by 37 and adds the next field's hash, with null counting as 0, in
    // declaration order, so reordering these lines changes the value. A sum that happens to be
    // exactly 0 is never cached and is recomputed on each call, which is slower but still correct.
    // The cache stays valid only because every field is a read-only val.
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + auction.hashCode()
            result = result * 37 + sdk.hashCode()
            result = result * 37 + session.hashCode()
            result = result * 37 + user.hashCode()
            result = result * 37 + device.hashCode()
            result = result * 37 + campaign.hashCode()
            result = result * 37 + app.hashCode()
            result = result * 37 + (placement?.hashCode() ?: 0)
            result = result * 37 + (is_test_user?.hashCode() ?: 0)
            result = result * 37 + (experiment?.hashCode() ?: 0)
            result = result * 37 + (extra?.hashCode() ?: 0)
            result = result * 37 + (realistic_testing?.hashCode() ?: 0)
            result = result * 37 + (wrapper?.hashCode() ?: 0)
            result = result * 37 + (ua?.hashCode() ?: 0)
            result = result * 37 + (experiments?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    // Required fields always appear in the output, while optional ones appear only when non-null.
    // The output reads like TrackingParameters{auction=Auction{...}, sdk=..., app=...}, with each
    // nested message rendered by its own toString.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """auction=$auction"""
        result += """sdk=$sdk"""
        result += """session=$session"""
        result += """user=$user"""
        result += """device=$device"""
        result += """campaign=$campaign"""
        result += """app=$app"""
        if (placement != null) result += """placement=$placement"""
        if (is_test_user != null) result += """is_test_user=$is_test_user"""
        if (experiment != null) result += """experiment=$experiment"""
        if (extra != null) result += """extra=$extra"""
        if (realistic_testing != null) result += """realistic_testing=$realistic_testing"""
        if (wrapper != null) result += """wrapper=$wrapper"""
        if (ua != null) result += """ua=$ua"""
        if (experiments != null) result += """experiments=$experiments"""
        return result.joinToString(prefix = "TrackingParameters{", separator = ", ", postfix = "}")
    }

    // Returns a new instance with the named arguments replaced and every other field,
    // unknownFields included, carried over. The receiver is left unchanged. redact uses this with
    // unknownFields = ByteString.EMPTY to drop preserved bytes.
    fun copy(
        auction: Auction = this.auction,
        sdk: SDK = this.sdk,
        session: Session = this.session,
        user: User = this.user,
        device: Device = this.device,
        campaign: Campaign = this.campaign,
        app: App = this.app,
        placement: Placement? = this.placement,
        is_test_user: Boolean? = this.is_test_user,
        experiment: Experiment? = this.experiment,
        extra: Extra? = this.extra,
        realistic_testing: Boolean? = this.realistic_testing,
        wrapper: Wrapper? = this.wrapper,
        ua: UA? = this.ua,
        experiments: Experiments? = this.experiments,
        unknownFields: ByteString = this.unknownFields
    ): TrackingParameters = TrackingParameters(auction, sdk, session, user, device, campaign, app, placement,
        is_test_user, experiment, extra, realistic_testing, wrapper, ua, experiments, unknownFields)

    // All four fields are optional strings, so a Campaign with every field null is valid. Its
    // encoding is just its unknownFields bytes, and decoding never throws for a missing field
    // here.
    class Campaign(
        @field:WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            schemaIndex = 0
        )
        val id: String? = null,
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            schemaIndex = 1
        )
        val creative_id: String? = null,
        @field:WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            schemaIndex = 2
        )
        val language: String? = null,
        @field:WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            schemaIndex = 3
        )
        val app_bundle: String? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) : AndroidMessage<Campaign, Nothing>(ADAPTER, unknownFields) {
        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
        )
        // As with the outer message, calling this always throws AssertionError.
        override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        // Compares the four strings and the unknown bytes by value, with null equal to null. Two
        // Campaigns with all fields null and no unknown bytes are therefore equal.
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Campaign) return false
            if (unknownFields != other.unknownFields) return false
            if (id != other.id) return false
            if (creative_id != other.creative_id) return false
            if (language != other.language) return false
            if (app_bundle != other.app_bundle) return false
            return true
        }

        // Uses the same cached multiply-by-37 scheme as the outer class. With all four fields
        // null, each step adds 0, so the result is the unknownFields hash times 37^4 (1,874,161),
        // wrapping on Int overflow.
        override fun hashCode(): Int {
            var result = hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + (id?.hashCode() ?: 0)
                result = result * 37 + (creative_id?.hashCode() ?: 0)
                result = result * 37 + (language?.hashCode() ?: 0)
                result = result * 37 + (app_bundle?.hashCode() ?: 0)
                hashCode = result
            }
            return result
        }

        // Each string goes through sanitize before it is embedded, so punctuation inside a value
        // cannot blur the braces-and-commas layout. Null fields are omitted, so an empty Campaign
        // prints as Campaign{}.
        override fun toString(): String {
            val result = mutableListOf<String>()
            if (id != null) result += """id=${sanitize(id)}"""
            if (creative_id != null) result += """creative_id=${sanitize(creative_id)}"""
            if (language != null) result += """language=${sanitize(language)}"""
            if (app_bundle != null) result += """app_bundle=${sanitize(app_bundle)}"""
            return result.joinToString(prefix = "Campaign{", separator = ", ", postfix = "}")
        }

        // Works like the outer copy: named arguments replace fields, and everything else, unknown
        // bytes included, is kept.
        fun copy(
            id: String? = this.id,
            creative_id: String? = this.creative_id,
            language: String? = this.language,
            app_bundle: String? = this.app_bundle,
            unknownFields: ByteString = this.unknownFields
        ): Campaign = Campaign(id, creative_id, language, app_bundle, unknownFields)

        // Holds the adapter that defines the wire format and the Parcelable creator built on top
        // of it.
        companion object {
            // Pins the Java serialization version so the serialized form does not depend on a
            // version number computed from the class's shape.
            private const val serialVersionUID: Long = 0L

            // LENGTH_DELIMITED is declared because a Campaign inside another message is written as
            // a length-prefixed block. The type URL and proto file path identify the schema this
            // adapter belongs to.
            @JvmField
            val ADAPTER: ProtoAdapter<Campaign> = object : ProtoAdapter<Campaign>(
                FieldEncoding.LENGTH_DELIMITED,
                Campaign::class,
                "type.googleapis.com/shared.tracking_parameters.v1.TrackingParameters.Campaign",
                PROTO_2,
                null,
                "shared/tracking_parameters/v1/tracking_parameters.proto"
            ) {
                // The size must equal exactly what encode writes, because a forward writer uses it
                // to write the length prefix before the body. Null fields add 0. For example, id =
                // "abc" costs one key byte, one length byte and three content bytes, 5 in all.
                override fun encodedSize(`value`: Campaign): Int {
                    var size = value.unknownFields.size
                    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.creative_id)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.language)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_bundle)
                    return size
                }

                // Writes the fields in ascending tag order, skipping nulls, and appends the
                // preserved unknown bytes last.
                override fun encode(writer: ProtoWriter, `value`: Campaign) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.creative_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.language)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_bundle)
                    writer.writeBytes(value.unknownFields)
                }

                // ReverseProtoWriter fills its buffer from the end backwards. Writing
                // unknownFields first and the tags in descending order therefore yields the same
                // bytes as the forward encode. Any new field must be placed at mirrored positions
                // in both methods.
                override fun encode(writer: ReverseProtoWriter, `value`: Campaign) {
                    writer.writeBytes(value.unknownFields)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_bundle)
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.language)
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.creative_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                }

                // Each field starts null, and each occurrence of a tag overwrites its local. If a
                // tag appears more than once in the input, the last value wins.
                override fun decode(reader: ProtoReader): Campaign {
                    var id: String? = null
                    var creative_id: String? = null
                    var language: String? = null
                    var app_bundle: String? = null
                    // forEachTag reads tags until the end of this message's span and returns
                    // whatever readUnknownField collected, which becomes the new instance's
                    // unknownFields.
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> id = ProtoAdapter.STRING.decode(reader)
                            2 -> creative_id = ProtoAdapter.STRING.decode(reader)
                            3 -> language = ProtoAdapter.STRING.decode(reader)
                            4 -> app_bundle = ProtoAdapter.STRING.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // No field here is required, so the object is built without any presence
                    // checks.
                    return Campaign(
                        id = id,
                        creative_id = creative_id,
                        language = language,
                        app_bundle = app_bundle,
                        unknownFields = unknownFields
                    )
                }

                // None of the strings is marked for redaction, so they are kept. Only the unknown
                // bytes are discarded, since nothing is known about what they contain.
                override fun redact(`value`: Campaign): Campaign = value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }

            // Reads a Campaign back from a Parcel by decoding with ADAPTER, so the parcel and wire
            // forms share one encoding.
            @JvmField
            val CREATOR: Parcelable.Creator<Campaign> = AndroidMessage.newCreator(ADAPTER)
        }
    }

    // Four required strings identify the auction, and a timestamp and an exchange name are
    // optional. Kotlin construction forces the four strings to be non-null, while decode enforces
    // their presence in incoming bytes.
    class Auction(
        @field:WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            schemaIndex = 0
        )
        val id: String,
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            schemaIndex = 1
        )
        val bid_id: String,
        @field:WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            schemaIndex = 2
        )
        val imp_id: String,
        @field:WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            schemaIndex = 3
        )
        val bidder_name: String,
        @field:WireField(
            tag = 5,
            adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
            schemaIndex = 4
        )
        val timestamp: Timestamp? = null,
        @field:WireField(
            tag = 6,
            adapter = "io.privonor.wave.api.shared.exchange.v1.Name#ADAPTER",
            schemaIndex = 5
        )
        val exchange_name: Name? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) : AndroidMessage<Auction, Nothing>(ADAPTER, unknownFields) {
        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
        )
        /**
         * Always throws, like the other disabled builders in this class.
         */
        override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        /**
         * Value equality over all six fields and the unknown bytes. The nested timestamp is
         * compared with its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Auction) return false
            if (unknownFields != other.unknownFields) return false
            if (id != other.id) return false
            if (bid_id != other.bid_id) return false
            if (imp_id != other.imp_id) return false
            if (bidder_name != other.bidder_name) return false
            if (timestamp != other.timestamp) return false
            if (exchange_name != other.exchange_name) return false
            return true
        }

        /**
         * Required strings are hashed directly because they cannot be null. The two optional
         * fields count as 0 when absent, keeping the same 37-multiplier order as the field
         * declarations.
         */
        override fun hashCode(): Int {
            var result = hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + id.hashCode()
                result = result * 37 + bid_id.hashCode()
                result = result * 37 + imp_id.hashCode()
                result = result * 37 + bidder_name.hashCode()
                result = result * 37 + (timestamp?.hashCode() ?: 0)
                result = result * 37 + (exchange_name?.hashCode() ?: 0)
                hashCode = result
            }
            return result
        }

        /**
         * The four required strings always print through sanitize. timestamp and exchange_name use
         * their own toString and appear only when set.
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            result += """id=${sanitize(id)}"""
            result += """bid_id=${sanitize(bid_id)}"""
            result += """imp_id=${sanitize(imp_id)}"""
            result += """bidder_name=${sanitize(bidder_name)}"""
            if (timestamp != null) result += """timestamp=$timestamp"""
            if (exchange_name != null) result += """exchange_name=$exchange_name"""
            return result.joinToString(prefix = "Auction{", separator = ", ", postfix = "}")
        }

        /**
         * Returns a changed copy and keeps unknownFields unless it is overridden.
         */
        fun copy(
            id: String = this.id,
            bid_id: String = this.bid_id,
            imp_id: String = this.imp_id,
            bidder_name: String = this.bidder_name,
            timestamp: Timestamp? = this.timestamp,
            exchange_name: Name? = this.exchange_name,
            unknownFields: ByteString = this.unknownFields
        ): Auction = Auction(id, bid_id, imp_id, bidder_name, timestamp, exchange_name, unknownFields)

        companion object {
            private const val serialVersionUID: Long = 0L

            // Like the Campaign adapter, it is length-delimited so an Auction nests as one
            // prefixed block inside TrackingParameters.
            @JvmField
            val ADAPTER: ProtoAdapter<Auction> = object : ProtoAdapter<Auction>(
                FieldEncoding.LENGTH_DELIMITED,
                Auction::class,
                "type.googleapis.com/shared.tracking_parameters.v1.TrackingParameters.Auction",
                PROTO_2,
                null,
                "shared/tracking_parameters/v1/tracking_parameters.proto"
            ) {
                // Required strings are always counted, even when empty. An id of "" still costs 2
                // bytes (key plus zero length), so an empty string stays distinguishable from a
                // missing one after decoding. Absent optional fields add 0.
                override fun encodedSize(`value`: Auction): Int {
                    var size = value.unknownFields.size
                    size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.bid_id)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.imp_id)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.bidder_name)
                    size += Timestamp.ADAPTER.encodedSizeWithTag(5, value.timestamp)
                    size += Name.ADAPTER.encodedSizeWithTag(6, value.exchange_name)
                    return size
                }

                // Writes in ascending tag order and then the preserved unknown bytes. The four
                // required strings are never skipped.
                override fun encode(writer: ProtoWriter, `value`: Auction) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bid_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.imp_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.bidder_name)
                    Timestamp.ADAPTER.encodeWithTag(writer, 5, value.timestamp)
                    Name.ADAPTER.encodeWithTag(writer, 6, value.exchange_name)
                    writer.writeBytes(value.unknownFields)
                }

                // Mirrors the forward encode in reverse, so the finished bytes come out identical
                // to it.
                override fun encode(writer: ReverseProtoWriter, `value`: Auction) {
                    writer.writeBytes(value.unknownFields)
                    Name.ADAPTER.encodeWithTag(writer, 6, value.exchange_name)
                    Timestamp.ADAPTER.encodeWithTag(writer, 5, value.timestamp)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.bidder_name)
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.imp_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bid_id)
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                }

                // Required strings are held as nullable locals here so that their absence can be
                // detected after the loop.
                override fun decode(reader: ProtoReader): Auction {
                    var id: String? = null
                    var bid_id: String? = null
                    var imp_id: String? = null
                    var bidder_name: String? = null
                    var timestamp: Timestamp? = null
                    var exchange_name: Name? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> id = ProtoAdapter.STRING.decode(reader)
                            2 -> bid_id = ProtoAdapter.STRING.decode(reader)
                            3 -> imp_id = ProtoAdapter.STRING.decode(reader)
                            4 -> bidder_name = ProtoAdapter.STRING.decode(reader)
                            5 -> timestamp = Timestamp.ADAPTER.decode(reader)
                            // When tag 6 carries a number this build's Name enum lacks, decode
                            // throws EnumConstantNotFoundException. Catching it stores the raw
                            // number as a varint under tag 6, so exchange_name stays null while
                            // re-encoding still writes the number back. Without the catch, a
                            // single new exchange value would make the whole Auction, and the
                            // enclosing TrackingParameters, fail to decode.
                            6 -> try {
                                exchange_name = Name.ADAPTER.decode(reader)
                            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                // Unknown enum values are kept as unknown fields
                                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                            }
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // The four required fields are checked in argument order. The first one still
                    // null makes missingRequiredFields throw, and the exception names that field,
                    // so if both id and bid_id are absent only id is reported.
                    return Auction(
                        id = id ?: throw missingRequiredFields(id, "id"),
                        bid_id = bid_id ?: throw missingRequiredFields(bid_id, "bid_id"),
                        imp_id = imp_id ?: throw missingRequiredFields(imp_id, "imp_id"),
                        bidder_name = bidder_name ?: throw missingRequiredFields(bidder_name, "bidder_name"),
                        timestamp = timestamp,
                        exchange_name = exchange_name,
                        unknownFields = unknownFields
                    )
                }

                // Redaction passes the timestamp through its own adapter when present, keeps the
                // four strings and exchange_name unchanged, and drops the unknown bytes.
                override fun redact(`value`: Auction): Auction = value.copy(
                    timestamp = value.timestamp?.let(Timestamp.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )
            }

            // Rebuilds an Auction from a Parcel through ADAPTER, the same path used for the wire
            // format.
            @JvmField
            val CREATOR: Parcelable.Creator<Auction> = AndroidMessage.newCreator(ADAPTER)
        }
    }

    // Holds the top-level adapter and creator. The nested adapters are referenced from its encode,
    // decode and redact methods.
    companion object {
        private const val serialVersionUID: Long = 0L

        /**
         * The encoding rules for the whole record live here. Each field's bytes are produced by
         * the adapter of its own type.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<TrackingParameters> = object : ProtoAdapter<TrackingParameters>(
            FieldEncoding.LENGTH_DELIMITED,
            TrackingParameters::class,
            "type.googleapis.com/shared.tracking_parameters.v1.TrackingParameters",
            PROTO_2,
            null,
            "shared/tracking_parameters/v1/tracking_parameters.proto"
        ) {
            // Sums the size of each field with its tag, and each nested message's size includes
            // its own length prefix. For example, is_test_user = true costs 2 bytes: key byte 72
            // and value byte 1. All tags up to 15 fit a one-byte key, and encodedSizeWithTag would
            // account for a wider key if a higher tag were added.
            override fun encodedSize(`value`: TrackingParameters): Int {
                var size = value.unknownFields.size
                size += Auction.ADAPTER.encodedSizeWithTag(1, value.auction)
                size += SDK.ADAPTER.encodedSizeWithTag(2, value.sdk)
                size += Session.ADAPTER.encodedSizeWithTag(3, value.session)
                size += User.ADAPTER.encodedSizeWithTag(4, value.user)
                size += Device.ADAPTER.encodedSizeWithTag(5, value.device)
                size += Campaign.ADAPTER.encodedSizeWithTag(6, value.campaign)
                size += App.ADAPTER.encodedSizeWithTag(7, value.app)
                size += Placement.ADAPTER.encodedSizeWithTag(8, value.placement)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.is_test_user)
                size += Experiment.ADAPTER.encodedSizeWithTag(10, value.experiment)
                size += Extra.ADAPTER.encodedSizeWithTag(11, value.extra)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.realistic_testing)
                size += Wrapper.ADAPTER.encodedSizeWithTag(13, value.wrapper)
                size += UA.ADAPTER.encodedSizeWithTag(14, value.ua)
                size += Experiments.ADAPTER.encodedSizeWithTag(15, value.experiments)
                return size
            }

            // The seven required messages are always written. Optional ones are skipped when null,
            // and the preserved unknown bytes follow the last field.
            override fun encode(writer: ProtoWriter, `value`: TrackingParameters) {
                Auction.ADAPTER.encodeWithTag(writer, 1, value.auction)
                SDK.ADAPTER.encodeWithTag(writer, 2, value.sdk)
                Session.ADAPTER.encodeWithTag(writer, 3, value.session)
                User.ADAPTER.encodeWithTag(writer, 4, value.user)
                Device.ADAPTER.encodeWithTag(writer, 5, value.device)
                Campaign.ADAPTER.encodeWithTag(writer, 6, value.campaign)
                App.ADAPTER.encodeWithTag(writer, 7, value.app)
                Placement.ADAPTER.encodeWithTag(writer, 8, value.placement)
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_test_user)
                Experiment.ADAPTER.encodeWithTag(writer, 10, value.experiment)
                Extra.ADAPTER.encodeWithTag(writer, 11, value.extra)
                ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.realistic_testing)
                Wrapper.ADAPTER.encodeWithTag(writer, 13, value.wrapper)
                UA.ADAPTER.encodeWithTag(writer, 14, value.ua)
                Experiments.ADAPTER.encodeWithTag(writer, 15, value.experiments)
                writer.writeBytes(value.unknownFields)
            }

            // Written in the exact reverse of the forward encode, so that filling the buffer back
            // to front yields the same byte sequence.
            override fun encode(writer: ReverseProtoWriter, `value`: TrackingParameters) {
                writer.writeBytes(value.unknownFields)
                Experiments.ADAPTER.encodeWithTag(writer, 15, value.experiments)
                UA.ADAPTER.encodeWithTag(writer, 14, value.ua)
                Wrapper.ADAPTER.encodeWithTag(writer, 13, value.wrapper)
                ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.realistic_testing)
                Extra.ADAPTER.encodeWithTag(writer, 11, value.extra)
                Experiment.ADAPTER.encodeWithTag(writer, 10, value.experiment)
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_test_user)
                Placement.ADAPTER.encodeWithTag(writer, 8, value.placement)
                App.ADAPTER.encodeWithTag(writer, 7, value.app)
                Campaign.ADAPTER.encodeWithTag(writer, 6, value.campaign)
                Device.ADAPTER.encodeWithTag(writer, 5, value.device)
                User.ADAPTER.encodeWithTag(writer, 4, value.user)
                Session.ADAPTER.encodeWithTag(writer, 3, value.session)
                SDK.ADAPTER.encodeWithTag(writer, 2, value.sdk)
                Auction.ADAPTER.encodeWithTag(writer, 1, value.auction)
            }

            // Every field starts null. A later occurrence of the same tag replaces the earlier
            // value rather than merging with it.
            override fun decode(reader: ProtoReader): TrackingParameters {
                var auction: Auction? = null
                var sdk: SDK? = null
                var session: Session? = null
                var user: User? = null
                var device: Device? = null
                var campaign: Campaign? = null
                var app: App? = null
                var placement: Placement? = null
                var is_test_user: Boolean? = null
                var experiment: Experiment? = null
                var extra: Extra? = null
                var realistic_testing: Boolean? = null
                var wrapper: Wrapper? = null
                var ua: UA? = null
                var experiments: Experiments? = null
                // Each nested adapter consumes exactly its own length-delimited span and leaves
                // the reader at the next tag. Any exception thrown inside a nested decode, such as
                // a missing required Auction field, propagates and aborts the whole decode.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> auction = Auction.ADAPTER.decode(reader)
                        2 -> sdk = SDK.ADAPTER.decode(reader)
                        3 -> session = Session.ADAPTER.decode(reader)
                        4 -> user = User.ADAPTER.decode(reader)
                        5 -> device = Device.ADAPTER.decode(reader)
                        6 -> campaign = Campaign.ADAPTER.decode(reader)
                        7 -> app = App.ADAPTER.decode(reader)
                        8 -> placement = Placement.ADAPTER.decode(reader)
                        9 -> is_test_user = ProtoAdapter.BOOL.decode(reader)
                        10 -> experiment = Experiment.ADAPTER.decode(reader)
                        11 -> extra = Extra.ADAPTER.decode(reader)
                        12 -> realistic_testing = ProtoAdapter.BOOL.decode(reader)
                        13 -> wrapper = Wrapper.ADAPTER.decode(reader)
                        14 -> ua = UA.ADAPTER.decode(reader)
                        15 -> experiments = Experiments.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Checks the required fields in order, from auction to app, and throws naming the
                // first one absent. Optional fields pass through as null when missing.
                return TrackingParameters(
                    auction = auction ?: throw missingRequiredFields(auction, "auction"),
                    sdk = sdk ?: throw missingRequiredFields(sdk, "sdk"),
                    session = session ?: throw missingRequiredFields(session, "session"),
                    user = user ?: throw missingRequiredFields(user, "user"),
                    device = device ?: throw missingRequiredFields(device, "device"),
                    campaign = campaign ?: throw missingRequiredFields(campaign, "campaign"),
                    app = app ?: throw missingRequiredFields(app, "app"),
                    placement = placement,
                    is_test_user = is_test_user,
                    experiment = experiment,
                    extra = extra,
                    realistic_testing = realistic_testing,
                    wrapper = wrapper,
                    ua = ua,
                    experiments = experiments,
                    unknownFields = unknownFields
                )
            }

            // Redacts each required message and each non-null optional message through that type's
            // own adapter, so what is removed depends on those adapters' rules. The two Boolean
            // flags are kept as they are. Unknown bytes are emptied here, and by the Auction and
            // Campaign adapters at their level.
            override fun redact(`value`: TrackingParameters): TrackingParameters = value.copy(
                auction = Auction.ADAPTER.redact(value.auction),
                sdk = SDK.ADAPTER.redact(value.sdk),
                session = Session.ADAPTER.redact(value.session),
                user = User.ADAPTER.redact(value.user),
                device = Device.ADAPTER.redact(value.device),
                campaign = Campaign.ADAPTER.redact(value.campaign),
                app = App.ADAPTER.redact(value.app),
                placement = value.placement?.let(Placement.ADAPTER::redact),
                experiment = value.experiment?.let(Experiment.ADAPTER::redact),
                extra = value.extra?.let(Extra.ADAPTER::redact),
                wrapper = value.wrapper?.let(Wrapper.ADAPTER::redact),
                ua = value.ua?.let(UA.ADAPTER::redact),
                experiments = value.experiments?.let(Experiments.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Lets a TrackingParameters travel in a Parcel by decoding it with ADAPTER, including
         * every nested message.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingParameters> = AndroidMessage.newCreator(ADAPTER)
    }
}
