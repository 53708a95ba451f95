/*
 * Gathers device, battery, screen, storage and app facts on Android and serves them through the
 * ProfileValues interface and through a bid-request device record. getDeviceInfo reads the sticky
 * battery broadcast, package data, root state, Android ID and screen size once, then freezes them
 * into a ProfileValuesImpl. That inner object keeps those values, the internal storage sizes and
 * the Build fields fixed from construction, while memory, time zone, locale, external storage,
 * advertising ID and user ID are read again on each getter call. A failed package lookup is
 * logged, reported in the background when possible, and becomes a null package info.
 */
package io.privonor.wave

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest
import io.privonor.wave.threading.cpuExecutor
import java.util.Locale
import java.util.TimeZone

/**
 * Screen size, tablet detection and user agent come from deviceUtil, the advertising ID from
 * googlePlayServicesDataProvider and the user ID from userRepository.
 */
internal class DeviceInfoProvider3(
    private val context: Context,
    private val deviceUtil: DeviceInfoProvider2,
    private val googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    private val userRepository: UserProfileStore,
) {

    /**
     * The device record carries only the advertising ID; fetchIfMissing is passed straight to the
     * provider, and a null ID leaves ifa null.
     */
    fun getDevice(fetchIfMissing: Boolean = false) =
        BidRequest.Device(ifa = googlePlayServicesDataProvider.getAdvertisingId(fetchIfMissing))

    fun getUserAgent() = deviceUtil.getUserAgent()

    /**
     * As an inner class it reaches the outer instance's providers and private storage helpers, so
     * the getters that use them query the live provider at call time.
     */
    inner class ProfileValuesImpl(
        private val isCharging: Boolean,
        private val batteryLevel: Int,
        private val batteryScale: Int,
        private val screenSize: Point,
        private val deviceType: String,
        private val isRooted: Boolean,
        private val androidId: String,
        private val packageName: String,
        private val appLabel: CharSequence,
        private val packageInfo: PackageInfo?
    ) : ProfileValues {
        // Holds the canonical name of the Logger class, not of this class.
        private val tag = Logger::class.java.canonicalName
        private val version = "1.4.1"
        private val serverUrl = ServerEnvironment.current.url
        private val environment = "production"
        private val model = Build.MODEL
        private val brand = Build.BRAND
        private val buildId = Build.ID
        private val cpuAbi = Build.CPU_ABI
        private val brandAlias = Build.BRAND
        private val modelAlias = Build.MODEL
        private val rewardable = true
        // Both internal storage figures are measured once, when the object is built, so they
        // describe the moment getDeviceInfo ran, unlike the external storage getters, which
        // measure on each call.
        private val totalInternal = getTotalInternalStorage()
        private val availableInternal = getAvailableInternalStorage()
        private val environmentAlias = "production"

        override fun getAvailableProcessors(): Int {
            return Runtime.getRuntime().availableProcessors()
        }

        override fun getFreeMemory(): Long {
            return Runtime.getRuntime().freeMemory()
        }

        override fun getBuildVariant(): String {
            // Only the first character is title-cased, so the result is always
            // "productionRelease".
            val bsName = "release"
            return "production${
                bsName.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }"
        }

        override fun getScreenResolution(): String {
            return "${screenSize.x}x${screenSize.y}"
        }

        override fun getAppName(): String {
            return appLabel.toString()
        }

        override fun getExternalStorageAvailable(): Long? {
            return getAvailableExternalStorage()
        }

        override fun getModel(): String {
            return model
        }

        override fun getTotalMemory(): Long {
            return Runtime.getRuntime().totalMemory()
        }

        override fun getTimeZone(): String {
            return TimeZone.getDefault().id
        }

        override fun getMaxMemory(): Long {
            return Runtime.getRuntime().maxMemory()
        }

        override fun getInternalStorageAvailable(): Long {
            return availableInternal
        }

        override fun getScreenHeight(): Int {
            return screenSize.y
        }

        override fun getAppVersion(): String? {
            return packageInfo?.versionName
        }

        override fun getSdkVersion(): String {
            return version
        }

        override fun getDeviceType(): String {
            return deviceType
        }

        override fun getEnvironment(): String {
            return environment
        }

        override fun getAdvertisingId(): String {
            // A missing advertising ID comes back as an empty string, not null.
            return googlePlayServicesDataProvider.getAdvertisingId() ?: ""
        }

        override fun isEmulator(): Boolean {
            // Any build fingerprint that contains "generic" anywhere counts as an emulator.
            return Build.FINGERPRINT.contains("generic")
        }

        override fun getDeviceModel(): String {
            return modelAlias
        }

        override fun getAndroidId(): String {
            return androidId
        }

        override fun isRewardable(): Boolean {
            return rewardable
        }

        override fun isDeviceRooted(): Boolean {
            return isRooted
        }

        override fun getCpuAbi(): String {
            return cpuAbi
        }

        override fun getBatteryPercentage(): Double {
            // The level is scaled to percent before the floating-point division, so level 45 on
            // scale 200 gives 22.5. When the battery intent was absent, both values are -1 and the
            // result is 100.0.
            return (batteryLevel * 100).toDouble() / batteryScale
        }

        override fun getUserId(): String {
            // This delegates to userRepository on every call instead of caching the ID.
            return userRepository.getOrCreateUserId()
        }

        override fun getBootTime(): String? {
            // Subtracting the time since boot, sleep included, from the wall clock gives the
            // wall-clock instant of boot. For example, 1,000,000 ms now minus 400,000 ms elapsed
            // gives 600,000 ms.
            return DateTimeUtils.formatIsoTimestamp(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        }

        override fun getLocale(): String {
            return Locale.getDefault().toString()
        }

        override fun getInternalStorageTotal(): Long {
            return totalInternal
        }

        override fun getBuildId(): String {
            return buildId
        }

        override fun getEnvironmentAlias(): String {
            return environmentAlias
        }

        override fun getExternalStorageTotal(): Long? {
            // This returns null whenever external storage is not in the mounted state.
            return getTotalExternalStorage()
        }

        override fun getDeviceBrand(): String {
            return brandAlias
        }

        override fun getBrand(): String {
            return brand
        }

        override fun getScreenWidth(): Int {
            return screenSize.x
        }

        override fun getAppPackageName(): String {
            return packageName
        }

        override fun isBatteryCharging(): Boolean {
            return isCharging
        }

        override fun getServerUrl(): String {
            return serverUrl
        }

        override fun getTag(): String {
            return tag
        }
    }

    // calculates the available internal storage in bytes
    private fun getAvailableInternalStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Block size times block count is done in Long arithmetic, so 4,096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000 bytes without Int overflow.
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    // calculates the total internal storage in bytes
    private fun getTotalInternalStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.blockSizeLong * stat.blockCountLong
    }

    private fun isExternalStorageMounted(): Boolean {
        // Only the exact MEDIA_MOUNTED state counts; any other state makes both external getters
        // return null.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    // calculates the available external storage in bytes
    private fun getAvailableExternalStorage(): Long? {
        if (!isExternalStorageMounted()) {
            return null
        }
        // The size is measured fresh on each call, so it reflects storage at the moment the getter
        // runs.
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        return statFs.blockSizeLong * statFs.availableBlocksLong
    }

    // calculates the total external storage in bytes
    private fun getTotalExternalStorage(): Long? {
        if (!isExternalStorageMounted()) {
            return null
        }
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        return statFs.blockSizeLong * statFs.blockCountLong
    }

    fun getDeviceInfo(): ProfileValues {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        val batteryStatus = context.registerReceiver(null, intentFilter)
        // The value -1 marks a missing intent or extra; it matches neither charging status, so
        // isCharging is then false.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // Both CHARGING and FULL statuses count as charging.
        val isCharging =
            status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Only these two labels are produced: TABLET when deviceUtil reports a tablet, otherwise
        // MOBILE.
        val deviceType = if (deviceUtil.isTablet()) "TABLET" else "MOBILE"
        val packageName = context.packageName
        val packageInfo = getPackageInfo2(context)
        // The app label is resolved synchronously from the package manager and passed on as a
        // CharSequence.
        val appLabelFuture = context.packageManager.getApplicationLabel(context.applicationInfo)
        val isRooted = DeviceUtils.isRooted()
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val screenSize = DeviceUtils.getScreenSize(context)

        // The argument order must match the constructor. Level and scale travel separately so that
        // the percentage is computed only when it is asked for.
        return ProfileValuesImpl(
            isCharging,
            level,
            scale,
            screenSize,
            deviceType,
            isRooted,
            androidId,
            packageName,
            appLabelFuture,
            packageInfo
        )
    }

    /**
     * Returns the package info of the app, or null if it cannot be read.
     */
    private fun getPackageInfo2(context: Context): PackageInfo? {
        return try {
            // Flag 0 requests only the basic package fields, which include versionName.
            context.packageManager.getPackageInfo(context.packageName, 0)

        } catch (e: Exception) {
            Logger.logWarning("tryOptional WARNING", e)
            // The error is reported in the background only once ServiceContainer has started;
            // before that, only a log line asking for initialization is written.
            if (ServiceContainer.isStarted()) {
                // Report the failure in the background.
                val container = ServiceContainer
                // The report runs on cpuExecutor, so the caller does not wait for error reporting.
                cpuExecutor {
                    container
                        .errorReporter
                        .report(
                            key = "GETINFO_PACKAGE_EXCEPTION",
                            error = e,
                        )
                }
            } else {
                Logger.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            // Every failure path ends here with null, so getAppVersion then returns null.
            return null
        }
    }
}
