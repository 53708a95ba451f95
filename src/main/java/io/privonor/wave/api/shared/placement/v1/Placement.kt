/*
 * Defines a placement protobuf message with a required id and type and optional name and reward,
 * plus the adapter that encodes and decodes it. encodedSize, both encode methods and decode walk
 * the same four tags, while bytes of unrecognized tags stay in unknownFields so a
 * decode-then-encode round trip keeps them. The Parcelable creator reuses that adapter.
 */
package io.privonor.wave.api.shared.placement.v1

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
import io.privonor.wave.api.shared.reward.v1.Reward
import okio.ByteString

/**
 * Equality, hashing and encoding all include unknownFields, so equal fields with different
 * preserved bytes make unequal messages.
 */
class Placement(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    public val id: String,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.placement.v1.PlacementType#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    public val type: PlacementType,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
    )
    public val name: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.reward.v1.Reward#ADAPTER",
        schemaIndex = 3,
    )
    public val reward: Reward? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Placement, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws, because this message has no builder; make changed instances with copy
     * instead.
     */
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Placement) return false
        if (unknownFields != other.unknownFields) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (reward != other.reward) return false
        return true
    }

    public override fun hashCode(): Int {
        // super.hashCode caches the result, with 0 meaning not yet computed; a combined hash that
        // happens to be 0 is simply recomputed on each call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + id.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + (name?.hashCode() ?: 0)
            result = result * 37 + (reward?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    public override fun toString(): String {
        val result = mutableListOf<String>()
        // id and name pass through Internal.sanitize before joining, and absent optional fields
        // are left out, giving for example Placement{id=a, type=BANNER}.
        result += """id=${sanitize(id)}"""
        result += """type=$type"""
        if (name != null) result += """name=${sanitize(name)}"""
        if (reward != null) result += """reward=$reward"""
        return result.joinToString(prefix = "Placement{", separator = ", ", postfix = "}")
    }

    /**
     * Any argument left out keeps the current value, so copy(name = null) clears only the name.
     */
    public fun copy(
        id: String = this.id,
        type: PlacementType = this.type,
        name: String? = this.name,
        reward: Reward? = this.reward,
        unknownFields: ByteString = this.unknownFields,
    ): Placement = Placement(id, type, name, reward, unknownFields)

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<Placement> = object : ProtoAdapter<Placement>(
            FieldEncoding.LENGTH_DELIMITED, 
            Placement::class, 
            "type.googleapis.com/shared.placement.v1.Placement", 
            Syntax.PROTO_2, 
            null, 
            "shared/placement/v1/placement.proto"
        ) {
            public override fun encodedSize(`value`: Placement): Int {
                // Starts from the preserved unknown bytes; null optional fields add nothing, so
                // the size matches what encode writes.
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                size += PlacementType.ADAPTER.encodedSizeWithTag(2, value.type)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
                size += Reward.ADAPTER.encodedSizeWithTag(4, value.reward)
                return size
            }

            public override fun encode(writer: ProtoWriter, `value`: Placement): Unit {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
                PlacementType.ADAPTER.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name)
                Reward.ADAPTER.encodeWithTag(writer, 4, value.reward)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds output from the end, so fields go in opposite order to
            // give the same byte layout as the forward encode.
            public override fun encode(writer: ReverseProtoWriter, `value`: Placement): Unit {
                writer.writeBytes(value.unknownFields)
                Reward.ADAPTER.encodeWithTag(writer, 4, value.reward)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name)
                PlacementType.ADAPTER.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
            }

            public override fun decode(reader: ProtoReader): Placement {
                // Locals start null so missing required fields can be detected after the loop; a
                // repeated tag overwrites the earlier value, so the last one wins.
                var id: String? = null
                var type: PlacementType? = null
                var name: String? = null
                var reward: Reward? = null
                val unknownFields = reader.forEachTag { tag ->
                when (tag) {
                    1 -> id = ProtoAdapter.STRING.decode(reader)
                    // A type number with no PlacementType constant, such as 7, is kept as a varint
                    // unknown field rather than failing the decode.
                    2 -> try {
                        type = PlacementType.ADAPTER.decode(reader)
                    } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                        reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                    }
                    3 -> name = ProtoAdapter.STRING.decode(reader)
                    4 -> reward = Reward.ADAPTER.decode(reader)
                    else -> reader.readUnknownField(tag)
                }
                }
                // A message lacking id or type, including one whose only type value was unknown,
                // throws here instead of building a partial Placement.
                return Placement(
                    id = id ?: throw missingRequiredFields(id, "id"),
                    type = type ?: throw missingRequiredFields(type, "type"),
                    name = name,
                    reward = reward,
                    unknownFields = unknownFields
                )
            }

            // Redacting recursively redacts the reward and drops unknown bytes, while id, type and
            // name are kept as is.
            public override fun redact(`value`: Placement): Placement = value.copy(
                reward = value.reward?.let(Reward.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L

        // Parcels an instance by encoding it with ADAPTER, so parceling and the binary format stay
        // in step.
        @JvmField
        public val CREATOR: Parcelable.Creator<Placement> = AndroidMessage.newCreator(ADAPTER)
    }
}
