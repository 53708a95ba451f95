/*
 * Holds one bid's extension data as an immutable proto2 message: a repeated list of tracker
 * strings, two nested messages, two unsigned 32-bit counts, a string, and any unrecognised tag
 * bytes so they survive a round trip. The companion ADAPTER computes the encoded size, writes the
 * message forwards or in reverse, decodes it and redacts it, all by calling each field's own
 * adapter in tag order. CREATOR reuses the same adapter so the message can be passed as an Android
 * Parcelable. copy is the only way to change a value, and it always builds a fresh instance.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * A null field is simply absent on the wire. unknownFields holds the raw bytes of tags this class
 * does not know, and they are written back out on encode.
 */
class BidExt(
    imptrackers: List<String> = emptyList(),
    @field:WireField(
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.PrivonorExt#ADAPTER",
        tag = 2,
        schemaIndex = 1
    )
    val privonor_ext: PrivonorExt? = null,
    @field:WireField(
        adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKAdNetworkResponse#ADAPTER",
        tag = 3,
        schemaIndex = 2
    )
    val skadn: SKAdNetworkResponse? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        tag = 4,
        schemaIndex = 3
    )
    val storekit: Int? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        tag = 5,
        schemaIndex = 4
    )
    val autoclick: Int? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 6,
        schemaIndex = 5
    )
    val signaldata: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<BidExt, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        tag = 1,
        schemaIndex = 0
    )
    /**
     * Copied into an unmodifiable list, so later changes to the caller's list cannot alter the
     * message. The name is passed so that any error can identify the field.
     */
    val imptrackers: List<String> = immutableCopyOf("imptrackers", imptrackers)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws and is hidden from Kotlin callers, so code that needs a changed message must
     * use copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Every parameter defaults to the current value. For example, copy(storekit = 1) changes only
     * that field and keeps the rest, including unknownFields.
     */
    fun copy(
        imptrackers: List<String> = this.imptrackers,
        privonor_ext: PrivonorExt? = this.privonor_ext,
        skadn: SKAdNetworkResponse? = this.skadn,
        storekit: Int? = this.storekit,
        autoclick: Int? = this.autoclick,
        signaldata: String? = this.signaldata,
        unknownFields: ByteString = this.unknownFields
    ): BidExt = BidExt(imptrackers, privonor_ext, skadn, storekit, autoclick, signaldata, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BidExt) return false
        // Unknown bytes count toward equality, so two messages with equal known fields but
        // different extra tags are not equal.
        if (unknownFields != other.unknownFields) return false
        if (imptrackers != other.imptrackers) return false
        if (privonor_ext != other.privonor_ext) return false
        if (skadn != other.skadn) return false
        if (storekit != other.storekit) return false
        if (autoclick != other.autoclick) return false
        if (signaldata != other.signaldata) return false
        return true
    }

    override fun hashCode(): Int {
        // hashCode is a field inherited from the message base class, where 0 means "not yet
        // computed". A message whose real hash is 0 is therefore recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + imptrackers.hashCode()
            // A null field adds 0 before the next multiply by 37. For example, with all fields
            // null and the list empty the result is ((unknownFields*37+listHash)*37)*37..., folded
            // five more times.
            result = result * 37 + (privonor_ext?.hashCode() ?: 0)
            result = result * 37 + (skadn?.hashCode() ?: 0)
            result = result * 37 + (storekit?.hashCode() ?: 0)
            result = result * 37 + (autoclick?.hashCode() ?: 0)
            result = result * 37 + (signaldata?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list and null fields are left out, so a message with only storekit=1 prints as
        // BidExt{storekit=1}. String values pass through sanitize first.
        if (imptrackers.isNotEmpty()) result += """imptrackers=${sanitize(imptrackers)}"""
        if (privonor_ext != null) result += """privonor_ext=$privonor_ext"""
        if (skadn != null) result += """skadn=$skadn"""
        if (storekit != null) result += """storekit=$storekit"""
        if (autoclick != null) result += """autoclick=$autoclick"""
        if (signaldata != null) result += """signaldata=${sanitize(signaldata)}"""
        return result.joinToString(prefix = "BidExt{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BidExt> = object : ProtoAdapter<BidExt>(
            FieldEncoding.LENGTH_DELIMITED, 
            BidExt::class, 
            "type.googleapis.com/third_party.iab.openrtb.v2.BidExt", 
            Syntax.PROTO_2, 
            null, 
            "third_party/iab/openrtb/v2/ext.proto"
        ) {
            // Each encodedSizeWithTag returns 0 for a null value, and the repeated adapter returns
            // 0 for an empty list, so absent fields add no bytes.
            override fun encodedSize(value: BidExt): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.imptrackers)
                size += PrivonorExt.ADAPTER.encodedSizeWithTag(2, value.privonor_ext)
                size += SKAdNetworkResponse.ADAPTER.encodedSizeWithTag(3, value.skadn)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.storekit)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.autoclick)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.signaldata)
                return size
            }

            // Tags are written in ascending order, with the preserved unknown bytes appended last.
            override fun encode(writer: ProtoWriter, value: BidExt) {
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.imptrackers)
                PrivonorExt.ADAPTER.encodeWithTag(writer, 2, value.privonor_ext)
                SKAdNetworkResponse.ADAPTER.encodeWithTag(writer, 3, value.skadn)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.storekit)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.autoclick)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.signaldata)
                writer.writeBytes(value.unknownFields)
            }

            // A reverse writer fills its buffer from the end, so the calls run in the opposite
            // order to produce the same byte sequence as the forward encoder: unknown bytes first
            // here means they end up last.
            override fun encode(writer: ReverseProtoWriter, value: BidExt) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.signaldata)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.autoclick)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.storekit)
                SKAdNetworkResponse.ADAPTER.encodeWithTag(writer, 3, value.skadn)
                PrivonorExt.ADAPTER.encodeWithTag(writer, 2, value.privonor_ext)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.imptrackers)
            }

            override fun decode(reader: ProtoReader): BidExt {
                var privonor_ext: PrivonorExt? = null
                var skadn: SKAdNetworkResponse? = null
                var storekit: Int? = null
                var autoclick: Int? = null
                var signaldata: String? = null
                val imptrackers = mutableListOf<String>()
                // forEachTag reads tags until the message ends and returns the bytes collected by
                // readUnknownField for tags other than 1 to 6.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each occurrence of tag 1 appends, so repeated entries keep their wire
                        // order.
                        1 -> imptrackers.add(ProtoAdapter.STRING.decode(reader))
                        // For singular tags a later occurrence overwrites an earlier one, so the
                        // last value read wins.
                        2 -> privonor_ext = PrivonorExt.ADAPTER.decode(reader)
                        3 -> skadn = SKAdNetworkResponse.ADAPTER.decode(reader)
                        // UINT32 is held in a signed Int, so wire values of 2^31 or more come back
                        // negative.
                        4 -> storekit = ProtoAdapter.UINT32.decode(reader)
                        5 -> autoclick = ProtoAdapter.UINT32.decode(reader)
                        6 -> signaldata = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BidExt(
                    imptrackers = imptrackers,
                    privonor_ext = privonor_ext,
                    skadn = skadn,
                    storekit = storekit,
                    autoclick = autoclick,
                    signaldata = signaldata,
                    unknownFields = unknownFields
                )
            }

            // Nested messages are redacted through their own adapters and unknown bytes are
            // dropped. The scalar and string fields are kept unchanged.
            override fun redact(value: BidExt): BidExt = value.copy(
                privonor_ext = value.privonor_ext?.let(PrivonorExt.ADAPTER::redact),
                skadn = value.skadn?.let(SKAdNetworkResponse.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Parcels carry the message as its encoded bytes, written and read through ADAPTER.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BidExt> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
