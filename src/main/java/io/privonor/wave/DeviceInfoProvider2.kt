/*
 * Reads device, OS, display, battery, memory, radio, settings and installed-package facts from
 * Android system services and Build constants, returning each as a primitive, pair or small
 * object. Most getters wrap their lookup in tryOptional or tryWithLogs and swap a null result for
 * a default such as "", 0, false or 0 to 0. getNetworkOperatorName, getBatteryProperties,
 * getMemoryInfo and isBluetoothEnabled can still return null. Both Bluetooth getters share a
 * permission gate built from hasRequestedPermission and isPermissionGranted. Two package scans are
 * cached in lazy properties, and the network type comes from the injected NetworkStateMonitor.
 */
package io.privonor.wave

import android.Manifest
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.core.app.ActivityCompat
import androidx.core.telephony.TelephonyManagerCompat
import java.util.Locale

class DeviceInfoProvider2(
    private val context: Context,
    private val connectivityUtil: NetworkStateMonitor
) {

    fun getDevice(): String = Build.DEVICE

    /**
     * Resolved on first access, which is the first getScreenSize call, and then reused; the cast
     * is non-null, so a missing service fails at that access.
     */
    val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    /**
     * Below API 29 (Q) the telephony manager is queried; from Q on the block yields "" directly. A
     * null manager, a null IMEI or a null wrapper result all end as "".
     */
    fun getImei(): String {
        return tryWithLogs(
            exceptions = listOf(SecurityException::class.java),
            logLevel = LogLevel.WARNING
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                return@tryWithLogs telephonyManager?.let { TelephonyManagerCompat.getImei(it) } ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL

    fun getReleaseVersion(): String = Build.VERSION.RELEASE

    fun getUptimeMillis(): Long = SystemClock.uptimeMillis()

    fun getLanguage2(): String = Locale.getDefault().language

    /**
     * Computed on the first read and then fixed, so apps installed later are not counted; call
     * countInstalledApps for a fresh value.
     */
    val appCounts: Pair<Int, Int> by lazy {
        countInstalledApps()
    }

    // First: apps without FLAG_SYSTEM, second: system apps.
    fun countInstalledApps(): Pair<Int, Int> {
        return tryOptional {
            // API 33+ uses the ApplicationInfoFlags overload and older releases the int overload;
            // both pass GET_META_DATA.
            val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
               context.packageManager.getInstalledApplications(
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
               context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            }

            // Each app maps to true when its FLAG_SYSTEM bit is clear, and the true and false
            // groups are counted, with a missing group read as 0. Example: three apps, one of them
            // system, give 2 to 1; an empty list gives 0 to 0.
            packages
                .map { app ->
                    app.flags and ApplicationInfo.FLAG_SYSTEM == 0
                }
                .groupingBy { it }
                .eachCount()
                .let { (it[true] ?: 0) to (it[false] ?: 0) }
        } ?: (0 to 0)
    }

    fun getMacAddress2(): String {
        return tryWithLogs(
            exceptions = listOf(SecurityException::class.java),
            logLevel = LogLevel.WARNING
        ) {
            // A null WifiManager returns "" early from the lambda rather than from the function.
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return@tryWithLogs ""
            wifiManager.connectionInfo.macAddress ?: ""
        } ?: ""
    }

    /**
     * The first read runs countPlayStoreApps, with one installer lookup per package; later reads
     * reuse that count.
     */
    val playStoreAppCount: Int by lazy {
        countPlayStoreApps()
    }

    fun getNetworkOperator(): String {
        return tryWithLogs(
            exceptions = listOf(SecurityException::class.java),
            logLevel = LogLevel.WARNING
        ) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return@tryWithLogs ""
            telephonyManager.networkOperator ?: ""
        } ?: ""
    }

    /**
     * Unlike getNetworkOperator there is no ?: "" after the wrapper, so a null from tryWithLogs or
     * from networkOperatorName reaches the caller.
     */
    fun getNetworkOperatorName(): String? {
        return tryWithLogs(
            exceptions = listOf(SecurityException::class.java),
            logLevel = LogLevel.WARNING
        ) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return@tryWithLogs ""
            telephonyManager.networkOperatorName
        }
    }

    fun getScreenSize(): AdParameters {
        return tryOptional {
            // API 30+ takes the maximum window bounds. Older releases fill DisplayMetrics with the
            // real display size and build a Rect at the origin, so width and height equal the
            // pixel counts: 1080 by 2400 gives AdParameters(1080, 2400).
            val rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds
            } else {
                DisplayMetrics().also { metrics ->
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getRealMetrics(metrics)
                }.run {
                    Rect(0, 0, widthPixels, heightPixels)
                }
            }
            AdParameters(rect.width(), rect.height())
        } ?: AdParameters()
    }

    fun getDensityDpi(): Int {
        // Reads the system-wide Resources, not context.resources, and has no try wrapper.
        return Resources.getSystem().displayMetrics.densityDpi
    }

    fun getAndroidId(): String {
        return tryOptional {
            // Queries the Settings.Secure key by its literal name; a null value becomes "".
            android.provider.Settings.Secure.getString(context.contentResolver, "android_id") ?: ""
        } ?: ""
    }

    fun getUserAgent(): String {
        return tryOptional {
            WebSettings.getDefaultUserAgent(context) ?: ""
        } ?: ""
    }

    fun getBatteryProperties(): Pair<Int, Int>? = tryOptional {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        // Capacity is a percentage, or -1 when no BatteryManager is available.
        val batteryPct = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        // API 26+ reads the status property. Older releases call registerReceiver with a null
        // receiver, which only returns the sticky ACTION_BATTERY_CHANGED intent, and read
        // EXTRA_STATUS from it. Either path uses -1 when nothing is found, so the result looks
        // like 85 to a BatteryManager status constant.
        val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) ?: -1
        } else {
            val intent = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }
            intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        }
        batteryPct to status
    }

    fun getMemoryInfo(): ActivityManager.MemoryInfo? = tryOptional {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Inside run, this is the ActivityManager; it fills the new MemoryInfo in place. A null
        // manager gives null.
        activityManager?.run {
            ActivityManager.MemoryInfo().also { this.getMemoryInfo(it) }
        }
    }

    fun isBluetoothEnabled(): Boolean? = tryOptional {
        // Below API 31 (S) only BLUETOOTH must be both declared in the manifest and granted; from
        // S on BLUETOOTH_CONNECT must be as well. A failed check gives false, while a missing
        // manager or adapter gives null.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (hasRequestedPermission(Manifest.permission.BLUETOOTH_CONNECT)
                && isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)))
                && hasRequestedPermission(Manifest.permission.BLUETOOTH)
                && isPermissionGranted(Manifest.permission.BLUETOOTH)) {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter = bluetoothManager?.adapter
            bluetoothAdapter?.let { it.state == BluetoothAdapter.STATE_ON }
        } else {
            false
        }
    }

    /**
     * A null PowerManager gives false.
     */
    fun isPowerSaveMode(): Boolean = tryOptional {
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode ?: false
    } ?: false

    fun isAirplaneModeOn(): Boolean = tryOptional {
        // Reads the AIRPLANE_MODE_ON key through Settings.System.getInt with a default of 0; any
        // nonzero value counts as on.
        android.provider.Settings.System.getInt(
            context.contentResolver,
            android.provider.Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
    } ?: false

    /**
     * This getInt overload takes no default, so an absent setting does not become 0 here; 0 only
     * replaces a null from tryOptional.
     */
    fun getScreenBrightness(): Int = tryOptional {
        android.provider.Settings.System.getInt(
            context.contentResolver,
            android.provider.Settings.System.SCREEN_BRIGHTNESS
        )
    } ?: 0

    fun countPlayStoreApps(): Int {
        return tryOptional {
            val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getInstalledApplications(
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            }
            // The installer comes from getInstallSourceInfo on API 30+ and from the deprecated
            // getInstallerPackageName before that. The literal sits on the left of ==, so a null
            // installer compares false and is not counted.
            packages
                .filter { "com.android.vending" == if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)  context.packageManager.getInstallSourceInfo(it.packageName).installingPackageName else @Suppress("DEPRECATION") context.packageManager.getInstallerPackageName(it.packageName) }
                .size
        } ?: 0
    }

    fun getRunningServiceCount(): Int {
        return tryOptional {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // The list is capped at 100 entries, so the count never exceeds 100; a null manager
            // yields null and then 0.
            activityManager?.getRunningServices(100)?.size
        } ?: 0
    }

    fun getBondedDeviceCount(): Int {
        return tryOptional {
            // Uses the same permission gate as isBluetoothEnabled; a null bondedDevices set counts
            // as 0.
            if((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (hasRequestedPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    && isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)))
                    && hasRequestedPermission(Manifest.permission.BLUETOOTH)
                    && isPermissionGranted(Manifest.permission.BLUETOOTH)) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                bluetoothManager?.adapter?.bondedDevices?.size ?: 0
            } else {
                0
            }
        } ?: 0
    }

    fun isTablet(): Boolean {
        return tryOptional {
            // Reads the boolean resource; false when tryOptional yields null.
            context.resources.getBoolean(R.bool.privonor_isTablet)
        } ?: false
    }

    fun getConnectionInfo(): NetworkType {
        // Returns the monitor's current value, with no try wrapper.
        return connectivityUtil.networkType
    }

    fun hasRequestedPermission(permissionStr: String): Boolean {
        return tryOptional {
            val pm = context.packageManager
            // Checks whether the app's own manifest declares the permission, not whether it is
            // granted; a null requestedPermissions array counts as false.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
            } else {
                pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            }
            packageInfo.requestedPermissions?.any { it == permissionStr } ?: false
        } ?: false
    }

    fun isPermissionGranted(permissionStr: String): Boolean {
        return tryOptional {
            // Runtime grant check; the Bluetooth gates pair it with hasRequestedPermission so that
            // both conditions must hold.
            ActivityCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }
}
