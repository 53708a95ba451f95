/*
 * Converts SentryDeviceContext to and from a JSON object with snake_case keys. The init block
 * builds the key table and one delegate adapter per value type from the supplied joshi instance.
 * fromJson matches each incoming key to its index in that table and keeps the value in a local; it
 * builds the object only after the whole JSON object is read. toJson writes all twenty-five keys
 * in a fixed order. The key table order, the when branch numbers in fromJson and the constructor
 * parameters must stay aligned.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

/**
 * The joshi instance must be able to supply adapters for String, Int, Double, Boolean and Long;
 * those lookups happen once, in init, and the delegates are reused for every call.
 */
internal class SentryDeviceContextJsonAdapter(joshi: Moshi) :
    JsonAdapter<SentryDeviceContext>() {
    /**
     * Key table built in init; its order fixes the numbers that selectName returns and that
     * fromJson matches.
     */
    private val options: JsonReader.Options
    /**
     * Used only for the non-null name property, so a null it returns is rejected in fromJson.
     */
    private val nameAdapter: JsonAdapter<String>
    private val stringAdapter: JsonAdapter<String?>
    /**
     * Like booleanAdapter and longAdapter, this is looked up with the boxed class so its declared
     * type can carry null.
     */
    private val doubleAdapter: JsonAdapter<Double?>
    private val intAdapter: JsonAdapter<Int>
    private val booleanAdapter: JsonAdapter<Boolean?>
    private val longAdapter: JsonAdapter<Long?>
    private val integerAdapter: JsonAdapter<Int?>
    /**
     * Each field is first collected into a nullable local because keys may arrive in any order,
     * and the required ones can only be checked once the object ends.
     */
    override fun fromJson(reader: JsonReader): SentryDeviceContext {
        var name: String? = null
        var family: String? = null
        var model: String? = null
        var modelId: String? = null
        var arch: String? = null
        var batteryLevel: Double? = null
        var manufacturer: String? = null
        var screenResolution: String? = null
        var screenHeightPixels: Int? = null
        var screenWidthPixels: Int? = null
        var online: Boolean? = null
        var charging: Boolean? = null
        var simulator: Boolean? = null
        var memorySize: Long? = null
        var freeMemory: Long? = null
        var usableMemory: Long? = null
        var storageSize: Long? = null
        var freeStorage: Long? = null
        var externalStorageSize: Long? = null
        var externalFreeStorage: Long? = null
        var bootTime: String? = null
        var timezone: String? = null
        var language: String? = null
        var processorCount: Int? = null
        var deviceType: String? = null
        // Expects the next token to be an object start; nested values are left to the delegate
        // adapters.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the position of the current key in options, or -1 when the key is
            // not listed; for example "screen_height_pixels" is the ninth entry, so it yields 8. A
            // key seen twice is simply read again, so its last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader)
                    // An explicit JSON null for name fails right here, reporting the JSON key,
                    // rather than waiting for the missing-property check after the loop.
                    name ?: throw JsonUtil.unexpectedNull("name", "name", reader)
                }

                1 -> {
                    // Nullable fields accept an explicit null and keep it, which leaves the field
                    // just as if the key were absent.
                    family = stringAdapter.fromJson(reader)
                }

                2 -> {
                    model = stringAdapter.fromJson(reader)
                }

                3 -> {
                    modelId = stringAdapter.fromJson(reader)
                }

                4 -> {
                    arch = stringAdapter.fromJson(reader)
                }

                5 -> {
                    batteryLevel = doubleAdapter.fromJson(reader)
                }

                6 -> {
                    manufacturer = stringAdapter.fromJson(reader)
                }

                7 -> {
                    screenResolution = stringAdapter.fromJson(reader)
                }

                8 -> {
                    screenHeightPixels = intAdapter.fromJson(reader)
                    // The same early rejection of an explicit null as for name applies to both
                    // required screen sizes.
                    screenHeightPixels ?: throw JsonUtil.unexpectedNull(
                        "screenHeightPixels", "screen_height_pixels", reader
                    )
                }

                9 -> {
                    screenWidthPixels = intAdapter.fromJson(reader)
                    screenWidthPixels ?: throw JsonUtil.unexpectedNull(
                        "screenWidthPixels", "screen_width_pixels", reader
                    )
                }

                10 -> {
                    online = booleanAdapter.fromJson(reader)
                }

                11 -> {
                    charging = booleanAdapter.fromJson(reader)
                }

                12 -> {
                    simulator = booleanAdapter.fromJson(reader)
                }

                13 -> {
                    memorySize = longAdapter.fromJson(reader)
                }

                14 -> {
                    freeMemory = longAdapter.fromJson(reader)
                }

                15 -> {
                    usableMemory = longAdapter.fromJson(reader)
                }

                16 -> {
                    storageSize = longAdapter.fromJson(reader)
                }

                17 -> {
                    freeStorage = longAdapter.fromJson(reader)
                }

                18 -> {
                    externalStorageSize = longAdapter.fromJson(reader)
                }

                19 -> {
                    externalFreeStorage = longAdapter.fromJson(reader)
                }

                20 -> {
                    bootTime = stringAdapter.fromJson(reader)
                }

                21 -> {
                    timezone = stringAdapter.fromJson(reader)
                }

                22 -> {
                    language = stringAdapter.fromJson(reader)
                }

                23 -> {
                    processorCount = integerAdapter.fromJson(reader)
                }

                24 -> {
                    deviceType = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the key and its value are consumed so the reader stands at the next
                    // key; without skipValue the next selectName would meet a value where it
                    // expects a key.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so a missing-property error comes only
        // after the whole object has been consumed.
        reader.endObject()
        // A required key that never appeared makes its elvis throw missingProperty; for input
        // holding only name and screen_width_pixels, screenHeightPixels is still null here and
        // construction fails on that property.
        val result = SentryDeviceContext(
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            family = family,
            model = model,
            modelId = modelId,
            arch = arch,
            batteryLevel = batteryLevel,
            manufacturer = manufacturer,
            screenResolution = screenResolution,
            screenHeightPixels = screenHeightPixels ?: throw JsonUtil.missingProperty(
                "screenHeightPixels", "screen_height_pixels", reader
            ),
            screenWidthPixels = screenWidthPixels ?: throw JsonUtil.missingProperty(
                "screenWidthPixels", "screen_width_pixels", reader
            ),
            online = online,
            charging = charging,
            simulator = simulator,
            memorySize = memorySize,
            freeMemory = freeMemory,
            usableMemory = usableMemory,
            storageSize = storageSize,
            freeStorage = freeStorage,
            externalStorageSize = externalStorageSize,
            externalFreeStorage = externalFreeStorage,
            bootTime = bootTime,
            timezone = timezone,
            language = language,
            processorCount = processorCount,
            deviceType = deviceType,
        )
        return result
    }

    /**
     * Writes every key, including those whose value is null, through the same delegate that
     * fromJson uses for it, so keys and value types match on both sides.
     */
    override fun toJson(writer: JsonWriter, value: SentryDeviceContext?) {
        // A null object is refused with NullPointerException; callers that must write null have to
        // wrap the adapter as the message describes.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The write order is fixed here; reading does not depend on it, since fromJson accepts
        // keys in any order.
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("family")
        stringAdapter.toJson(writer, value.family)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("model_id")
        stringAdapter.toJson(writer, value.modelId)
        writer.name("arch")
        stringAdapter.toJson(writer, value.arch)
        writer.name("battery_level")
        doubleAdapter.toJson(writer, value.batteryLevel)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value.manufacturer)
        writer.name("screen_resolution")
        stringAdapter.toJson(writer, value.screenResolution)
        writer.name("screen_height_pixels")
        intAdapter.toJson(writer, value.screenHeightPixels)
        writer.name("screen_width_pixels")
        intAdapter.toJson(writer, value.screenWidthPixels)
        writer.name("online")
        booleanAdapter.toJson(writer, value.online)
        writer.name("charging")
        booleanAdapter.toJson(writer, value.charging)
        writer.name("simulator")
        booleanAdapter.toJson(writer, value.simulator)
        writer.name("memory_size")
        longAdapter.toJson(writer, value.memorySize)
        writer.name("free_memory")
        longAdapter.toJson(writer, value.freeMemory)
        writer.name("usable_memory")
        longAdapter.toJson(writer, value.usableMemory)
        writer.name("storage_size")
        longAdapter.toJson(writer, value.storageSize)
        writer.name("free_storage")
        longAdapter.toJson(writer, value.freeStorage)
        writer.name("external_storage_size")
        longAdapter.toJson(writer, value.externalStorageSize)
        writer.name("external_free_storage")
        longAdapter.toJson(writer, value.externalFreeStorage)
        writer.name("boot_time")
        stringAdapter.toJson(writer, value.bootTime)
        writer.name("timezone")
        stringAdapter.toJson(writer, value.timezone)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("processor_count")
        integerAdapter.toJson(writer, value.processorCount)
        writer.name("device_type")
        stringAdapter.toJson(writer, value.deviceType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is the exact length of the result: 21 characters for the prefix with its
        // opening parenthesis, 19 for the class name and 1 for the closing parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("SentryDeviceContext").append(')')
        }
    }

    /**
     * Runs once per adapter instance and assigns every val declared above before any read or write
     * can happen.
     */
    init {
        // Entry i here must match branch i in fromJson; inserting a key in the middle without
        // renumbering the branches would store later values into the wrong fields.
        val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "family",
            "model",
            "model_id",
            "arch",
            "battery_level",
            "manufacturer",
            "screen_resolution",
            "screen_height_pixels",
            "screen_width_pixels",
            "online",
            "charging",
            "simulator",
            "memory_size",
            "free_memory",
            "usable_memory",
            "storage_size",
            "free_storage",
            "external_storage_size",
            "external_free_storage",
            "boot_time",
            "timezone",
            "language",
            "processor_count",
            "device_type"
        )
        this.options = options
        val nameAdapter: JsonAdapter<String> =
            joshi.adapter(String::class.java, emptySet(), "name")
        this.nameAdapter = nameAdapter
        val stringAdapter: JsonAdapter<String?> =
            joshi.adapter(String::class.java, emptySet(), "family")
        this.stringAdapter = stringAdapter
        val doubleAdapter: JsonAdapter<Double?> =
            joshi.adapter(Double::class.javaObjectType, emptySet(), "batteryLevel")
        this.doubleAdapter = doubleAdapter
        val intAdapter: JsonAdapter<Int> =
            joshi.adapter(Int::class.java, emptySet(), "screenHeightPixels")
        this.intAdapter = intAdapter
        val booleanAdapter: JsonAdapter<Boolean?> =
            joshi.adapter(Boolean::class.javaObjectType, emptySet(), "online")
        this.booleanAdapter = booleanAdapter
        val longAdapter: JsonAdapter<Long?> =
            joshi.adapter(Long::class.javaObjectType, emptySet(), "memorySize")
        this.longAdapter = longAdapter
        val integerAdapter: JsonAdapter<Int?> =
            joshi.adapter(Int::class.javaObjectType, emptySet(), "processorCount")
        this.integerAdapter = integerAdapter
    }
}
