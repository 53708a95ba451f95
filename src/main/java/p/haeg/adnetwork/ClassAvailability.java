/*
 * Small checks and thread helpers the SDK uses everywhere: whether an ad network's class is in the app,
 * whether the app is enabled or in the foreground, running code on the main thread, and which values a
 * reflection search doesn't descend into.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import java.lang.ref.WeakReference;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ClassAvailability {

    public static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>\\\\]+");
    public static final Random random = new Random();

    private ClassAvailability() {
    }

    /** True when the class can be loaded (it is not initialized). */
    public static boolean isClassAvailable(String className) {
        if (className == null) return false;
        try {
            Class.forName(className, false, ClassAvailability.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** True when the context is known and its package is enabled. */
    public static boolean isAvailable(Context context, String packageName) {
        return context != null && packageName != null && AdUtils.isPackageEnabled(context, packageName);
    }

    /** True for the given share of calls: a sample rate of 0.25 passes one call in four. */
    public static boolean isAvailable(float sampleRate) {
        return sampleRate > 0f && random.nextFloat() < sampleRate;
    }

    public static boolean isAppInForeground(Context context, String packageName) {
        if (context == null || packageName == null) return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now on the main thread, or posts there from any other thread. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Closes the activity on the main thread (the ad's activity that outstayed its time), then runs the task. With
     * lifecycle checks on, an activity that is already finishing is left to close by itself.
     */
    public static void runWithActivity(WeakReference<Activity> activity, TaskRunnable task, boolean useFragmentForLifecycleChecks) {
        runOnUiThread(() -> {
            Activity current = activity != null ? activity.get() : null;
            if (current != null && !(useFragmentForLifecycleChecks && current.isFinishing())) {
                current.finish();
            }
            try {
                task.call();
            } catch (Exception e) {
                Logger2.log(e);
            }
        });
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Values a reflection search doesn't descend into: boxed primitives, text and classes. */
    public static boolean isUnavailable(Object value) {
        return value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof CharSequence || value instanceof Class;
    }

    /** Whether the class is a strict subtype of the expected one: its callers handle the expected type itself next. */
    public static boolean isSameClass(Class<?> actual, Class<?> expected) {
        return actual != null && actual != expected && expected.isAssignableFrom(actual);
    }

    /** Only full-screen ads are sampled. */
    public static boolean isSupportedFormat(AdFormat adFormat) {
        return adFormat != null && adFormat.isFullScreenFormat();
    }

    public static boolean isAdFormatIncluded(Collection<AdFormat> adFormats, AdFormat adFormat) {
        return adFormats != null && adFormat != null && adFormats.contains(adFormat);
    }

    /** Every http(s) URL in the text, in order. */
    public static Set<String> getUrlCandidates(String text) {
        Set<String> urls = new LinkedHashSet<>();
        if (text == null) return urls;
        Matcher matcher = URL_PATTERN.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
