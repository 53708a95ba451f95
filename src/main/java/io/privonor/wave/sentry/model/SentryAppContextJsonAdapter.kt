/*
 * Converts SentryAppContext to and from a JSON object with six snake_case keys. fromJson matches
 * each name against options, decodes its value with the shared stringAdapter, and builds the
 * object only after endObject. toJson writes the same keys in the same order, so options, the when
 * branches and the write sequence must stay aligned.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

@Suppress("ClassName", "DEPRECATION", "unused")
class SentryAppContextJsonAdapter(joshi: Moshi) : JsonAdapter<SentryAppContext>() {
    /**
     * Returns the fixed text GeneratedJsonAdapter(SentryAppContext); 38 is only the builder's
     * starting capacity.
     */
    public override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("SentryAppContext").append(')')
}

    /**
     * selectName returns an index into this list, so index 3 means app_name and must match branch
     * 3 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_app_hash", "build_type", "app_identifier",
            "app_name", "app_version", "app_build")

    private val stringAdapter: JsonAdapter<String?> = joshi.adapter(String::class.java, emptySet(),
            "deviceAppHash")

    public override fun fromJson(reader: JsonReader): SentryAppContext {
        // A key absent from the JSON leaves its field null, and a repeated key keeps its last
        // value.
        var deviceAppHash: String? = null
        var buildType: String? = null
        var appIdentifier: String? = null
        var appName: String? = null
        var appVersion: String? = null
        var appBuild: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceAppHash = stringAdapter.fromJson(reader)
                1 -> buildType = stringAdapter.fromJson(reader)
                2 -> appIdentifier = stringAdapter.fromJson(reader)
                3 -> appName = stringAdapter.fromJson(reader)
                4 -> appVersion = stringAdapter.fromJson(reader)
                5 -> appBuild = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names give -1, and both name and value are skipped. For example,
                    // {"app_name":"X","extra":1} yields appName X with all other fields null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SentryAppContext(
            deviceAppHash = deviceAppHash,
            buildType = buildType,
            appIdentifier = appIdentifier,
            appName = appName,
            appVersion = appVersion,
            appBuild = appBuild
        )
    }

    public override fun toJson(writer: JsonWriter, value: SentryAppContext?) {
        if (value == null) {
            // A null top-level value throws here instead of being written.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All six names are written, whether or not their values are null; stringAdapter receives
        // the null values.
        writer.name("device_app_hash")
        stringAdapter.toJson(writer, value.deviceAppHash)
        writer.name("build_type")
        stringAdapter.toJson(writer, value.buildType)
        writer.name("app_identifier")
        stringAdapter.toJson(writer, value.appIdentifier)
        writer.name("app_name")
        stringAdapter.toJson(writer, value.appName)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("app_build")
        stringAdapter.toJson(writer, value.appBuild)
        writer.endObject()
    }
}
