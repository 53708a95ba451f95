/*
 * Reads and writes RetrievedAd as a JSON object with response and createdAt, delegating each field
 * to an adapter made once at construction. Reading collects fields in any order, skips unknown
 * names, and builds the ad only after the object closes, so the transient json field is recomputed
 * from the response rather than read.
 */
package io.privonor.wave.ad

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import java.util.Objects

internal class RetrievedAdJsonAdapter(joshi: Moshi) : JsonAdapter<RetrievedAd?>() {
    /**
     * Index order here drives the when branches below: 0 is response, 1 is createdAt, -1 any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "createdAt")
    private val responseAdapter: JsonAdapter<RequestAdResponse?> = joshi.adapter(
        RequestAdResponse::class.java,
        emptySet(),
        "response",
    )
    private val createdAtAdapter: JsonAdapter<Long?> = joshi.adapter(Long::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): RetrievedAd {
        var response: RequestAdResponse? = null
        var createdAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    response = responseAdapter.fromJson(reader)
                    if (response == null) {
                        // An explicit JSON null is rejected at once, distinct from an absent
                        // field, which is caught after endObject.
                        throw JsonUtil.unexpectedNull("response", "response", reader)
                    }
                }
                1 -> {
                    createdAt = createdAtAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw JsonUtil.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                -1 -> {
                    // Unknown fields are dropped so payloads with extra keys still parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (response == null) {
            throw JsonUtil.missingProperty("response", "response", reader)
        }
        return if (createdAt != null) {
            RetrievedAd(
                response = response,
                createdAt = createdAt,
            )
        } else {
            throw JsonUtil.missingProperty("createdAt", "createdAt", reader)
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RetrievedAd)"
    }

    override fun toJson(writer: JsonWriter, value: RetrievedAd?) {
        // Only non-null values are written, and the json property is never emitted.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("response")
        responseAdapter.toJson(writer, value!!.response)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
