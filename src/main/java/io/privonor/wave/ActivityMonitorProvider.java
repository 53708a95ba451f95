/*
 * Holds a single Instrumentation.ActivityMonitor whose onStartActivity passes every observed
 * intent to the remote flag source of ServiceContainer.
 */
package io.privonor.wave;

import android.app.Instrumentation;
import android.content.Intent;

/**
 * Holds the Instrumentation.ActivityMonitor used to observe startActivity calls and route
 * intents to the remote flag source.
 */
public final class ActivityMonitorProvider {

  public static final ActivityMonitorProvider INSTANCE = new ActivityMonitorProvider();
  private ActivityMonitorProvider() {}

  private static final Object activityMonitor = new Instrumentation.ActivityMonitor() {
    @Override
    public Instrumentation.ActivityResult onStartActivity(Intent intent) {
      ServiceContainer.INSTANCE.getRemoteFlagSource().logIntentEvent(intent);
      // Returning null means the monitor does not intercept, so the activity start goes ahead
      // normally.
      return null;
    }
  };

  public final Object getActivityMonitor() {
    return activityMonitor;
  }
}
