/*
 * Defines a proto2 message with three required fields, one of them the Orientation enum, and two
 * optional strings, along with the Wire ProtoAdapter that sizes, writes and reads it. Decoding
 * stores each known tag in a nullable local, keeps any other tag's bytes as unknownFields, and
 * checks the required fields only after the input ends. An enum number that Orientation does not
 * know is not an error while reading; it is moved into the unknown bytes. Both encoders yield
 * identical bytes: the forward one goes from tag 1 to 5 and ends with the unknown bytes, and the
 * reverse one makes the same calls backwards. CREATOR reuses the adapter for Android Parcels.
 */
package io.privonor.wave.api.ext.adapter.mintegral.v1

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
import okio.ByteString
import kotlin.DeprecationLevel

class MintegralRequestAdExt(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val buyeruid: String,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.ext.adapter.mintegral.v1.Orientation#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val orientation: Orientation,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2,
    )
    val displaymanagerver: String,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 3,
    )
    val adunitid: String? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 4,
    )
    val appid: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<MintegralRequestAdExt, Nothing>(ADAPTER, unknownFields) {

    /**
     * Unknown bytes count toward equality, so a message holding an unrecognised orientation number
     * in unknownFields differs from one without it.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is MintegralRequestAdExt) return false
        if (unknownFields != other.unknownFields) return false
        if (buyeruid != other.buyeruid) return false
        if (orientation != other.orientation) return false
        if (displaymanagerver != other.displaymanagerver) return false
        if (adunitid != other.adunitid) return false
        if (appid != other.appid) return false
        return true
    }

    /**
     * The hash is cached in super.hashCode with 0 meaning not computed, so a true hash of 0 is
     * recomputed on each call; orientation uses the enum constant's own hashCode.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + buyeruid.hashCode()
            result = result * 37 + orientation.hashCode()
            result = result * 37 + displaymanagerver.hashCode()
            result = result * 37 + (adunitid?.hashCode() ?: 0)
            result = result * 37 + (appid?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * The three required fields are always listed and each optional one only when it is non-null;
     * unknownFields is not shown.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """buyeruid=${sanitize(buyeruid)}"""
        result += """orientation=$orientation"""
        result += """displaymanagerver=${sanitize(displaymanagerver)}"""
        if (adunitid != null) result += """adunitid=${sanitize(adunitid)}"""
        if (appid != null) result += """appid=${sanitize(appid)}"""
        return result.joinToString(prefix = "MintegralRequestAdExt{", separator = ", ", postfix = "}")
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * This is hidden from Kotlin and always throws, so derive changed messages with copy.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Any argument left out keeps this instance's value, including the retained unknown bytes.
     */
    fun copy(
        buyeruid: String = this.buyeruid,
        orientation: Orientation = this.orientation,
        displaymanagerver: String = this.displaymanagerver,
        adunitid: String? = this.adunitid,
        appid: String? = this.appid,
        unknownFields: ByteString = this.unknownFields,
    ): MintegralRequestAdExt = MintegralRequestAdExt(buyeruid, orientation, displaymanagerver, adunitid, appid,
        unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MintegralRequestAdExt> = object : ProtoAdapter<MintegralRequestAdExt>(
            FieldEncoding.LENGTH_DELIMITED, 
            MintegralRequestAdExt::class, 
            "type.googleapis.com/ext.adapter.mintegral.v1.MintegralRequestAdExt", 
            Syntax.PROTO_2, 
            null, 
            "ext/adapter/mintegral/v1/ext.proto"
        ) {
            // This has to match the bytes that encode writes; null optional fields add 0, and
            // orientation is sized as the varint of its number with tag 2.
            override fun encodedSize(value: MintegralRequestAdExt): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.buyeruid)
                size += Orientation.ADAPTER.encodedSizeWithTag(2, value.orientation)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.displaymanagerver)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.adunitid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.appid)
                return size
            }

            // Null optional fields are skipped by encodeWithTag, and the unknown bytes go last, so
            // an orientation number that was kept as unknown reappears after tag 5.
            override fun encode(writer: ProtoWriter, value: MintegralRequestAdExt) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buyeruid)
                Orientation.ADAPTER.encodeWithTag(writer, 2, value.orientation)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.displaymanagerver)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.adunitid)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.appid)
                writer.writeBytes(value.unknownFields)
            }

            // A ReverseProtoWriter builds from the end, so the unknown bytes are written first
            // here and tag 1 last, which leaves the same layout as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: MintegralRequestAdExt) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.appid)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.adunitid)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.displaymanagerver)
                Orientation.ADAPTER.encodeWithTag(writer, 2, value.orientation)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buyeruid)
            }

            override fun decode(reader: ProtoReader): MintegralRequestAdExt {
                var buyeruid: String? = null
                var orientation: Orientation? = null
                var displaymanagerver: String? = null
                var adunitid: String? = null
                var appid: String? = null
                // When a tag repeats, the later value replaces the earlier one in its local.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> buyeruid = ProtoAdapter.STRING.decode(reader)
                        // For example, an orientation of 7 makes the enum adapter throw, and 7 is
                        // then stored as an unknown varint under tag 2 while orientation keeps any
                        // earlier valid value.
                        2 -> try {
                            orientation = Orientation.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // Unrecognised enum values are preserved as unknown fields.
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        3 -> displaymanagerver = ProtoAdapter.STRING.decode(reader)
                        4 -> adunitid = ProtoAdapter.STRING.decode(reader)
                        5 -> appid = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // If no recognised orientation was ever read, this throws even though its raw
                // number was kept in unknownFields; a missing buyeruid or displaymanagerver fails
                // the same way.
                return MintegralRequestAdExt(
                    buyeruid = buyeruid ?: throw missingRequiredFields(buyeruid, "buyeruid"),
                    orientation = orientation ?: throw missingRequiredFields(orientation, "orientation"),
                    displaymanagerver = displaymanagerver ?: throw missingRequiredFields(displaymanagerver, "displaymanagerver"),
                    adunitid = adunitid,
                    appid = appid,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown fields are dropped; all declared fields are kept.
            override fun redact(value: MintegralRequestAdExt): MintegralRequestAdExt = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // A parcel round trip goes through the adapter, so unknownFields survive it.
        @JvmField
        val CREATOR: Parcelable.Creator<MintegralRequestAdExt> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
