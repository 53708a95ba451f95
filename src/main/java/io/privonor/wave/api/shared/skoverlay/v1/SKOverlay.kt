/*
 * Defines an immutable Android protobuf message of ten optional overlay settings (flags, delays
 * and a position) together with the Wire adapter that sizes, encodes, decodes and redacts it.
 * Every field is nullable: null means absent, and the adapter writes nothing for it. Encoding goes
 * through ADAPTER in tag order 1 to 10, followed by any unknown field bytes kept from decoding, so
 * data from newer schemas survives a round trip. The cached hashCode, the field-by-field equals,
 * toString and the Parcelable CREATOR are all built on these same fields and on ADAPTER.
 */
package io.privonor.wave.api.shared.skoverlay.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Each constructor parameter carries a WireField annotation whose tag must match the number used
 * in ADAPTER's encode and decode. unknownFields holds the raw bytes of tags this class does not
 * know and is handed to AndroidMessage.
 */
class SKOverlay(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 0,
    )
    val present: Boolean? = null,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition#ADAPTER",
        schemaIndex = 1,
    )
    val position: SKOverlayPosition? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 2,
    )
    val user_dismissable: Boolean? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 3,
    )
    val delay: Int? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 4,
    )
    val autoclose: Int? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 5,
    )
    val autoclick: Boolean? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 6,
    )
    val endcard: Boolean? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 7,
    )
    val endcard_delay: Int? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 8,
    )
    val install_prompt: Boolean? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 9,
    )
    val install_prompt_delay: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SKOverlay, Nothing>(ADAPTER, unknownFields) {
    // Hidden from Kotlin callers, who use copy to derive a changed message; a call from Java
    // throws AssertionError.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Each parameter defaults to this message's current value, so callers name only the fields
    // they change. unknownFields is carried over as well unless it is replaced, as redact does.
    fun copy(
        present: Boolean? = this.present,
        position: io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition? = this.position,
        user_dismissable: Boolean? = this.user_dismissable,
        delay: Int? = this.delay,
        autoclose: Int? = this.autoclose,
        autoclick: Boolean? = this.autoclick,
        endcard: Boolean? = this.endcard,
        endcard_delay: Int? = this.endcard_delay,
        install_prompt: Boolean? = this.install_prompt,
        install_prompt_delay: Int? = this.install_prompt_delay,
        unknownFields: ByteString = this.unknownFields,
    ): io.privonor.wave.api.shared.skoverlay.v1.SKOverlay = SKOverlay(present, position,
            user_dismissable, delay, autoclose, autoclick, endcard, endcard_delay,
            install_prompt, install_prompt_delay, unknownFields)

    // After the identity and type checks, unknownFields is compared first. Two messages with the
    // same ten fields but different preserved unknown bytes are therefore unequal. For each field,
    // null equals only null.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SKOverlay) return false
        if (unknownFields != other.unknownFields) return false
        if (present != other.present) return false
        if (position != other.position) return false
        if (user_dismissable != other.user_dismissable) return false
        if (delay != other.delay) return false
        if (autoclose != other.autoclose) return false
        if (autoclick != other.autoclick) return false
        if (endcard != other.endcard) return false
        if (endcard_delay != other.endcard_delay) return false
        if (install_prompt != other.install_prompt) return false
        if (install_prompt_delay != other.install_prompt_delay) return false
        return true
    }

    override fun hashCode(): Int {
        // super.hashCode caches the result on the message, and 0 means not yet computed. A hash
        // that truly comes out as 0 is recomputed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies the running value by 37 and adds the field's hash, with null
            // counting as 0 and Int overflow wrapping silently. For example, a running 2 followed
            // by delay = 5 gives 2 * 37 + 5 = 79.
            result = result * 37 + (present?.hashCode() ?: 0)
            result = result * 37 + (position?.hashCode() ?: 0)
            result = result * 37 + (user_dismissable?.hashCode() ?: 0)
            result = result * 37 + (delay?.hashCode() ?: 0)
            result = result * 37 + (autoclose?.hashCode() ?: 0)
            result = result * 37 + (autoclick?.hashCode() ?: 0)
            result = result * 37 + (endcard?.hashCode() ?: 0)
            result = result * 37 + (endcard_delay?.hashCode() ?: 0)
            result = result * 37 + (install_prompt?.hashCode() ?: 0)
            result = result * 37 + (install_prompt_delay?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    // Lists only the non-null fields, in declaration order, and never unknownFields. For example,
    // present = true and delay = 3 give SKOverlay{present=true, delay=3}, and an all-null message
    // gives SKOverlay{}.
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (present != null) result += """present=$present"""
        if (position != null) result += """position=$position"""
        if (user_dismissable != null) result += """user_dismissable=$user_dismissable"""
        if (delay != null) result += """delay=$delay"""
        if (autoclose != null) result += """autoclose=$autoclose"""
        if (autoclick != null) result += """autoclick=$autoclick"""
        if (endcard != null) result += """endcard=$endcard"""
        if (endcard_delay != null) result += """endcard_delay=$endcard_delay"""
        if (install_prompt != null) result += """install_prompt=$install_prompt"""
        if (install_prompt_delay != null) result += """install_prompt_delay=$install_prompt_delay"""
        return result.joinToString(prefix = "SKOverlay{", separator = ", ", postfix = "}")
    }

    companion object {
        /**
         * The adapter is length-delimited when nested, follows proto2 rules and has no identity
         * value (the null argument). It also carries the message's type URL and proto file path.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<SKOverlay> = object : ProtoAdapter<SKOverlay>(
            FieldEncoding.LENGTH_DELIMITED, 
            SKOverlay::class, 
            "type.googleapis.com/shared.skoverlay.v1.SKOverlay", 
            Syntax.PROTO_2, 
            null, 
            "shared/skoverlay/v1/skoverlay.proto"
        ) {
            // The result must agree byte for byte with both encode methods, because it sizes the
            // length prefix when this message is nested. A null field contributes 0, so an
            // all-null message with no unknown bytes has size 0.
            override fun encodedSize(value: SKOverlay): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.present)
                size += SKOverlayPosition.ADAPTER.encodedSizeWithTag(2, value.position)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.user_dismissable)
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.delay)
                size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.autoclose)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.autoclick)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.endcard)
                size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.endcard_delay)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.install_prompt)
                size += ProtoAdapter.INT32.encodedSizeWithTag(10, value.install_prompt_delay)
                return size
            }

            // Writes tags 1 to 10 in order, skipping nulls, then appends the raw unknown field
            // bytes exactly as kept at decode time.
            override fun encode(writer: ProtoWriter, value: SKOverlay) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.present)
                SKOverlayPosition.ADAPTER.encodeWithTag(writer, 2, value.position)
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.user_dismissable)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.delay)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.autoclose)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.autoclick)
                ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.endcard)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.endcard_delay)
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.install_prompt)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.install_prompt_delay)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so these steps run in exact
            // reverse of the forward encode. The resulting bytes are the same: tags 1 to 10, then
            // the unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: SKOverlay) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.install_prompt_delay)
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.install_prompt)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.endcard_delay)
                ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.endcard)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.autoclick)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.autoclose)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.delay)
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.user_dismissable)
                SKOverlayPosition.ADAPTER.encodeWithTag(writer, 2, value.position)
                ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.present)
            }

            // Fields absent from the input stay null, and if a tag occurs more than once, the last
            // value wins. forEachTag collects the bytes of every field passed to the unknown field
            // calls and returns them as unknownFields.
            override fun decode(reader: ProtoReader): SKOverlay {
                var present: Boolean? = null
                var position: io.privonor.wave.api.shared.skoverlay.v1.SKOverlayPosition? = null
                var user_dismissable: Boolean? = null
                var delay: Int? = null
                var autoclose: Int? = null
                var autoclick: Boolean? = null
                var endcard: Boolean? = null
                var endcard_delay: Int? = null
                var install_prompt: Boolean? = null
                var install_prompt_delay: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> present = ProtoAdapter.BOOL.decode(reader)
                        // A position number with no SKOverlayPosition constant, such as 5, throws
                        // EnumConstantNotFoundException. The raw value is then kept as an unknown
                        // varint field under tag 2, so position keeps its earlier value (null
                        // unless set before) and the number is written back on re-encode.
                        2 -> try {
                            position = SKOverlayPosition.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        3 -> user_dismissable = ProtoAdapter.BOOL.decode(reader)
                        4 -> delay = ProtoAdapter.INT32.decode(reader)
                        5 -> autoclose = ProtoAdapter.INT32.decode(reader)
                        6 -> autoclick = ProtoAdapter.BOOL.decode(reader)
                        7 -> endcard = ProtoAdapter.BOOL.decode(reader)
                        8 -> endcard_delay = ProtoAdapter.INT32.decode(reader)
                        9 -> install_prompt = ProtoAdapter.BOOL.decode(reader)
                        10 -> install_prompt_delay = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return SKOverlay(
                    present = present,
                    position = position,
                    user_dismissable = user_dismissable,
                    delay = delay,
                    autoclose = autoclose,
                    autoclick = autoclick,
                    endcard = endcard,
                    endcard_delay = endcard_delay,
                    install_prompt = install_prompt,
                    install_prompt_delay = install_prompt_delay,
                    unknownFields = unknownFields
                )
            }

            // No field of this message is marked for redaction, so only the unknown field bytes
            // are dropped and every known value is kept.
            override fun redact(value: SKOverlay): SKOverlay = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Lets Android rebuild the message from a Parcel by reading it through ADAPTER.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SKOverlay> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
