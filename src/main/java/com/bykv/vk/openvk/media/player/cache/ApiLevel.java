package com.bykv.vk.openvk.media.player.cache;

import android.os.Build;

/** The media cache's level on this platform: 2 where the platform is Android 8.0 (API 26) or later, else 1. */
public class ApiLevel {
  public static int getApiLevel() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2 : 1;
  }
}
