/*
 * Defines the UI options message tree for a proto2 schema. UiOptions holds an optional Video and
 * an optional EC. Video holds an InstallButton, a SkipButton and a CompletionType, and EC holds a
 * SkipButton and a hide flag. Each message class pairs value behaviour (equals, a cached hashCode,
 * toString and copy) with a companion ProtoAdapter that sizes, encodes, decodes and redacts it,
 * plus a CREATOR that lets Android parcel it through that adapter. A parent adapter hands each
 * nested field to the nested type's own ADAPTER, so data flows down the tree on encode and back up
 * on decode. Tags and enum numbers an adapter does not recognize are kept as raw bytes in
 * unknownFields and written back after the known fields.
 */
package io.privonor.wave.api.ssp.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Both fields are optional, and null means the field is absent on the wire (proto2 presence).
 * Bytes for any tag other than 1 and 2 end up in unknownFields, so they survive a decode followed
 * by an encode.
 */
class UiOptions(
        @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video#ADAPTER", schemaIndex = 0, tag = 1)
        val video: Video? = null,
        @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$EC#ADAPTER", schemaIndex = 1, tag = 2)
        val ec: EC? = null,

    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<UiOptions, Nothing>(ADAPTER, unknownFields) {

    /**
     * HIDDEN keeps Kotlin callers from seeing this builder entry point, and it always throws
     * AssertionError; derive changed instances with copy instead.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * unknownFields is compared first, so two messages with identical video and ec but different
     * retained unknown bytes are not equal. Nested fields compare through their own equals,
     * recursively.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UiOptions) return false
        if (unknownFields != other.unknownFields) return false
        if (video != other.video) return false
        if (ec != other.ec) return false
        return true
    }

    /**
     * The hash is cached in the inherited hashCode slot, where 0 means not yet computed. A message
     * whose hash really is 0 is recomputed on each call, which still returns the same value
     * because every field is a val. Each field is folded in as result * 37 + fieldHash in
     * declaration order, and a null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (video?.hashCode() ?: 0)
            result = result * 37 + (ec?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Only non-null fields are listed, so an instance with both fields absent prints UiOptions{}.
     * Nested messages print through their own toString, for example
     * UiOptions{video=Video{completion=LOOP}}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (video != null) result += """video=$video"""
        if (ec != null) result += """ec=$ec"""
        return result.joinToString(prefix = "UiOptions{", separator = ", ", postfix = "}")
    }

    /**
     * Any argument left out keeps the current value. Nested messages are passed by reference into
     * the new instance, not rebuilt.
     */
    fun copy(
        video: Video? = this.video,
        ec: EC? = this.ec,
        unknownFields: ByteString = this.unknownFields
    ): UiOptions = UiOptions(video, ec, unknownFields)

    companion object {
        // The encoding is LENGTH_DELIMITED because this message is embedded in others as a
        // length-prefixed slice. Syntax.PROTO_2 matches the nullable, presence-tracking fields.
        @JvmField
        val ADAPTER: ProtoAdapter<UiOptions> = object : ProtoAdapter<UiOptions>(
            FieldEncoding.LENGTH_DELIMITED, 
            UiOptions::class, 
            "type.googleapis.com/ssp.service.v1.UiOptions", 
            Syntax.PROTO_2, 
            null, 
            "ssp/service/v1/ui_options.proto"
        ) {
            // The size adds the retained unknown bytes to each present field's key, length prefix
            // and body; encodedSizeWithTag adds 0 for a null field. Example: if only ec is set, to
            // EC(hide = true), the EC body is 2 bytes (key plus bool), so field 2 here costs 1 key
            // byte, 1 length byte and those 2 bytes, 4 in total.
            override fun encodedSize(value: UiOptions): Int {
                var size = value.unknownFields.size
                size += Video.ADAPTER.encodedSizeWithTag(1, value.video)
                size += EC.ADAPTER.encodedSizeWithTag(2, value.ec)
                return size
            }

            // The forward writer emits fields in ascending tag order and then the unknown bytes; a
            // null field writes nothing.
            override fun encode(writer: ProtoWriter, value: UiOptions) {
                Video.ADAPTER.encodeWithTag(writer, 1, value.video)
                EC.ADAPTER.encodeWithTag(writer, 2, value.ec)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so these steps run in the exact
            // opposite order of the forward encode. The resulting bytes are the same: field 1,
            // then field 2, then the unknown bytes. Reordering these calls would change the layout
            // relative to the other encode.
            override fun encode(writer: ReverseProtoWriter, value: UiOptions) {
                writer.writeBytes(value.unknownFields)
                EC.ADAPTER.encodeWithTag(writer, 2, value.ec)
                Video.ADAPTER.encodeWithTag(writer, 1, value.video)
            }

            // Every field starts as null, and forEachTag walks the tags in this message's slice
            // and returns the bytes of every field sent to readUnknownField. If a tag appears
            // twice, the later decoded message replaces the earlier one and the two are not
            // merged.
            override fun decode(reader: ProtoReader): UiOptions {
                var video: Video? = null
                var ec: EC? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> video = Video.ADAPTER.decode(reader)
                        2 -> ec = EC.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UiOptions(
                    video = video,
                    ec = ec,
                    unknownFields = unknownFields
                )
            }

            // Redaction empties unknownFields at this level and redacts each nested message
            // recursively. No field here is marked as redacted, so known values survive. For
            // example, ec = EC(hide = true) carrying unknown bytes becomes EC(hide = true) with
            // empty unknownFields.
            override fun redact(value: UiOptions): UiOptions = value.copy(
                video = value.video?.let(Video.ADAPTER::redact),
                ec = value.ec?.let(EC.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // Parceling goes through ADAPTER's encoded form. This line must stay after ADAPTER,
        // because companion properties initialize in order and newCreator would otherwise receive
        // a null adapter.
        @JvmField
        val CREATOR: Parcelable.Creator<UiOptions> = AndroidMessage.newCreator(ADAPTER)

        // Pins the Java serialization version of the message at 0.
        private const val serialVersionUID: Long = 0L
    }

    /**
     * Video carries the install button, the skip button and the completion behaviour at tags 2, 3
     * and 4. No tag 1 is decoded in this type, so a tag-1 field in Video bytes is kept in
     * unknownFields. skip_button uses the same top-level SkipButton type that EC uses.
     */
    class Video(
            @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$InstallButton#ADAPTER", schemaIndex = 0, tag = 2)
            val install_button: InstallButton? = null,
            @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton#ADAPTER", schemaIndex = 1, tag = 3)
            val skip_button: SkipButton? = null,
            @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$CompletionType#ADAPTER", schemaIndex = 2, tag = 4)
            val completion: CompletionType? = null,

        unknownFields: ByteString = ByteString.EMPTY
    ) : AndroidMessage<Video, Nothing>(ADAPTER, unknownFields) {

        /**
         * As on UiOptions, this is hidden from Kotlin and always throws; use copy.
         */
        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN,
        )
        override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        /**
         * Fields are checked in the order unknownFields, install_button, skip_button, completion.
         * The first difference returns false; enum fields compare by identity.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Video) return false
            if (unknownFields != other.unknownFields) return false
            if (install_button != other.install_button) return false
            if (skip_button != other.skip_button) return false
            if (completion != other.completion) return false
            return true
        }

        /**
         * completion contributes its enum hashCode, which is identity-based on the JVM. The cached
         * value can therefore differ between process runs and should not be persisted.
         */
        override fun hashCode(): Int {
            var result = super.hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + (install_button?.hashCode() ?: 0)
                result = result * 37 + (skip_button?.hashCode() ?: 0)
                result = result * 37 + (completion?.hashCode() ?: 0)
                super.hashCode = result
            }
            return result
        }

        /**
         * Absent fields are skipped. The enum prints by constant name, so a Video with only
         * completion = FREEZE prints Video{completion=FREEZE}.
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            if (install_button != null) result += """install_button=$install_button"""
            if (skip_button != null) result += """skip_button=$skip_button"""
            if (completion != null) result += """completion=$completion"""
            return result.joinToString(prefix = "Video{", separator = ", ", postfix = "}")
        }

        /**
         * Any argument left out keeps the current value, including the retained unknownFields.
         */
        fun copy(
            install_button: InstallButton? = this.install_button,
            skip_button: SkipButton? = this.skip_button,
            completion: CompletionType? = this.completion,
            unknownFields: ByteString = this.unknownFields
        ): Video = Video(install_button, skip_button, completion, unknownFields)

        /**
         * InstallButton has two optional fields, a string icon at tag 1 and a uint32 timeout at
         * tag 2. The unsigned wire type is held in a Kotlin Int, so wire values above
         * Int.MAX_VALUE read as negative Ints.
         */
        class InstallButton(
                @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", schemaIndex = 0, tag = 1)
                val icon: String? = null,
                @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", schemaIndex = 1, tag = 2)
                val timeout: Int? = null,

            unknownFields: ByteString = ByteString.EMPTY
        ) : AndroidMessage<InstallButton, Nothing>(ADAPTER, unknownFields) {

            @Deprecated(
                message = "Shouldn't be used in Kotlin",
                level = DeprecationLevel.HIDDEN,
            )
            override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

            // The message equals only when unknownFields, icon and timeout all match; two absent
            // fields (both null) count as equal.
            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is InstallButton) return false
                if (unknownFields != other.unknownFields) return false
                if (icon != other.icon) return false
                if (timeout != other.timeout) return false
                return true
            }

            // A null icon or timeout contributes 0, the same as an absent field.
            override fun hashCode(): Int {
                var result = super.hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + (icon?.hashCode() ?: 0)
                    result = result * 37 + (timeout?.hashCode() ?: 0)
                    super.hashCode = result
                }
                return result
            }

            // icon is the only String field, so it is the only value passed through sanitize
            // before being joined into the brace-and-comma list.
            override fun toString(): String {
                val result = mutableListOf<String>()
                if (icon != null) result += """icon=${sanitize(icon)}"""
                if (timeout != null) result += """timeout=$timeout"""
                return result.joinToString(prefix = "InstallButton{", separator = ", ", postfix = "}")
            }

            // Any argument left out keeps the current value.
            fun copy(
                icon: String? = this.icon,
                timeout: Int? = this.timeout,
                unknownFields: ByteString = this.unknownFields
            ): InstallButton = InstallButton(icon, timeout, unknownFields)

            // The companion holds this type's adapter, its Parcelable creator and its
            // serialization version.
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<InstallButton> = object : ProtoAdapter<InstallButton>(
                    FieldEncoding.LENGTH_DELIMITED, 
                    InstallButton::class, 
                    "type.googleapis.com/ssp.service.v1.UiOptions.Video.InstallButton", 
                    Syntax.PROTO_2, 
                    null, 
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Example: icon "ab" with timeout 5 costs 1 key byte, 1 length byte and 2
                    // UTF-8 bytes for field 1, plus 1 key byte and 1 varint byte for field 2, 6
                    // bytes in total. A timeout of 300 needs a 2-byte varint, which makes 7.
                    override fun encodedSize(value: InstallButton): Int {
                        var size = value.unknownFields.size
                        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.icon)
                        size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.timeout)
                        return size
                    }

                    // Tag 1 is written before tag 2, and the retained unknown bytes come last.
                    override fun encode(writer: ProtoWriter, value: InstallButton) {
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                        writer.writeBytes(value.unknownFields)
                    }

                    // This reverses the forward order because the writer prepends, so the finished
                    // bytes still read field 1, field 2, unknown bytes.
                    override fun encode(writer: ReverseProtoWriter, value: InstallButton) {
                        writer.writeBytes(value.unknownFields)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon)
                    }

                    // Both locals stay null unless their tag appears. Any other tag is read as
                    // unknown and returned by forEachTag.
                    override fun decode(reader: ProtoReader): InstallButton {
                        var icon: String? = null
                        var timeout: Int? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                // The string is decoded as UTF-8. A repeated tag 1 overwrites the
                                // earlier icon.
                                1 -> icon = ProtoAdapter.STRING.decode(reader)
                                2 -> timeout = ProtoAdapter.UINT32.decode(reader)
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        return InstallButton(
                            icon = icon,
                            timeout = timeout,
                            unknownFields = unknownFields
                        )
                    }

                    // Only the unknown bytes are cleared; icon and timeout are kept, since neither
                    // is marked as redacted.
                    override fun redact(value: InstallButton): InstallButton = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                // This line must come after ADAPTER in the companion so that the creator receives
                // an initialized adapter.
                @JvmField
                val CREATOR: Parcelable.Creator<InstallButton> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        /**
         * CompletionType maps completion behaviours to the wire numbers 1 to 3. No constant exists
         * for any other number, and such numbers are handled by the caller of the adapter.
         */
        enum class CompletionType(
            override val value: Int,
        ) : WireEnum {
            SKIP(1),
            LOOP(2),
            FREEZE(3),
            ;

            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<CompletionType> = object : EnumAdapter<CompletionType>(
                        CompletionType::class, 
                        Syntax.PROTO_2, 
                        null
                ) {
                    // EnumAdapter calls this while decoding. A null return makes decode throw
                    // EnumConstantNotFoundException, which Video.decode catches.
                    override fun fromValue(value: Int): CompletionType? = CompletionType.fromValue(value)
                }

                @JvmStatic
                fun fromValue(value: Int): CompletionType? = when (value) {
                    1 -> SKIP
                    2 -> LOOP
                    3 -> FREEZE
                    else -> null
                }
            }
        }

        /**
         * The companion holds Video's adapter, creator and serialization version. This adapter
         * delegates to InstallButton.ADAPTER, SkipButton.ADAPTER and CompletionType.ADAPTER.
         */
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<Video> = object : ProtoAdapter<Video>(
                FieldEncoding.LENGTH_DELIMITED, 
                Video::class, 
                "type.googleapis.com/ssp.service.v1.UiOptions.Video", 
                Syntax.PROTO_2, 
                null, 
                "ssp/service/v1/ui_options.proto"
            ) {
                // The enum field is sized as a key plus a varint of its number. For example,
                // completion = FREEZE adds 1 + 1 = 2 bytes.
                override fun encodedSize(value: Video): Int {
                    var size = value.unknownFields.size
                    size += InstallButton.ADAPTER.encodedSizeWithTag(2, value.install_button)
                    size += SkipButton.ADAPTER.encodedSizeWithTag(3, value.skip_button)
                    size += CompletionType.ADAPTER.encodedSizeWithTag(4, value.completion)
                    return size
                }

                // Fields are written in tag order 2, 3, 4, then the unknown bytes. Nested messages
                // are written length-prefixed by their own adapters.
                override fun encode(writer: ProtoWriter, value: Video) {
                    InstallButton.ADAPTER.encodeWithTag(writer, 2, value.install_button)
                    SkipButton.ADAPTER.encodeWithTag(writer, 3, value.skip_button)
                    CompletionType.ADAPTER.encodeWithTag(writer, 4, value.completion)
                    writer.writeBytes(value.unknownFields)
                }

                // This is the mirror image of the forward encode, because ReverseProtoWriter
                // builds output from the end.
                override fun encode(writer: ReverseProtoWriter, value: Video) {
                    writer.writeBytes(value.unknownFields)
                    CompletionType.ADAPTER.encodeWithTag(writer, 4, value.completion)
                    SkipButton.ADAPTER.encodeWithTag(writer, 3, value.skip_button)
                    InstallButton.ADAPTER.encodeWithTag(writer, 2, value.install_button)
                }

                // Each nested message is decoded from its own length-delimited slice. A later
                // occurrence of the same tag replaces the earlier value.
                override fun decode(reader: ProtoReader): Video {
                    var install_button: InstallButton? = null
                    var skip_button: SkipButton? = null
                    var completion: CompletionType? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            2 -> install_button = InstallButton.ADAPTER.decode(reader)
                            3 -> skip_button = SkipButton.ADAPTER.decode(reader)
                            // An unrecognized completion number is not fatal. It is re-added as a
                            // varint unknown field, so completion stays null. For example, value 7
                            // leaves completion null, and re-encoding the Video writes field 4 = 7
                            // again after the known fields.
                            4 -> try {
                                completion = CompletionType.ADAPTER.decode(reader)
                            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                            }
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return Video(
                        install_button = install_button,
                        skip_button = skip_button,
                        completion = completion,
                        unknownFields = unknownFields
                    )
                }

                // completion is left at copy's default, so it carries over unchanged. The two
                // nested messages are redacted through their own adapters, and the unknown bytes
                // are cleared.
                override fun redact(value: Video): Video = value.copy(
                    install_button = value.install_button?.let(InstallButton.ADAPTER::redact),
                    skip_button = value.skip_button?.let(SkipButton.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )
            }

            /**
             * This line must follow ADAPTER so that the creator does not see an uninitialized
             * adapter.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Video> = AndroidMessage.newCreator(ADAPTER)

            /**
             * Pins the Java serialization version of Video at 0.
             */
            private const val serialVersionUID: Long = 0L
        }
    }

    /**
     * SkipButton is shared by Video and EC. type at tag 1 is REQUIRED and non-null in Kotlin. The
     * three uint32 timeouts at tags 2 to 4 are optional, and values above Int.MAX_VALUE read as
     * negative Ints.
     */
    class SkipButton(
            @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton\$Type#ADAPTER", label = WireField.Label.REQUIRED, schemaIndex = 0, tag = 1)
            val type: Type,
            @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", schemaIndex = 1, tag = 2)
            val timeout: Int? = null,
            @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", schemaIndex = 2, tag = 3)
            val timeout_static: Int? = null,
            @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", schemaIndex = 3, tag = 4)
            val timeout_interactive: Int? = null,

        unknownFields: ByteString = ByteString.EMPTY
    ) : AndroidMessage<SkipButton, Nothing>(ADAPTER, unknownFields) {

        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN,
        )
        override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        /**
         * type is compared like any other field even though it is always present.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is SkipButton) return false
            if (unknownFields != other.unknownFields) return false
            if (type != other.type) return false
            if (timeout != other.timeout) return false
            if (timeout_static != other.timeout_static) return false
            if (timeout_interactive != other.timeout_interactive) return false
            return true
        }

        /**
         * type cannot be null, so it is folded in without a 0 fallback. The enum hash is
         * identity-based, so the cached hash can differ between process runs.
         */
        override fun hashCode(): Int {
            var result = super.hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + type.hashCode()
                result = result * 37 + (timeout?.hashCode() ?: 0)
                result = result * 37 + (timeout_static?.hashCode() ?: 0)
                result = result * 37 + (timeout_interactive?.hashCode() ?: 0)
                super.hashCode = result
            }
            return result
        }

        /**
         * type is appended unconditionally, so even a minimal instance prints something like
         * SkipButton{type=SKIP}. A set timeout follows, as in SkipButton{type=SKIP, timeout=5}.
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            result += """type=$type"""
            if (timeout != null) result += """timeout=$timeout"""
            if (timeout_static != null) result += """timeout_static=$timeout_static"""
            if (timeout_interactive != null) result += """timeout_interactive=$timeout_interactive"""
            return result.joinToString(prefix = "SkipButton{", separator = ", ", postfix = "}")
        }

        /**
         * type defaults to the current value and cannot be set to null here.
         */
        fun copy(
            type: Type = this.type,
            timeout: Int? = this.timeout,
            timeout_static: Int? = this.timeout_static,
            timeout_interactive: Int? = this.timeout_interactive,
            unknownFields: ByteString = this.unknownFields
        ): SkipButton = SkipButton(type, timeout, timeout_static, timeout_interactive, unknownFields)

        /**
         * Type maps the skip button kinds to the wire numbers 1 to 3. Any other number has no
         * constant.
         */
        enum class Type(
            override val value: Int,
        ) : WireEnum {
            FAST_FORWARD(1),
            SKIP(2),
            CLOSE(3),
            ;

            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<Type> = object : EnumAdapter<Type>(
                        Type::class, 
                        Syntax.PROTO_2, 
                        null
                ) {
                    // EnumAdapter calls this while decoding. A null return makes decode throw
                    // EnumConstantNotFoundException, which SkipButton.decode catches.
                    override fun fromValue(value: Int): Type? = Type.fromValue(value)
                }

                @JvmStatic
                fun fromValue(value: Int): Type? = when (value) {
                    1 -> FAST_FORWARD
                    2 -> SKIP
                    3 -> CLOSE
                    else -> null
                }
            }
        }

        /**
         * The companion holds SkipButton's adapter, creator and serialization version. This
         * adapter is reused by both Video and EC for their skip_button fields.
         */
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<SkipButton> = object : ProtoAdapter<SkipButton>(
                FieldEncoding.LENGTH_DELIMITED, 
                SkipButton::class, 
                "type.googleapis.com/ssp.service.v1.UiOptions.SkipButton", 
                Syntax.PROTO_2, 
                null, 
                "ssp/service/v1/ui_options.proto"
            ) {
                // type is always counted because it is never null, so the smallest SkipButton is 2
                // bytes (key plus a 1-byte varint). Example: type = CLOSE with timeout = 10 gives
                // 2 + 2 = 4 bytes.
                override fun encodedSize(value: SkipButton): Int {
                    var size = value.unknownFields.size
                    size += Type.ADAPTER.encodedSizeWithTag(1, value.type)
                    size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.timeout)
                    size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.timeout_static)
                    size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.timeout_interactive)
                    return size
                }

                // The required type is written first, then the optional timeouts in tag order; a
                // null timeout writes nothing.
                override fun encode(writer: ProtoWriter, value: SkipButton) {
                    Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.timeout_static)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.timeout_interactive)
                    writer.writeBytes(value.unknownFields)
                }

                // The order is reversed for the prepending writer, so the output still starts with
                // field 1.
                override fun encode(writer: ReverseProtoWriter, value: SkipButton) {
                    writer.writeBytes(value.unknownFields)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.timeout_interactive)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.timeout_static)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                    Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                }

                // type is nullable only while decoding, so that its absence can be detected before
                // the non-null constructor parameter is filled.
                override fun decode(reader: ProtoReader): SkipButton {
                    var type: Type? = null
                    var timeout: Int? = null
                    var timeout_static: Int? = null
                    var timeout_interactive: Int? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            // An unrecognized type number is kept as a varint unknown field, but
                            // type stays null, so the required check below still throws. For
                            // example, a tag-1 value of 9 fails decoding just as a missing tag 1
                            // would.
                            1 -> try {
                                type = Type.ADAPTER.decode(reader)
                            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                            }
                            2 -> timeout = ProtoAdapter.UINT32.decode(reader)
                            3 -> timeout_static = ProtoAdapter.UINT32.decode(reader)
                            4 -> timeout_interactive = ProtoAdapter.UINT32.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // missingRequiredFields builds the exception naming type. It is thrown when
                    // tag 1 is absent or unrecognized, and it propagates out of any Video or EC
                    // decode that contains this button.
                    return SkipButton(
                        type = type ?: throw missingRequiredFields(type, "type"),
                        timeout = timeout,
                        timeout_static = timeout_static,
                        timeout_interactive = timeout_interactive,
                        unknownFields = unknownFields
                    )
                }

                // Only unknownFields is cleared; type and all three timeouts are kept.
                override fun redact(value: SkipButton): SkipButton = value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }

            /**
             * This line must come after ADAPTER so that the creator receives an initialized
             * adapter.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SkipButton> = AndroidMessage.newCreator(ADAPTER)

            /**
             * Pins the Java serialization version of SkipButton at 0.
             */
            private const val serialVersionUID: Long = 0L
        }
    }

    /**
     * EC has an optional SkipButton at tag 1 and an optional hide flag at tag 2. A null hide means
     * absent, which is distinct from false and is encoded differently.
     */
    class EC(
            @WireField(adapter = "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton#ADAPTER", schemaIndex = 0, tag = 1)
            val skip_button: SkipButton? = null,
            @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", schemaIndex = 1, tag = 2)
            val hide: Boolean? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) : AndroidMessage<EC, Nothing>(ADAPTER, unknownFields) {

        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN,
        )
        override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        /**
         * hide compares as a nullable Boolean, so null, false and true are three different states.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is EC) return false
            if (unknownFields != other.unknownFields) return false
            if (skip_button != other.skip_button) return false
            if (hide != other.hide) return false
            return true
        }

        /**
         * A null hide contributes 0. A present hide contributes the Boolean hash, so false and
         * null do not collide.
         */
        override fun hashCode(): Int {
            var result = super.hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + (skip_button?.hashCode() ?: 0)
                result = result * 37 + (hide?.hashCode() ?: 0)
                super.hashCode = result
            }
            return result
        }

        /**
         * hide prints only when set. An EC with hide = false prints EC{hide=false}, while an
         * absent hide prints EC{}.
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            if (skip_button != null) result += """skip_button=$skip_button"""
            if (hide != null) result += """hide=$hide"""
            return result.joinToString(prefix = "EC{", separator = ", ", postfix = "}")
        }

        /**
         * Passing hide = null explicitly makes the field absent in the copy.
         */
        fun copy(
            skip_button: SkipButton? = this.skip_button,
            hide: Boolean? = this.hide,
            unknownFields: ByteString = this.unknownFields
        ): EC = EC(skip_button, hide, unknownFields)

        /**
         * The companion holds EC's adapter, creator and serialization version. This adapter
         * delegates skip_button to SkipButton.ADAPTER.
         */
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<EC> = object : ProtoAdapter<EC>(
                FieldEncoding.LENGTH_DELIMITED, 
                EC::class, 
                "type.googleapis.com/ssp.service.v1.UiOptions.EC", 
                Syntax.PROTO_2, 
                null, 
                "ssp/service/v1/ui_options.proto"
            ) {
                // A present hide costs 2 bytes even when false, because proto2 presence writes it.
                // For example, hide = false with no skip_button gives a 2-byte message.
                override fun encodedSize(value: EC): Int {
                    var size = value.unknownFields.size
                    size += SkipButton.ADAPTER.encodedSizeWithTag(1, value.skip_button)
                    size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.hide)
                    return size
                }

                // The skip button is written length-prefixed at tag 1, then hide at tag 2, then
                // the unknown bytes.
                override fun encode(writer: ProtoWriter, value: EC) {
                    SkipButton.ADAPTER.encodeWithTag(writer, 1, value.skip_button)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                    writer.writeBytes(value.unknownFields)
                }

                // The order is reversed for the prepending writer, so the bytes match the forward
                // encode.
                override fun encode(writer: ReverseProtoWriter, value: EC) {
                    writer.writeBytes(value.unknownFields)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                    SkipButton.ADAPTER.encodeWithTag(writer, 1, value.skip_button)
                }

                // Any tag other than 1 or 2 is kept as unknown. A nested SkipButton missing its
                // type makes this whole decode throw.
                override fun decode(reader: ProtoReader): EC {
                    var skip_button: SkipButton? = null
                    var hide: Boolean? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            // A later tag-1 occurrence replaces the earlier button rather than
                            // merging into it.
                            1 -> skip_button = SkipButton.ADAPTER.decode(reader)
                            2 -> hide = ProtoAdapter.BOOL.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return EC(
                        skip_button = skip_button,
                        hide = hide,
                        unknownFields = unknownFields
                    )
                }

                // The nested button is redacted through its adapter, and hide is kept by copy's
                // default. Unknown bytes at this level are cleared.
                override fun redact(value: EC): EC = value.copy(
                    skip_button = value.skip_button?.let(SkipButton.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                )
            }

            // This line must follow ADAPTER, since companion properties initialize top to bottom.
            @JvmField
            val CREATOR: Parcelable.Creator<EC> = AndroidMessage.newCreator(ADAPTER)

            // Pins the Java serialization version of EC at 0.
            private const val serialVersionUID: Long = 0L
        }
    }
}
