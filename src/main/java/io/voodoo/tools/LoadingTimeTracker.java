package io.voodoo.tools;

/** Loading times that LifecycleHandler records and Unity reads as static fields. */
public class LoadingTimeTracker {
    public static long activityStartTime;
    public static long totalPauseTime;
}
