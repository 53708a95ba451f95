/*
 * Converts BillingRepository.PendingRequestInfo to and from a JSON object keyed request and
 * adRevenue, passing each field to an adapter obtained from the given Moshi. Reading walks the
 * object once, fills locals and records in a bit mask whether adRevenue appeared. The mask then
 * picks either the plain constructor or a reflective one that fills any omitted parameter with its
 * Kotlin default. Writing emits both keys in a fixed order.
 */
package io.privonor.wave.repo

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import java.lang.reflect.Constructor

internal class BillingRepository_PendingRequestInfoJsonAdapter(
    joshi: Moshi
) : JsonAdapter<BillingRepository.PendingRequestInfo>() {
    /**
     * The order here fixes the indexes that selectName returns: 0 is request and 1 is adRevenue.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request", "adRevenue")
    private val requestAdapter: JsonAdapter<NotifyRequest> =
        joshi.adapter(NotifyRequest::class.java, emptySet(), "request")
    private val adRevenueAdapter: JsonAdapter<Double?> =
        joshi.adapter(Double::class.javaObjectType, emptySet(), "adRevenue")

    /**
     * Found on the first read that lacks adRevenue and reused afterwards, so the reflective lookup
     * is not repeated.
     */
    @Volatile
    private var cachedConstructor: Constructor<BillingRepository.PendingRequestInfo>? = null
    override fun toString(): String {
        val sb = StringBuilder(58)
        sb.append("GeneratedJsonAdapter(").append("BillingRepository.PendingRequestInfo").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): BillingRepository.PendingRequestInfo {
        reader.beginObject()
        // Bit mask of parameters that still take their default value
        var i = -1
        var request: NotifyRequest? = null
        var adRevenue: Double? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, so extra fields are
            // ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but JSON-null request fails here, while an absent one fails later
                    // as a missing property.
                    request = requestAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("request", "request", reader)
                }
                1 -> {
                    adRevenue = adRevenueAdapter.fromJson(reader)
                    // Clears bit 1, so -1 and -3 gives -3, marking adRevenue as supplied even when
                    // its value is null.
                    i = i and -3
                }
                else -> {}
            }
        }
        reader.endObject()
        // If adRevenue was present, i is -3 and the direct constructor is used; if it was absent,
        // i stays -1 and the default-filling path below runs.
        if (i == -3) {
            return BillingRepository.PendingRequestInfo(
                request ?: throw Util.missingProperty("request", "request", reader),
                adRevenue
            )
        }
        // The extra Int and marker parameters match Kotlin's default-argument constructor, which
        // reads the mask in args[2].
        val constructor = cachedConstructor
            ?: BillingRepository.PendingRequestInfo::class.java.getDeclaredConstructor(
                NotifyRequest::class.java, Double::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER!!
            ).also { cachedConstructor = it }
        val args = arrayOfNulls<Any>(4)
        args[0] = request ?: throw Util.missingProperty("request", "request", reader)
        args[1] = adRevenue
        args[2] = i
        args[3] = null
        return constructor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value: BillingRepository.PendingRequestInfo?) {
        // Null values are rejected, so nullable use needs a null-safe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("request")
            requestAdapter.toJson(writer, value.request)
            writer.name("adRevenue")
            adRevenueAdapter.toJson(writer, value.adRevenue)
            writer.endObject()
        }
    }
}
