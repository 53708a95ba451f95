/*
 * Defines the required-field Protocol Buffers message that pairs a device timestamp and tracking
 * parameters with an event kind and its extras. The message is built directly or by
 * ADAPTER.decode; decode rejects input that lacks any of the four fields. Encoding goes through
 * the sub-adapters in tag order 1 to 4 and then appends any unknown bytes. The reverse writer
 * performs the same steps backwards. Redaction clears nested sensitive data through each
 * sub-adapter and drops unknown fields. Parcelling uses the same adapter through CREATOR.
 */
package io.privonor.wave.api.user_statistics.service.v1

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
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import okio.ByteString

/**
 * All four fields are non-null, so a constructed Event always holds a complete set of required
 * fields.
 */
class Event(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val device_timestamp: Timestamp,
    @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val tracking: TrackingParameters,
    @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.user_statistics.service.v1.EventType#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 2,
    )
    val type: EventType,
    @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.user_statistics.service.v1.Extras#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 3,
    )
    val extras: Extras,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<Event, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Always throws, so in Kotlin Event is built only through the constructor, copy or decode.
     */
    public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Copies every field not named, so copy(type = EventType.EVENT_TYPE_DAILY_OPEN) keeps the
     * timestamp, tracking, extras and unknown bytes.
     */
    public fun copy(
        device_timestamp: Timestamp = this.device_timestamp,
        tracking: TrackingParameters = this.tracking,
        type: EventType = this.type,
        extras: Extras = this.extras,
        unknownFields: ByteString = this.unknownFields,
    ): Event = Event(device_timestamp, tracking, type, extras, unknownFields)

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Event) return false
        // Unknown fields are compared first, so otherwise identical events that came from
        // different unrecognised input bytes are not equal.
        if (unknownFields != other.unknownFields) return false
        if (device_timestamp != other.device_timestamp) return false
        if (tracking != other.tracking) return false
        if (type != other.type) return false
        if (extras != other.extras) return false
        return true
    }

    public override fun hashCode(): Int {
        // The result is cached in the inherited field and zero means not yet computed, so a real
        // hash of zero is recomputed on each call.
        var result = hashCode
        if (result == 0) {
            // Each step multiplies the running value by 37 before adding the next field's hash, so
            // the order of the fields changes the result.
            result = unknownFields.hashCode()
            result = result * 37 + device_timestamp.hashCode()
            result = result * 37 + tracking.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + extras.hashCode()
            hashCode = result
        }
        return result
    }

    public override fun toString(): String {
        val result = mutableListOf<String>()
        // All four fields are required, so every one is printed without a null check, unlike
        // optional fields elsewhere.
        result += """device_timestamp=$device_timestamp"""
        result += """tracking=$tracking"""
        result += """type=$type"""
        result += """extras=$extras"""
        return result.joinToString(prefix = "Event{", separator = ", ", postfix = "}")
    }

    public companion object {
        @JvmField
        public val ADAPTER: ProtoAdapter<Event> = object : ProtoAdapter<Event>(
            FieldEncoding.LENGTH_DELIMITED, 
            Event::class, 
            "type.googleapis.com/user_statistics.service.v1.Event", 
            Syntax.PROTO_2, 
            null, 
            "user_statistics/service/v1/service.proto"
        ) {
            public override fun encodedSize(`value`: Event): Int {
                // The total is every tagged field plus the raw unknown bytes, and it must match
                // what encode writes so that length prefixes stay correct.
                var size = value.unknownFields.size
                size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.device_timestamp)
                size += TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking)
                size += EventType.ADAPTER.encodedSizeWithTag(3, value.type)
                size += Extras.ADAPTER.encodedSizeWithTag(4, value.extras)
                return size
            }

            public override fun encode(writer: ProtoWriter, `value`: Event) {
                // Forward encoding writes tags in ascending order and then the unknown bytes; the
                // reverse overload below must stay its mirror image.
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)  
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)  
                EventType.ADAPTER.encodeWithTag(writer, 3, value.type)  
                Extras.ADAPTER.encodeWithTag(writer, 4, value.extras)  
                writer.writeBytes(value.unknownFields)
            }

            public override fun encode(writer: ReverseProtoWriter, `value`: Event) {
                // The writer builds output back to front, so unknown bytes are written first and
                // tag 1 last, giving the same byte order as the forward encoder.
                writer.writeBytes(value.unknownFields)  
                Extras.ADAPTER.encodeWithTag(writer, 4, value.extras)  
                EventType.ADAPTER.encodeWithTag(writer, 3, value.type)  
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)  
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
            }

            // The enum value is copied unchanged since it has no nested content, while each nested
            // message goes through its own redact.
            public override fun redact(`value`: Event): Event = value.copy(
                    device_timestamp = Timestamp.ADAPTER.redact(value.device_timestamp),
                    tracking = TrackingParameters.ADAPTER.redact(value.tracking),
                    type = value.type,
                    extras = Extras.ADAPTER.redact(value.extras),
                    unknownFields = ByteString.EMPTY
                )

            public override fun decode(reader: ProtoReader): Event {
                // Fields start as null so the decoder can tell which required tags never appeared
                // before it builds the message.
                var device_timestamp: Timestamp? = null  
                var tracking: TrackingParameters? = null  
                var type: EventType? = null  
                var extras: Extras? = null  
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> device_timestamp = Timestamp.ADAPTER.decode(reader)  
                        2 -> tracking = TrackingParameters.ADAPTER.decode(reader)  
                        // An enum number that is not in EventType is kept as a varint unknown
                        // field, so it is written back on re-encode.
                        3 -> try {
                            type = EventType.ADAPTER.decode(reader)  
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // This branch leaves type null, so unless tag 3 also arrives with a
                            // known value, decode throws for the missing type below.
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        // A repeated tag 4 replaces the earlier Extras instead of merging with it,
                        // and the same holds for tags 1 and 2.
                        4 -> extras = Extras.ADAPTER.decode(reader)  
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Each missing required field raises the exception from missingRequiredFields
                // instead of producing a partly filled Event.
                return Event(
                  device_timestamp = device_timestamp ?: throw missingRequiredFields(device_timestamp, "device_timestamp"),  
                  tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),  
                  type = type ?: throw missingRequiredFields(type, "type"),  
                  extras = extras ?: throw missingRequiredFields(extras, "extras"),  
                  unknownFields = unknownFields   
                )
            }
        }

        private const val serialVersionUID: Long = 0L

        @JvmField
        public val CREATOR: Parcelable.Creator<Event> = AndroidMessage.newCreator(ADAPTER)
    }
}
