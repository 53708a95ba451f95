/*
 * Holds a reward amount and currency as an immutable proto2 message and moves it to and from
 * protobuf bytes and Android parcels. ADAPTER does the byte work. Its encode overloads and
 * encodedSize write tag 1, tag 2 and then any retained unknown bytes, and decode reads them back
 * while keeping unrecognised tags. Any change to the fields must be mirrored in equals, hashCode,
 * toString, copy and every adapter method.
 */
package io.privonor.wave.api.shared.reward.v1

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

class Reward(
    /**
     * Required: The amount of the granted reward.
     */
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val amount: Float,
    /**
     * Required: The currency of the granted reward.
     */
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        schemaIndex = 1,
    )
    val currency: String,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Reward, Nothing>(
    ADAPTER, unknownFields
) {
    /**
     * Equality also covers the retained unknown bytes, so a decoded Reward carrying an extra tag
     * differs from one built in code with the same amount and currency.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Reward) return false
        if (unknownFields != other.unknownFields) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        return true
    }

    override fun hashCode(): Int {
        // super.hashCode caches the result, with 0 meaning not yet computed; a hash that happens
        // to come out as 0 is simply recomputed on each call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + amount.hashCode()
            result = result * 37 + currency.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """amount=$amount"""
        result += """currency=${sanitize(currency)}"""
        return result.joinToString(prefix = "Reward{", separator = ", ", postfix = "}")
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")

    fun copy(
        amount: Float = this.amount,
        currency: String = this.currency,
        unknownFields: ByteString = this.unknownFields
    ): Reward = Reward(amount, currency, unknownFields)
    
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Reward> = object : ProtoAdapter<Reward>(
            FieldEncoding.LENGTH_DELIMITED, 
            Reward::class, 
            "type.googleapis.com/shared.reward.v1.Reward", 
            Syntax.PROTO_2, 
            null, 
            "shared/reward/v1/reward.proto"
        ) {
            // Must match encode byte for byte. For currency "USD" and no unknown bytes, tag 1
            // takes a 1-byte key plus 4 fixed bytes and tag 2 takes a 1-byte key, 1 length byte
            // and 3 UTF-8 bytes, 10 in all.
            override fun encodedSize(value: Reward): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.amount)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.currency)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Reward) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.amount)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.currency)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: Reward) {
                // The reverse writer fills its output from the end, so writing the unknown bytes
                // first and tag 1 last yields the forward order: tag 1, tag 2, unknown bytes.
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.currency)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.amount)
            }

            override fun decode(reader: ProtoReader): Reward {
                var amount: Float? = null
                var currency: String? = null
                // Tags not matched below are read into the returned unknownFields; if a known tag
                // repeats, its last value wins.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> amount = ProtoAdapter.FLOAT.decode(reader)
                        2 -> currency = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A stream missing either tag, for example one holding only the currency, throws
                // here rather than returning a partial Reward.
                return Reward(
                    amount = amount ?: throw missingRequiredFields(amount, "amount"),
                    currency = currency ?: throw missingRequiredFields(currency, "currency"),
                    unknownFields = unknownFields
                )
            }

            // No field is marked redacted, so redaction keeps amount and currency and drops only
            // the unknown bytes.
            override fun redact(value: Reward): Reward = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Reward> = AndroidMessage.newCreator(ADAPTER)
        
        private const val serialVersionUID: Long = 0L
    }
}
