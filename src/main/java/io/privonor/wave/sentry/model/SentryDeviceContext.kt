/*
 * Holds the device description for an event, either filled field by field or copied in one step
 * from a ProfileValues source. The FieldOption names match the snake_case keys that
 * SentryDeviceContextJsonAdapter reads and writes. Properties without that annotation use their
 * own names as keys.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass
import io.privonor.wave.ProfileValues

/**
 * Only name, screenHeightPixels and screenWidthPixels are non-null; every other property may be
 * null. When reading, the adapter treats a missing or null value for any of those three as an
 * error.
 */
@JsonClass
data class SentryDeviceContext(
    internal val name: String,
    internal val family: String?,
    internal val model: String?,
    @FieldOption(name = "model_id") internal val modelId: String?,
    internal val arch: String?,
    @FieldOption(name = "battery_level") internal val batteryLevel: Double?,
    internal val manufacturer: String?,
    @FieldOption(name = "screen_resolution") internal val screenResolution: String?,
    @FieldOption(name = "screen_height_pixels") internal val screenHeightPixels: Int,
    @FieldOption(name = "screen_width_pixels") internal val screenWidthPixels: Int,
    internal val online: Boolean?,
    internal val charging: Boolean?,
    internal val simulator: Boolean?,
    @FieldOption(name = "memory_size") internal val memorySize: Long?,
    @FieldOption(name = "free_memory") internal val freeMemory: Long?,
    @FieldOption(name = "usable_memory") internal val usableMemory: Long?,
    @FieldOption(name = "storage_size") internal val storageSize: Long?,
    @FieldOption(name = "free_storage") internal val freeStorage: Long?,
    @FieldOption(name = "external_storage_size") internal val externalStorageSize: Long?,
    @FieldOption(name = "external_free_storage") internal val externalFreeStorage: Long?,
    @FieldOption(name = "boot_time") internal val bootTime: String?,
    internal val timezone: String?,
    internal val language: String?,
    @FieldOption(name = "processor_count") internal val processorCount: Int?,
    @FieldOption(name = "device_type") internal val deviceType: String?,
) {

    // Arguments are passed by position, so each ProfileValues property lands in the parameter at
    // the same place in the primary constructor: model becomes name, brand becomes family,
    // deviceModel becomes model, buildId becomes modelId and maxMemory becomes usableMemory.
    // Reordering or inserting a primary constructor parameter shifts these bindings without a
    // compile error wherever the types still line up, as in the runs of String? or Long?
    // parameters.
    constructor(dataProvider: ProfileValues) : this(
        dataProvider.model,
        dataProvider.brand,
        dataProvider.deviceModel,
        dataProvider.buildId,
        dataProvider.cpuAbi,
        dataProvider.batteryPercentage,
        dataProvider.deviceBrand,
        dataProvider.screenResolution,
        dataProvider.screenHeight,
        dataProvider.screenWidth,
        dataProvider.isRewardable,
        dataProvider.isBatteryCharging,
        dataProvider.isEmulator,
        dataProvider.totalMemory,
        dataProvider.freeMemory,
        dataProvider.maxMemory,
        dataProvider.internalStorageTotal,
        dataProvider.internalStorageAvailable,
        dataProvider.externalStorageTotal,
        dataProvider.externalStorageAvailable,
        dataProvider.bootTime,
        dataProvider.timeZone,
        dataProvider.locale,
        dataProvider.availableProcessors,
        dataProvider.deviceType
    )

}
