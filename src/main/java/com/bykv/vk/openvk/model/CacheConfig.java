/*
 * Holds the settings for one cached media item and answers most media queries from one of two
 * Source objects. getCount, getTimeout, isValid, getRatio, getResolvedPath and getUrl each call
 * isUsable first. If it returns true they read the secondary source; otherwise they read the
 * primary, and if the primary is null they return a fixed default. The remaining fields are plain
 * values set after construction, plus an extras map that is accessed under the instance lock.
 */
package com.bykv.vk.openvk.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.media.player.cache.ApiLevel;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class CacheConfig implements Serializable {
  public final HashMap<String, Object> extras = new HashMap();
  private int bufferSize = 204800;
  private String key;
  private JSONObject extraConfig;
  private String url;
  private long maxAge;
  private int priority;
  private String filePath;
  private int retryLimit;
  private int retryCount;
  private boolean enabled;
  private boolean preload;
  private Source primary;
  private Source secondary;
  public String name;
  private int prefetchLevel;
  public int type;
  public int flags;
  private int mode;
  private int sourceType;
  private int connectTimeout;
  private int readTimeout;
  private int writeTimeout;
  private int state;

  /**
   * Retry counters start at 0, the three timeouts at 10000 and state at 0. extraConfig starts as
   * an empty JSON object, so getCacheSize never reads a null object.
   */
  public CacheConfig(String key, Source primary, Source secondary, int mode, int sourceType) {
    this.retryLimit = 0;
    this.retryCount = 0;
    this.enabled = false;
    this.connectTimeout = 10000;
    this.readTimeout = 10000;
    this.writeTimeout = 10000;
    this.state = 0;
    this.extraConfig = new JSONObject();
    this.key = key;
    this.primary = primary;
    this.secondary = secondary;
    this.mode = mode;
    this.sourceType = sourceType;
  }

  public int getCacheSize() {
    // optInt returns 0 when the key is absent or cannot be converted to an int, so an empty
    // extraConfig yields 0.
    return this.extraConfig.optInt("pitaya_cache_size", 0);
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public int getCount() {
    // Example: with sourceType 1, a secondary with a non-empty path and a passing platform check,
    // the secondary's count is returned. Otherwise the primary's count is returned, and with no
    // primary the result is 0.
    if (isUsable())
      return this.secondary.getCount();
    if (this.primary != null)
      return this.primary.getCount();
    return 0;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public int getPriority() {
    return this.priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public long getMaxAge() {
    return this.maxAge;
  }

  public void setMaxAge(long maxAge) {
    this.maxAge = maxAge;
  }

  public boolean getPreload() {
    return this.preload;
  }

  public void setPreload(boolean preload) {
    this.preload = preload;
  }

  public long getTimeout() {
    if (isUsable())
      return this.secondary.getTimeout();
    if (this.primary != null)
      return this.primary.getTimeout();
    return 0L;
  }

  public boolean isValid() {
    if (isUsable())
      return this.secondary.isValid();
    if (this.primary != null)
      return this.primary.isValid();
    // When the secondary is not usable and there is no primary, the item counts as valid.
    return true;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(int type) {
    this.type = type;
  }

  // The secondary source is chosen only when it has a file path and the platform check passes.
  public boolean isUsable() {
    // Only sourceType 1 can select the secondary. When ApiLevel reports 2, the result depends on
    // SDK_INT being at least 26 and mode is ignored. For any other level it depends on mode being
    // 1. Example: level 2 on SDK 25 gives false even when mode is 1.
    if (this.sourceType == 1)
      return ((this.secondary != null) && (!TextUtils.isEmpty(this.secondary.getFilePath())) && (ApiLevel.getApiLevel() == 2 ? Build.VERSION.SDK_INT >= 26 : this.mode == 1));
    return false;
  }

  public float getRatio() {
    if (isUsable())
      return this.secondary.getRatio();
    if (this.primary != null)
      return this.primary.getRatio();
    // -1.0 means that no source supplied a ratio.
    return -1.0F;
  }

  public String getResolvedPath() {
    if (isUsable())
      return this.secondary.getFilePath();
    if (this.primary != null)
      return this.primary.getFilePath();
    return null;
  }

  public String getUrl() {
    if (isUsable())
      return this.secondary.getUrl();
    if (this.primary != null)
      return this.primary.getUrl();
    return null;
  }

  public int getMode() {
    return this.mode;
  }

  /**
   * Both extra accessors lock on this instance, so a put and a get from different threads never
   * run inside the HashMap at the same time.
   */
  public synchronized void putExtra(String key, Object value) {
    this.extras.put(key, value);
  }

  public synchronized Object getExtra(String key) {
    return this.extras.get(key);
  }

  public int getConnectTimeout() {
    return this.connectTimeout;
  }

  public void setConnectTimeout(int connectTimeout) {
    this.connectTimeout = connectTimeout;
  }

  public int getReadTimeout() {
    return this.readTimeout;
  }

  public void setReadTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
  }

  public int getWriteTimeout() {
    return this.writeTimeout;
  }

  public void setWriteTimeout(int writeTimeout) {
    this.writeTimeout = writeTimeout;
  }

  public int getState() {
    return this.state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public Source getPrimary() {
    return this.primary;
  }

  public Source getSecondary() {
    return this.secondary;
  }
}
