/*
 * What AnrWatchDog reports: how long the main thread stalled, with the main thread's stack, and when
 * asked, the stacks of the threads whose names start with the given prefix as its causes.
 */
package p.haeg.adnetwork;

import android.os.Looper;

import java.util.Map;

public class AnrError extends Error {
    public final long duration;

    private AnrError(long duration, Throwable cause) {
        super("Application Not Responding for at least " + duration + " ms.", cause);
        this.duration = duration;
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
    }

    public static AnrError create(long duration) {
        return new AnrError(duration, null);
    }

    public static AnrError create(long duration, String threadNamePrefix, boolean includeStackTraces) {
        Thread main = Looper.getMainLooper().getThread();
        Throwable cause = null;
        if (includeStackTraces) for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == main || !thread.getName().startsWith(threadNamePrefix)) continue;
            Throwable stack = new Throwable(thread.getName() + " (state = " + thread.getState() + ")", cause);
            stack.setStackTrace(entry.getValue());
            cause = stack;
        }
        return new AnrError(duration, cause);
    }
}
