/*
 * Reads battery, audio, display, input, storage and settings state from Android system services
 * and resources to fill SystemInfoApi. Most functions query their source on every call and catch
 * any Throwable, falling back to -1 for Int results and to an empty string or list otherwise.
 * model, manufacturer, osVersion and ppi are captured once at construction. Boolean readings pass
 * through toInt before they are returned.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import io.adn.sdk.internal.common.utils.toInt
import java.io.File

internal class SystemInfoApiImpl(
    val context: Context
) : SystemInfoApi {

    override fun isAirplaneModeEnabled(): Int {
        return try {
            Settings.System.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
                .let { it != 0 }
                .toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    override fun batteryLevel(): Int {
        return try {
            val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            // The capacity property is the remaining charge as a percentage, for example 87; any
            // failure gives -1.
            bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        } catch (e: Throwable) {
            -1
        }
    }

    override val manufacturer = Build.MANUFACTURER

    override val model: String = Build.MODEL

    /**
     * This is the API level as text, for example 33, not a release name.
     */
    override val osVersion: String = Build.VERSION.SDK_INT.toString()

    override fun isWalking(): Int {
        return 0
    }

    override fun doNotDisturbStatus(): Int {
        var dndStatus = 0
        return try {
            // getInt without a default throws when zen_mode is absent, which lands in the catch as
            // -1; any nonzero mode counts as do-not-disturb on.
            val interruptionFilter = Settings.Global.getInt(context.contentResolver, "zen_mode")
            if (interruptionFilter != 0) {
                dndStatus = 1
            }
            return dndStatus
        } catch (e: Throwable) {
            -1
        }
    }

    override fun isBatterySaverEnabled(): Int {
        return try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val batterySaverState = powerManager.isPowerSaveMode
            return batterySaverState.toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    override fun isBatteryCharging(): Int {
        return try {
            var charging = false

            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

            // A null receiver returns the sticky battery intent without registering anything; when
            // there is no intent, plugged falls back to -1 and reads as not charging.
            val batteryStatus: Intent? = context.registerReceiver(null, ifilter)

            val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1

            // Only AC, USB or wireless power counts as charging; 0 for unplugged and any other
            // value give false.
            if (status == BatteryManager.BATTERY_PLUGGED_AC ||
                status == BatteryManager.BATTERY_PLUGGED_USB ||
                status == BatteryManager.BATTERY_PLUGGED_WIRELESS
            ) {
                charging = true
            }

            charging.toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * This is read once from the construction-time resources, so later density changes are not
     * seen.
     */
    override val ppi: Int = context.resources.displayMetrics.densityDpi

    override fun locale(): String {
        return try {
            // Takes the first preferred locale, for example en_US; an empty locale list gives an
            // empty string.
            context.resources.configuration.locales.get(0)?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun orientation(): String {
        return try {
            val orientation = context.resources.configuration.orientation
            // Any value other than landscape, including an undefined orientation, is reported as
            // portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                "landscape"
            } else {
                "portrait"
            }
        } catch (e: Throwable) {
            ""
        }
    }

    override fun isNightModeEnabled(): Int {
        return try{
            // Masking keeps only the night bits of uiMode, so only NIGHT_YES counts and an
            // undefined mode reads as off.
            val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            val nightModeOn = nightModeFlags == Configuration.UI_MODE_NIGHT_YES
            nightModeOn.toInt()
        }catch (e: Throwable){
            -1
        }
    }

    override fun isBluetoothEnabled(): Int {
        return 0
    }

    override fun isSoundEnabled(): Int {
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.let {
                // Silent and vibrate both count as sound off, and a missing audio service also
                // yields false.
                when (it.ringerMode) {
                    AudioManager.RINGER_MODE_NORMAL -> true
                    else -> false
                }.toInt()
            } ?: false.toInt()
        } catch (e: Throwable) {
            -1
        }
    }


    override fun availableDiskSpaceInMB(): Int {
        return try{
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // Available bytes on the data partition are divided by 1048576 and floored, so
            // 1,572,864 bytes gives 1.
            val availableBlocks = stat.availableBlocksLong
            val blockSize = stat.blockSizeLong
            (availableBlocks * blockSize / 1048576).toInt()
        }catch (e: Throwable){
            -1
        }
    }

    override fun totalDiskSpaceInMB(): Int {
        return try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val totalBlocks: Long = stat.blockCountLong
            val blockSize: Long = stat.blockSizeLong
            // Long multiplication keeps large partitions from overflowing Int before the result is
            // floored to whole MiB.
            val totalSpaceInBytes = totalBlocks * blockSize
            (totalSpaceInBytes / (1024 * 1024)).toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    override fun hasHeadset(): Int {
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false.toInt()
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // The result is true when any output device is wired headphones, a wired headset, or a
            // Bluetooth A2DP or SCO device.
            devices.any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }.toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    override fun keyboardLanguages(): List<String> {
        return try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return emptyList()
            val currentSubtype = imm.currentInputMethodSubtype
            // Only the current input method subtype is read, so the list holds at most one locale;
            // a null or empty locale gives an empty list.
            val locale = currentSubtype?.locale

            locale?.takeIf { it.isNotEmpty() }?.let {
                listOf(it)
            } ?: emptyList()
        } catch (e: Throwable) {
            emptyList()
        }
    }
}
