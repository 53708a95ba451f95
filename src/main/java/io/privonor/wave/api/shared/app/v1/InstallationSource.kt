/*
 * Describes where an app was installed from, using three optional strings and an optional int, and
 * converts it to and from protobuf binary through the companion ADAPTER. App carries it as field
 * 5, and App's adapter calls this ADAPTER to size, write, read and redact it. Tags that decode
 * does not recognise are kept in unknownFields and appended again on encode, so a round trip keeps
 * them.
 */
package io.privonor.wave.api.shared.app.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

class InstallationSource(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0
    )
    val installing_source: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1
    )
    val initiating_source: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2
    )
    val originating_source: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 3
    )
    val package_source: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<InstallationSource, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws AssertionError and is hidden from Kotlin callers; copy is the way to make a
     * changed instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is InstallationSource) return false
        // Unknown bytes take part in equality, so a message holding unrecognised tags never equals
        // one that does not, even when the four known fields match.
        if (unknownFields != other.unknownFields) return false
        if (installing_source != other.installing_source) return false
        if (initiating_source != other.initiating_source) return false
        if (originating_source != other.originating_source) return false
        if (package_source != other.package_source) return false
        return true
    }

    override fun hashCode(): Int {
        // Computed once and cached in the message's hashCode field.
        var result = super.hashCode
        // A computed hash of 0 cannot be told apart from no cached value, so in that case it is
        // recomputed on each call.
        if (result == 0) {
            // Each step multiplies by 37 and adds the field's hash, with 0 for null, starting from
            // the unknown bytes.
            result = unknownFields.hashCode()
            result = result * 37 + (installing_source?.hashCode() ?: 0)
            result = result * 37 + (initiating_source?.hashCode() ?: 0)
            result = result * 37 + (originating_source?.hashCode() ?: 0)
            result = result * 37 + (package_source?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Absent fields are left out and strings go through sanitize; an empty message prints
     * InstallationSource{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (installing_source != null) result += "installing_source=${sanitize(installing_source)}"
        if (initiating_source != null) result += "initiating_source=${sanitize(initiating_source)}"
        if (originating_source != null) result += "originating_source=${sanitize(originating_source)}"
        if (package_source != null) result += "package_source=$package_source"
        return result.joinToString(prefix = "InstallationSource{", separator = ", ", postfix = "}")
    }

    /**
     * Any argument not given keeps the current value, unknownFields included.
     */
    fun copy(
        installing_source: String? = this.installing_source,
        initiating_source: String? = this.initiating_source,
        originating_source: String? = this.originating_source,
        package_source: Int? = this.package_source,
        unknownFields: ByteString = this.unknownFields
    ): InstallationSource = InstallationSource(installing_source, initiating_source, originating_source,
        package_source, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<InstallationSource> = object : ProtoAdapter<InstallationSource>(
            FieldEncoding.LENGTH_DELIMITED,
            InstallationSource::class,
            "type.googleapis.com/shared.app.v1.InstallationSource",
            Syntax.PROTO_2,
            null,
            "shared/app/v1/app.proto"
        ) {
            // This has to equal what encode writes. Example: package_source = 1 costs 1 key byte
            // and 1 varint byte, which is 2. package_source = -1 is written as a 10-byte varint
            // under protobuf int32 rules, which costs 11. Null fields cost 0.
            override fun encodedSize(`value`: InstallationSource): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.installing_source)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.initiating_source)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.originating_source)
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.package_source)
                return size
            }

            // Known fields go out in ascending tag order, and the unknown bytes follow them last.
            override fun encode(writer: ProtoWriter, `value`: InstallationSource) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.installing_source)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.initiating_source)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.originating_source)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.package_source)
                writer.writeBytes(value.unknownFields)
            }

            // Steps are reversed because this writer builds the output from the end, and the final
            // bytes equal those of the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: InstallationSource) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.package_source)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.originating_source)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.initiating_source)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.installing_source)
            }

            // Missing tags leave their field null, and a repeated tag keeps its last value.
            override fun decode(reader: ProtoReader): InstallationSource {
                var installing_source: String? = null
                var initiating_source: String? = null
                var originating_source: String? = null
                var package_source: Int? = null
                // The bytes returned by forEachTag are the ones that readUnknownField collected
                // for unrecognised tags.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> installing_source = ProtoAdapter.STRING.decode(reader)
                        2 -> initiating_source = ProtoAdapter.STRING.decode(reader)
                        3 -> originating_source = ProtoAdapter.STRING.decode(reader)
                        4 -> package_source = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return InstallationSource(
                    installing_source = installing_source,
                    initiating_source = initiating_source,
                    originating_source = originating_source,
                    package_source = package_source,
                    unknownFields = unknownFields
                )
            }

            // No known field is changed here; only the unknown bytes are dropped, because their
            // content cannot be inspected.
            override fun redact(`value`: InstallationSource): InstallationSource = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InstallationSource> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
