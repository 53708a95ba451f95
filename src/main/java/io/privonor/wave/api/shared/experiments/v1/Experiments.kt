/*
 * Holds a protobuf message with an optional integer partition, an ordered list of Experiment
 * messages and the bytes of any unknown tags. The ADAPTER in its companion converts it to and from
 * protobuf bytes and, through CREATOR, Android parcels. decode gathers fields into locals and
 * calls the constructor. Encoding, size, equality, hashing and redaction read the stored fields
 * back.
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
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

public class Experiments(
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 0
    )
    public val partition: Int? = null,
    list: List<Experiment> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Experiments, Nothing>(ADAPTER, unknownFields) {
    /**
     * The list parameter is not stored as given. immutableCopyOf is applied to it with the field
     * name passed along, so decode can hand over its own mutable list.
     */
    @WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.experiments.v1.Experiment#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 1
    )
    public val list: List<Experiment> = immutableCopyOf("list", list)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws, so there is no builder path. New values come from the constructor or copy.
     */
    public override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Element order in list counts, and differing unknownFields alone make two messages unequal.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Experiments) return false
        if (unknownFields != other.unknownFields) return false
        if (partition != other.partition) return false
        if (list != other.list) return false
        return true
    }

    /**
     * The hash is computed once and kept in the inherited hashCode field, where 0 means not yet
     * computed. With partition 3 the result is (u*37 + 3)*37 + the list hash, where u is the
     * unknownFields hash.
     */
    public override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (partition?.hashCode() ?: 0)
            result = result * 37 + list.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * A null partition and an empty list are skipped. Partition 5 with no experiments prints
     * Experiments{partition=5}.
     */
    public override fun toString(): String {
        val result = mutableListOf<String>()
        if (partition != null) result += """partition=$partition"""
        if (list.isNotEmpty()) result += """list=$list"""
        return result.joinToString(prefix = "Experiments{", separator = ", ", postfix = "}")
    }

    public fun copy(
        partition: Int? = this.partition,
        list: List<Experiment> = this.list,
        unknownFields: ByteString = this.unknownFields
    ): Experiments = Experiments(partition, list, unknownFields)

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<Experiments> = object :
            ProtoAdapter<Experiments>(
            FieldEncoding.LENGTH_DELIMITED, 
            Experiments::class, 
            "type.googleapis.com/shared.experiments.v1.Experiments", 
            Syntax.PROTO_2, 
            null, 
            "shared/experiments/v1/experiments.proto"
        ) {
            // The size must agree with what encode writes, since enclosing messages use it for
            // length prefixes. A partition of 1 adds 2 bytes: one key byte for tag 1 and one
            // varint byte.
            override fun encodedSize(`value`: Experiments): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.partition)
                size += Experiment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.list)
                return size
            }

            override fun encode(writer: ProtoWriter, `value`: Experiments) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.partition)
                Experiment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.list)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds from the end, so fields go in opposite order to yield the
            // same bytes as the forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: Experiments) {
                writer.writeBytes(value.unknownFields)
                Experiment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.list)
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.partition)
            }

            // If tag 1 appears more than once, the last value wins. Each tag 2 entry is appended
            // in arrival order.
            override fun decode(reader: ProtoReader): Experiments {
                var partition: Int? = null
                val list = mutableListOf<Experiment>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> partition = ProtoAdapter.INT32.decode(reader)
                        2 -> list.add(Experiment.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Experiments(
                    partition = partition,
                    list = list,
                    unknownFields = unknownFields
                )
            }

            // Keeps partition, redacts each Experiment through its own adapter and drops unknown
            // bytes.
            override fun redact(`value`: Experiments): Experiments = value.copy(
                list = value.list.redactElements(Experiment.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Experiments> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
