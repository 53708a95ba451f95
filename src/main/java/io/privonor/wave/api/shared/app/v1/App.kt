/*
 * Holds an app's version string, bundle, id, numeric version code and nested InstallationSource,
 * and converts it to and from protobuf binary through the companion ADAPTER. Size calculation,
 * encoding, decoding and redaction live in that adapter, and each of them calls
 * InstallationSource.ADAPTER for field 5. Tags that decode does not recognise are kept as
 * unknownFields and written back out by both encoders, so they survive a round trip.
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

class App(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 0
    )
    val ver: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1
    )
    val bundle: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2
    )
    val id: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 3
    )
    val version_code: Long? = null,
    @field:WireField(
        tag = 5,
        adapter = "io.privonor.wave.api.shared.app.v1.InstallationSource#ADAPTER",
        schemaIndex = 4
    )
    val installation_source: InstallationSource? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<App, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws AssertionError, and the annotation hides it from Kotlin callers; use copy to
     * derive changed instances.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is App) return false
        // Unknown field bytes count toward equality, so two decodes with the same known fields but
        // different unrecognised tags are unequal.
        if (unknownFields != other.unknownFields) return false
        if (ver != other.ver) return false
        if (bundle != other.bundle) return false
        if (id != other.id) return false
        if (version_code != other.version_code) return false
        if (installation_source != other.installation_source) return false
        return true
    }

    override fun hashCode(): Int {
        // Computed once and cached in the message's hashCode field.
        var result = super.hashCode
        // A hash that really computes to 0 looks the same as one not yet computed, so it is worked
        // out again on every call.
        if (result == 0) {
            // The fold starts from the unknown bytes, so they affect the hash just as they affect
            // equals.
            result = unknownFields.hashCode()
            result = result * 37 + (ver?.hashCode() ?: 0)
            result = result * 37 + (bundle?.hashCode() ?: 0)
            result = result * 37 + (id?.hashCode() ?: 0)
            result = result * 37 + (version_code?.hashCode() ?: 0)
            result = result * 37 + (installation_source?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Null fields are skipped and strings pass through sanitize, so with every field null the
     * result is App{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (ver != null) result += "ver=${sanitize(ver)}"
        if (bundle != null) result += "bundle=${sanitize(bundle)}"
        if (id != null) result += "id=${sanitize(id)}"
        if (version_code != null) result += "version_code=$version_code"
        if (installation_source != null) result += "installation_source=$installation_source"
        return result.joinToString(prefix = "App{", separator = ", ", postfix = "}")
    }

    /**
     * Arguments left out keep this instance's values, including unknownFields, so copy(id = x)
     * still re-emits any unrecognised tags.
     */
    fun copy(
        ver: String? = this.ver,
        bundle: String? = this.bundle,
        id: String? = this.id,
        version_code: Long? = this.version_code,
        installation_source: InstallationSource? = this.installation_source,
        unknownFields: ByteString = this.unknownFields
    ): App = App(ver, bundle, id, version_code, installation_source, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<App> = object : ProtoAdapter<App>(
            FieldEncoding.LENGTH_DELIMITED,
            App::class,
            "type.googleapis.com/shared.app.v1.App",
            Syntax.PROTO_2,
            null,
            "shared/app/v1/app.proto"
        ) {
            // This must match encode byte for byte. Example: ver = "1.0" costs 1 key byte, 1
            // length byte and 3 bytes of text, which is 5. version_code = 5 costs 1 key byte and 1
            // varint byte, which is 2. Null fields add 0, so the total is 7 plus the unknown
            // bytes.
            override fun encodedSize(`value`: App): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.ver)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.bundle)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.id)
                size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.version_code)
                size += InstallationSource.ADAPTER.encodedSizeWithTag(5, value.installation_source)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: App) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bundle)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.version_code)
                InstallationSource.ADAPTER.encodeWithTag(writer, 5, value.installation_source)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so these steps run in the opposite
            // order to the forward encode and produce the same bytes, with field 1 first and the
            // unknown bytes last.
            override fun encode(writer: ReverseProtoWriter, `value`: App) {
                writer.writeBytes(value.unknownFields)
                InstallationSource.ADAPTER.encodeWithTag(writer, 5, value.installation_source)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.version_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bundle)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ver)
            }

            // Fields absent from the input stay null. A tag that appears more than once is
            // overwritten, so its last occurrence wins, and this includes field 5.
            override fun decode(reader: ProtoReader): App {
                var ver: String? = null
                var bundle: String? = null
                var id: String? = null
                var version_code: Long? = null
                var installation_source: InstallationSource? = null
                // forEachTag returns the bytes that readUnknownField set aside, and those become
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> ver = ProtoAdapter.STRING.decode(reader)
                        2 -> bundle = ProtoAdapter.STRING.decode(reader)
                        3 -> id = ProtoAdapter.STRING.decode(reader)
                        4 -> version_code = ProtoAdapter.INT64.decode(reader)
                        5 -> installation_source = InstallationSource.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return App(
                    ver = ver,
                    bundle = bundle,
                    id = id,
                    version_code = version_code,
                    installation_source = installation_source,
                    unknownFields = unknownFields
                )
            }

            // Scalar fields are kept as they are, while the nested source is redacted by its own
            // adapter and unknown bytes are dropped because their content cannot be inspected.
            override fun redact(`value`: App): App = value.copy(
                installation_source = value.installation_source?.let(InstallationSource.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcels go through ADAPTER, so they use the same encode and decode as the binary format.
        @JvmField
        val CREATOR: Parcelable.Creator<App> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
