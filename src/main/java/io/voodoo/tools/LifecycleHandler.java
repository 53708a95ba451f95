/*
 * Measures loading time by writing into LoadingTimeTracker's static fields as Android activity
 * lifecycle callbacks arrive, once this handler is registered with an Application. Creating a
 * matching Unity player activity stamps the start time. Every pause followed by a resume, from any
 * activity, adds its gap to the accumulated pause total.
 */
package io.voodoo.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by all activities; zero means no pause is pending.
     */
    private static long pauseTimestamp;

    public LifecycleHandler() {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Matches on a case-insensitive substring of the local class name, so subclasses or
        // packages with these names also match.
        if (activity.getLocalClassName().toLowerCase().contains("UnityPlayerActivity".toLowerCase()) || activity.getLocalClassName().toLowerCase().contains("MessagingUnityPlayerActivity".toLowerCase())) {
            LoadingTimeTracker.activityStartTime = System.currentTimeMillis();
        } 
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pauseTimestamp > 0) {
            // Example: paused at 10,000 ms and resumed at 12,500 ms adds 2,500 ms. Resetting to
            // zero keeps a later resume without a pause from adding again.
            LoadingTimeTracker.totalPauseTime = LoadingTimeTracker.totalPauseTime + (System.currentTimeMillis() - pauseTimestamp);
            pauseTimestamp = 0;
        }     
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseTimestamp = System.currentTimeMillis();
    }

    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
