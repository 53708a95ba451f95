/*
 * Holds an experiment described by three required strings (name, group and type) plus any unknown
 * protobuf bytes. ADAPTER writes the fields in tag order 1, 2, 3 followed by the unknown bytes,
 * and decodes them back, failing when any of the three is absent. Group is plain text here, so no
 * group value is rejected as unrecognised during decode. Equality, hashing and copy all cover the
 * unknown bytes, and CREATOR parcels instances through ADAPTER.
 */
package io.privonor.wave.api.shared.experiments.v1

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

class Experiment(
    name: String,
    group: String,
    type: String,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Experiment, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0
    )
    val name: String = name

    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1
    )
    val group: String = group

    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2
    )
    val type: String = type

    fun copy(
        name: String = this.name,
        group: String = this.group,
        type: String = this.type,
        unknownFields: ByteString = this.unknownFields
    ): Experiment = Experiment(name, group, type, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Experiment) return false
        // Unknown bytes are compared first, so matching name, group and type still give false when
        // the unknown fields differ.
        if (unknownFields != other.unknownFields) return false
        if (name != other.name) return false
        if (group != other.group) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // When the cache holds 0, the hash is built as ((u*37 + n)*37 + g)*37 + t, where u, n, g
        // and t are the hash codes of unknownFields, name, group and type, and the result is
        // stored for later calls.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + name.hashCode()
            result = result * 37 + group.hashCode()
            result = result * 37 + type.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Each string goes through sanitize before joining, giving the form Experiment{name=…,
     * group=…, type=…}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """name=${sanitize(name)}"""
        result += """group=${sanitize(group)}"""
        result += """type=${sanitize(type)}"""
        return result.joinToString(prefix = "Experiment{", separator = ", ", postfix = "}")
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws AssertionError; it is hidden from Kotlin, where copy replaces it.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        val ADAPTER: ProtoAdapter<Experiment> = object : ProtoAdapter<Experiment>(
            FieldEncoding.LENGTH_DELIMITED, 
            Experiment::class, 
            "type.googleapis.com/shared.experiments.v1.Experiment", 
            Syntax.PROTO_2, 
            null, 
            "shared/experiments/v1/experiments.proto"
        ) {
            override fun encodedSize(`value`: Experiment): Int {
                // Must equal the bytes the encode methods write: three tagged, length-prefixed
                // strings plus the raw unknown bytes.
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.group)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.type)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: Experiment) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.type)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, `value`: Experiment) {
                // Written from the end backwards, so the fields are pushed as type, group, name to
                // come out in the same order as the forward encode.
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.type)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
            }

            override fun decode(reader: ProtoReader): Experiment {
                var name: String? = null
                var group: String? = null
                var type: String? = null
                // If a tag repeats, the last value read wins, and unrecognised tags are kept as
                // unknown fields rather than dropped.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> name = ProtoAdapter.STRING.decode(reader)
                        2 -> group = ProtoAdapter.STRING.decode(reader)
                        3 -> type = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // If any required tag is missing, decode throws before an instance is built; a
                // message holding only tags 1 and 2, for example, fails on type.
                return Experiment(
                    name = name ?: throw missingRequiredFields(name, "name"),
                    group = group ?: throw missingRequiredFields(group, "group"),
                    type = type ?: throw missingRequiredFields(type, "type"),
                    unknownFields = unknownFields
                )
            }

            // Redaction clears only the unknown bytes; all three strings stay as they are.
            override fun redact(`value`: Experiment): Experiment = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Experiment> = AndroidMessage.newCreator(ADAPTER)
    }
}
