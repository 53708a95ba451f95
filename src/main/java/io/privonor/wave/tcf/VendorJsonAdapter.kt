/*
 * Converts Vendor to and from JSON objects by hand, field by field. fromJson reads keys in any
 * order into local nullable variables, matching each name against the options table. It builds the
 * Vendor only after the closing brace, so required fields are checked once at the end. toJson
 * writes all eighteen fields in a fixed order through the same per-type adapters created at
 * construction. Fields of the same type share one adapter, and an instance keeps no other state
 * between calls.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Types
import io.privonor.wave.Util

internal class VendorJsonAdapter(joshi: Moshi) : JsonAdapter<Vendor>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson. Reordering or inserting a name shifts every later branch onto
     * the wrong field.
     */
    private val options = JsonReader.Options.of(
        "id", "name", "purposes", "legIntPurposes",
        "flexiblePurposes", "specialPurposes", "features",
        "specialFeatures", "cookieMaxAgeSeconds", "usesCookies",
        "cookieRefresh", "usesNonCookieAccess", "dataRetention",
        "urls", "dataDeclaration", "deviceStorageDisclosureUrl",
        "enabled", "legIntEnabled"
    )

    /**
     * Adapters are resolved once from the given Moshi. Each names one field, yet it is reused for
     * every field of the same type; intListAdapter, for instance, handles all six List<Int>
     * fields.
     */
    private val idAdapter = joshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val nameAdapter = joshi.adapter<String>(String::class.java, emptySet(), "name")
    private val intListAdapter = joshi.adapter<List<Int>>(
        Types.newParameterizedType(List::class.java, Integer::class.javaObjectType),
        emptySet(),
        "purposes"
    )
    /**
     * Uses the boxed Integer type, unlike idAdapter's primitive int, to match the nullable
     * cookieMaxAgeSeconds.
     */
    private val nullableIntAdapter = joshi.adapter<Int>(
        Integer::class.javaObjectType,
        emptySet(),
        "cookieMaxAgeSeconds"
    )
    private val booleanAdapter = joshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "usesCookies")
    private val dataRetentionAdapter = joshi.adapter<DataRetention>(DataRetention::class.java, emptySet(), "dataRetention")
    private val urlListAdapter = joshi.adapter<List<VendorURL>>(
        Types.newParameterizedType(List::class.java, VendorURL::class.java),
        emptySet(),
        "urls"
    )
    private val nullableStringAdapter = joshi.adapter<String>(
        String::class.java,
        emptySet(),
        "deviceStorageDisclosureUrl"
    )

    /**
     * Expects the reader positioned at the start of an object and leaves it just past the matching
     * end.
     */
    override fun fromJson(reader: JsonReader): Vendor {
        reader.beginObject()
        // Fields start null so that an absent key can be told apart from a supplied value.
        var id: Int? = null
        var name: String? = null
        var purposes: List<Int>? = null
        var legIntPurposes: List<Int>? = null
        var flexiblePurposes: List<Int>? = null
        var specialPurposes: List<Int>? = null
        var features: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var cookieMaxAgeSeconds: Int? = null
        var usesCookies: Boolean? = null
        var cookieRefresh: Boolean? = null
        var usesNonCookieAccess: Boolean? = null
        var dataRetention: DataRetention? = null
        var urls: List<VendorURL>? = null
        var dataDeclaration: List<Int>? = null
        var deviceStorageDisclosureUrl: String? = null
        // These two start false instead, so the input may leave them out.
        var enabled = false
        var legIntEnabled = false

        // Keys may arrive in any order. A key repeated in the input overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key present with JSON null fails here with unexpectedNull, while a
                // key that never appears fails after the loop with missingProperty.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // Optional lists and objects accept null and stay null when their key is absent.
                2 -> purposes = intListAdapter.fromJson(reader)
                3 -> legIntPurposes = intListAdapter.fromJson(reader)
                4 -> flexiblePurposes = intListAdapter.fromJson(reader)
                5 -> specialPurposes = intListAdapter.fromJson(reader)
                6 -> features = intListAdapter.fromJson(reader)
                7 -> specialFeatures = intListAdapter.fromJson(reader)
                8 -> cookieMaxAgeSeconds = nullableIntAdapter.fromJson(reader)
                9 -> usesCookies = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "usesCookies",
                    "usesCookies",
                    reader
                )
                10 -> cookieRefresh = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cookieRefresh",
                    "cookieRefresh",
                    reader
                )
                11 -> usesNonCookieAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "usesNonCookieAccess",
                    "usesNonCookieAccess",
                    reader
                )
                12 -> dataRetention = dataRetentionAdapter.fromJson(reader)
                13 -> urls = urlListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls", reader)
                14 -> dataDeclaration = intListAdapter.fromJson(reader)
                15 -> deviceStorageDisclosureUrl = nullableStringAdapter.fromJson(reader)
                // enabled and legIntEnabled may be absent and keep false, but an explicit null
                // still throws.
                16 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                17 -> legIntEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("legIntEnabled", "legIntEnabled", reader)
                else -> {
                    // selectName gave -1 for a name not in options. The name and its whole value,
                    // nested objects or arrays included, are skipped, so unknown keys are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before the Vendor is built, leaving the reader after this
        // object.
        reader.endObject()

        // Required fields are checked here in argument order. For example, input with only id and
        // name throws missingProperty for usesCookies, the first required field still null.
        return Vendor(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            purposes = purposes,
            legIntPurposes = legIntPurposes,
            flexiblePurposes = flexiblePurposes,
            specialPurposes = specialPurposes,
            features = features,
            specialFeatures = specialFeatures,
            cookieMaxAgeSeconds = cookieMaxAgeSeconds,
            usesCookies = usesCookies ?: throw Util.missingProperty("usesCookies", "usesCookies", reader),
            cookieRefresh = cookieRefresh ?: throw Util.missingProperty("cookieRefresh", "cookieRefresh", reader),
            usesNonCookieAccess = usesNonCookieAccess
                ?: throw Util.missingProperty("usesNonCookieAccess", "usesNonCookieAccess", reader),
            dataRetention = dataRetention,
            urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
            dataDeclaration = dataDeclaration,
            deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
            enabled = enabled,
            legIntEnabled = legIntEnabled
        )
    }

    /**
     * A null Vendor is refused rather than written as JSON null. Callers needing null support wrap
     * the adapter with nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: Vendor?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Every field is written, nullable ones included, in the same order as options. How a null
        // value appears in the output is left to the writer and the field adapter.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("purposes")
        intListAdapter.toJson(writer, value.purposes)
        writer.name("legIntPurposes")
        intListAdapter.toJson(writer, value.legIntPurposes)
        writer.name("flexiblePurposes")
        intListAdapter.toJson(writer, value.flexiblePurposes)
        writer.name("specialPurposes")
        intListAdapter.toJson(writer, value.specialPurposes)
        writer.name("features")
        intListAdapter.toJson(writer, value.features)
        writer.name("specialFeatures")
        intListAdapter.toJson(writer, value.specialFeatures)
        writer.name("cookieMaxAgeSeconds")
        nullableIntAdapter.toJson(writer, value.cookieMaxAgeSeconds)
        writer.name("usesCookies")
        booleanAdapter.toJson(writer, value.usesCookies)
        writer.name("cookieRefresh")
        booleanAdapter.toJson(writer, value.cookieRefresh)
        writer.name("usesNonCookieAccess")
        booleanAdapter.toJson(writer, value.usesNonCookieAccess)
        writer.name("dataRetention")
        dataRetentionAdapter.toJson(writer, value.dataRetention)
        writer.name("urls")
        urlListAdapter.toJson(writer, value.urls)
        writer.name("dataDeclaration")
        intListAdapter.toJson(writer, value.dataDeclaration)
        writer.name("deviceStorageDisclosureUrl")
        nullableStringAdapter.toJson(writer, value.deviceStorageDisclosureUrl)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("legIntEnabled")
        booleanAdapter.toJson(writer, value.legIntEnabled)
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the adapted type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Vendor)"
}
