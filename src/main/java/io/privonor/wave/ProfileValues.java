/*
 * Read-only view of device, app, build and session facts: hardware and memory figures, storage
 * totals, screen size, battery state, identifiers such as the advertising and Android ids, locale
 * and time zone. The boxed return types let an implementation return null for a value, unlike the
 * int screen width and height.
 */
package io.privonor.wave;

public interface ProfileValues {
  String getBuildId();

  String getEnvironmentAlias();

  Integer getAvailableProcessors();

  Long getFreeMemory();

  String getDeviceBrand();

  String getBrand();

  int getScreenWidth();

  String getAppPackageName();

  Boolean isBatteryCharging();

  String getServerUrl();

  Long getExternalStorageTotal();

  String getTag();

  String getBuildVariant();

  String getScreenResolution();

  String getAppName();

  Long getExternalStorageAvailable();

  String getModel();

  Long getTotalMemory();

  String getTimeZone();

  Long getMaxMemory();

  Long getInternalStorageAvailable();

  int getScreenHeight();

  String getAppVersion();

  String getSdkVersion();

  String getDeviceType();

  String getEnvironment();

  String getAdvertisingId();

  Boolean isEmulator();

  String getDeviceModel();

  String getAndroidId();

  Boolean isRewardable();

  Boolean isDeviceRooted();

  String getCpuAbi();

  Double getBatteryPercentage();

  String getUserId();

  String getBootTime();

  String getLocale();

  Long getInternalStorageTotal();
}
