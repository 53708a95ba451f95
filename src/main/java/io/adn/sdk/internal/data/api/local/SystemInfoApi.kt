/*
 * Declares the device readings the SDK queries. SystemInfoApiImpl reads the functions fresh on
 * each call and the four properties once, and most Int functions return -1 when a lookup throws.
 */
package io.adn.sdk.internal.data.api.local

/**
 * Interface for accessing system information.
 */
internal interface SystemInfoApi {

    fun isBatterySaverEnabled(): Int

    fun isBatteryCharging(): Int

    fun batteryLevel(): Int

    fun hasHeadset(): Int

    fun isBluetoothEnabled(): Int

    fun isNightModeEnabled(): Int

    fun isSoundEnabled(): Int

    fun doNotDisturbStatus(): Int

    fun isAirplaneModeEnabled(): Int

    fun keyboardLanguages(): List<String>

    val model: String

    val manufacturer: String

    val osVersion: String

    val ppi: Int

    fun isWalking(): Int

    fun locale(): String

    fun orientation(): String

    fun availableDiskSpaceInMB(): Int

    fun totalDiskSpaceInMB(): Int
}
