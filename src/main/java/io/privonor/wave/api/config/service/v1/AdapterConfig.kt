/*
 * Holds an optional, proto2 configuration entry made of an enum-typed name, two strings and a
 * 64-bit timeout, and converts it to and from protobuf bytes and Android Parcels. Every field is
 * nullable: a null field is skipped when encoding, and an absent tag decodes to null. The
 * companion ADAPTER carries out sizing, forward and reverse encoding, decoding and redaction.
 * CREATOR reuses ADAPTER for parcelling. Unrecognised tags, and enum numbers that AdvancedBidding
 * does not know, are kept in unknownFields and written back on encode.
 */
package io.privonor.wave.api.config.service.v1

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

import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding

import kotlin.DeprecationLevel

import okio.ByteString

class AdapterConfig(
    @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding#ADAPTER",
        schemaIndex = 0,
    )
    val name: AdvancedBidding? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1,
    )
    val app_id: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
    )
    val extra: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 3,
    )
    val init_timeout: Long? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<AdapterConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Compares unknown bytes first and then each field, so a null field only equals another null
     * field.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AdapterConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (name != other.name) return false
        if (app_id != other.app_id) return false
        if (extra != other.extra) return false
        if (init_timeout != other.init_timeout) return false
        return true
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not computed. A null field adds 0
     * before the next multiply by 37.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (name?.hashCode() ?: 0)
            result = result * 37 + (app_id?.hashCode() ?: 0)
            result = result * 37 + (extra?.hashCode() ?: 0)
            result = result * 37 + (init_timeout?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null fields are omitted entirely, and both strings pass through sanitize before they are
     * embedded in the text.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (name != null) result += "name=$name"
        if (app_id != null) result += "app_id=${sanitize(app_id)}"
        if (extra != null) result += "extra=${sanitize(extra)}"
        if (init_timeout != null) result += "init_timeout=$init_timeout"
        return result.joinToString(prefix = "AdapterConfig{", separator = ", ", postfix = "}")
    }

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Arguments left out keep the current values, so copy(app_id = null) clears only that field.
     */
    fun copy(
        name: AdvancedBidding? = this.name,
        app_id: String? = this.app_id,
        extra: String? = this.extra,
        init_timeout: Long? = this.init_timeout,
        unknownFields: ByteString = this.unknownFields,
    ): AdapterConfig = AdapterConfig(name, app_id, extra, init_timeout, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<AdapterConfig> = object :
                ProtoAdapter<AdapterConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            AdapterConfig::class,
            "type.googleapis.com/config.service.v1.AdapterConfig",
            Syntax.PROTO_2,
            null,
            "config/service/v1/service.proto"
        ) {
            // A null field contributes 0 bytes because nothing is written for it, which matches
            // encode skipping it.
            override fun encodedSize(`value`: AdapterConfig): Int {
                var size = value.unknownFields.size
                size += AdvancedBidding.ADAPTER.encodedSizeWithTag(1, value.name)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.extra)
                size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.init_timeout)
                return size
            }

            // Null fields produce no bytes, so an absent field stays absent rather than being
            // written as a default.
            override fun encode(writer: ProtoWriter, `value`: AdapterConfig) {
                AdvancedBidding.ADAPTER.encodeWithTag(writer, 1, value.name)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extra)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.init_timeout)
                writer.writeBytes(value.unknownFields)
            }

            // Runs in the reverse order of the forward encode because the reverse writer prepends,
            // and the resulting bytes are identical.
            override fun encode(writer: ReverseProtoWriter, `value`: AdapterConfig) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.init_timeout)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extra)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id)
                AdvancedBidding.ADAPTER.encodeWithTag(writer, 1, value.name)
            }

            // A tag seen more than once keeps its last value.
            override fun decode(reader: ProtoReader): AdapterConfig {
                var name: AdvancedBidding? = null
                var app_id: String? = null
                var extra: String? = null
                var init_timeout: Long? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If the wire holds an enum number that AdvancedBidding does not define,
                        // name stays null and the raw number is stored as an unknown VARINT under
                        // tag 1. Re-encoding then emits that number again.
                        1 -> try {
                            name = AdvancedBidding.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        2 -> app_id = ProtoAdapter.STRING.decode(reader)
                        3 -> extra = ProtoAdapter.STRING.decode(reader)
                        4 -> init_timeout = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // No field is required, so missing tags just become nulls and decoding never fails
                // for absent data.
                return AdapterConfig(
                    name = name,
                    app_id = app_id,
                    extra = extra,
                    init_timeout = init_timeout,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are cleared. The strings, the timeout and the enum name pass
            // through unchanged.
            override fun redact(`value`: AdapterConfig): AdapterConfig = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L

        // Parcels carry the same protobuf bytes that ADAPTER produces.
        @JvmField
        val CREATOR: Parcelable.Creator<AdapterConfig> = AndroidMessage.newCreator(ADAPTER)
    }
}
