/*
 * Holds one optional unsigned 32-bit consent value of a user extension and serialises it through
 * the companion ADAPTER, which CREATOR also uses to move instances through Android Parcels.
 * Decoding keeps unrecognised tags as raw unknownFields, and encoding writes them back after the
 * consent field. equals and hashCode cover consent plus unknownFields, while toString shows only
 * consent. Changes go through copy, since instances are immutable.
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
 * User extension that holds a consent flag.
 */
@Suppress("DEPRECATION")
class UserExtFlag(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        schemaIndex = 0,
    )
    val consent: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<UserExtFlag, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers; any call throws AssertionError, so use copy or the constructor.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * An absent consent differs from an explicit 0, even though DEFAULT_CONSENT is 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UserExtFlag) return false
        if (unknownFields != other.unknownFields) return false
        if (consent != other.consent) return false
        return true
    }

    /**
     * Cached in the superclass field, where 0 means not yet computed; with consent=1 the value is
     * the unknownFields hash times 37 plus 1.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (consent?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * With consent=1 this gives "UserExtFlag{consent=1}"; with consent null it gives
     * "UserExtFlag{}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (consent != null) result += """consent=$consent"""
        return result.joinToString(prefix = "UserExtFlag{", separator = ", ", postfix = "}")
    }

    fun copy(
        consent: Int? = this.consent,
        unknownFields: ByteString = this.unknownFields,
    ): UserExtFlag = UserExtFlag(consent, unknownFields)

    companion object {
        // Neither the constructor nor decode applies this value; a missing consent stays null.
        const val DEFAULT_CONSENT: Int = 0

        @JvmField
        val ADAPTER: ProtoAdapter<UserExtFlag> = object : ProtoAdapter<UserExtFlag>(
            FieldEncoding.LENGTH_DELIMITED, 
            UserExtFlag::class, 
            "type.googleapis.com/third_party.iab.openrtb.v2.UserExtFlag", 
            Syntax.PROTO_2, 
            null, 
            "third_party/iab/openrtb/v2/ext.proto"
        ) {
            // The tagged consent size plus the raw unknown bytes; a null consent adds nothing.
            override fun encodedSize(value: UserExtFlag): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.consent)
                return size
            }

            override fun encode(writer: ProtoWriter, value: UserExtFlag) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.consent)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills from the end, so the unknown bytes go first here to end up
            // after the consent field, as in the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: UserExtFlag) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.consent)
            }

            // A repeated tag 1 keeps its last value; all other tags are kept as unknown bytes
            // returned by forEachTag.
            override fun decode(reader: ProtoReader): UserExtFlag {
                var consent: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> consent = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UserExtFlag(
                    consent = consent,
                    unknownFields = unknownFields
                )
            }

            // Keeps consent and drops only the unknown bytes.
            override fun redact(value: UserExtFlag): UserExtFlag = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Its initialiser reads ADAPTER, so it must stay declared after ADAPTER.
        @JvmField
        val CREATOR: Parcelable.Creator<UserExtFlag> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
