/*
 * Holds five optional unsigned 32-bit settings of a bid response extension and converts them to
 * and from protobuf bytes through the companion ADAPTER, which CREATOR also uses to move instances
 * through Android Parcels. Decoding gathers fields by tag into locals and builds one immutable
 * instance, keeping unrecognised tags as raw unknownFields so that encoding writes them back.
 * equals and hashCode cover the five fields plus unknownFields, while toString shows only the
 * fields that are set. Values are never changed in place; copy builds a changed instance.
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
import okio.ByteString
import kotlin.DeprecationLevel

/**
 * Bid response extension with the SKOverlay display settings.
 */
@Suppress("DEPRECATION")
class SKOverlayResponseExt(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 0,
    )
    val show: Int? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 1,
    )
    val position: Int? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 2,
    )
    val dismissible: Int? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 3,
    )
    val video_delay: Int? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 4,
    )
    val autoclick: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SKOverlayResponseExt, Nothing>(ADAPTER, unknownFields) {
    /**
     * Hidden from Kotlin callers; any call throws AssertionError, so changes go through copy or
     * the constructor.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Equal only when the unknown bytes and all five fields match; null equals only null, so an
     * absent field differs from an explicit 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SKOverlayResponseExt) return false
        if (unknownFields != other.unknownFields) return false
        if (show != other.show) return false
        if (position != other.position) return false
        if (dismissible != other.dismissible) return false
        if (video_delay != other.video_delay) return false
        if (autoclick != other.autoclick) return false
        return true
    }

    /**
     * The hash is cached in the superclass field, with 0 meaning not yet computed, so a message
     * whose hash really is 0 is recomputed on each call with the same result. For show=1 and the
     * rest null, the value is the unknownFields hash times 37 plus 1, then times 37 four more
     * times.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (show?.hashCode() ?: 0)
            result = result * 37 + (position?.hashCode() ?: 0)
            result = result * 37 + (dismissible?.hashCode() ?: 0)
            result = result * 37 + (video_delay?.hashCode() ?: 0)
            result = result * 37 + (autoclick?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Lists only non-null fields in tag order and never unknownFields; show=1 and autoclick=0 give
     * "SKOverlayResponseExt{show=1, autoclick=0}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (show != null) result += """show=$show"""
        if (position != null) result += """position=$position"""
        if (dismissible != null) result += """dismissible=$dismissible"""
        if (video_delay != null) result += """video_delay=$video_delay"""
        if (autoclick != null) result += """autoclick=$autoclick"""
        return result.joinToString(prefix = "SKOverlayResponseExt{", separator = ", ", postfix = "}")
    }

    /**
     * Any argument left out keeps this instance's value, unknownFields included, so unrecognised
     * bytes survive the copy.
     */
    fun copy(
        show: Int? = this.show,
        position: Int? = this.position,
        dismissible: Int? = this.dismissible,
        video_delay: Int? = this.video_delay,
        autoclick: Int? = this.autoclick,
        unknownFields: ByteString = this.unknownFields,
    ): SKOverlayResponseExt = SKOverlayResponseExt(show, position, dismissible, video_delay, autoclick, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SKOverlayResponseExt> = object : ProtoAdapter<SKOverlayResponseExt>(
            FieldEncoding.LENGTH_DELIMITED, 
            SKOverlayResponseExt::class, 
            "type.googleapis.com/third_party.iab.openrtb.v2.SKOverlayResponseExt", 
            Syntax.PROTO_2, 
            null, 
            "third_party/iab/openrtb/v2/ext.proto"
        ) {
            // Sums each field's tagged size plus the raw unknown bytes; a null field adds nothing,
            // so unset fields take no space on the wire.
            override fun encodedSize(value: SKOverlayResponseExt): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.show)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.position)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.dismissible)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.video_delay)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.autoclick)
                return size
            }

            // Writes tags 1 to 5 in ascending order, then appends the unknown bytes unchanged.
            override fun encode(writer: ProtoWriter, value: SKOverlayResponseExt) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.show)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.position)
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.dismissible)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.video_delay)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.autoclick)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so the steps run backwards, with
            // unknown bytes first and then tag 5 down to 1, to give the same byte order as the
            // forward encode.
            override fun encode(writer: ReverseProtoWriter, value: SKOverlayResponseExt) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.autoclick)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.video_delay)
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.dismissible)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.position)
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.show)
            }

            // A tag that appears more than once keeps its last value. A UINT32 read into Int turns
            // numbers from 2^31 upward into negative values.
            override fun decode(reader: ProtoReader): SKOverlayResponseExt {
                var show: Int? = null
                var position: Int? = null
                var dismissible: Int? = null
                var video_delay: Int? = null
                var autoclick: Int? = null
                // forEachTag returns the bytes gathered by readUnknownField for tags other than 1
                // to 5.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> show = ProtoAdapter.UINT32.decode(reader)
                        2 -> position = ProtoAdapter.UINT32.decode(reader)
                        3 -> dismissible = ProtoAdapter.UINT32.decode(reader)
                        4 -> video_delay = ProtoAdapter.UINT32.decode(reader)
                        5 -> autoclick = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return SKOverlayResponseExt(
                    show = show,
                    position = position,
                    dismissible = dismissible,
                    video_delay = video_delay,
                    autoclick = autoclick,
                    unknownFields = unknownFields
                )
            }

            // Keeps all five fields and drops only the unknown bytes.
            override fun redact(value: SKOverlayResponseExt): SKOverlayResponseExt = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Its initialiser reads ADAPTER, so it must stay declared after ADAPTER in this companion.
        @JvmField
        val CREATOR: Parcelable.Creator<SKOverlayResponseExt> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
