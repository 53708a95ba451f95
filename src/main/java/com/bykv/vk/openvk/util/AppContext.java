/*
 * Stores one application Context in a static field, and init throws NullPointerException when
 * given null.
 */
package com.bykv.vk.openvk.util;

import android.content.Context;

import java.util.Objects;

public class AppContext
{
  static Context appContext;

  public static void init(Context context)
  {
    appContext = Objects.requireNonNull(context);
  }
}
