/*
 * What AnrWatchDog reports when the main thread stalls: the stall's duration, with the main thread's stack
 * as its own trace and, when stack traces are included, those of the threads whose names start with the given prefix as causes.
 */
package p.haeg.adnetwork;

import android.os.Looper;

import java.util.Map;

public class AnrError extends Error {
    public final long duration;

    public AnrError(String message, Throwable cause, long duration) {
        super(message, cause);
        this.duration = duration;
    }

    /** The main thread's stack only. */
    public static AnrError create(long duration) {
        Thread main = Looper.getMainLooper().getThread();
        AnrError error = new AnrError("Application Not Responding for at least " + duration + " ms.", null, duration);
        error.setStackTrace(main.getStackTrace());
        return error;
    }

    /** The main thread's stack, with the stacks of the threads named with the prefix chained as causes when included. */
    public static AnrError create(long duration, String prefix, boolean includeStackTraces) {
        Thread main = Looper.getMainLooper().getThread();
        Throwable cause = null;
        if (includeStackTraces) for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == main || !thread.getName().startsWith(prefix) || entry.getValue().length == 0) continue;
            Throwable link = new Throwable(thread.getName() + " (state = " + thread.getState() + ")", cause);
            link.setStackTrace(entry.getValue());
            cause = link;
        }
        AnrError error = new AnrError("Application Not Responding for at least " + duration + " ms.", cause, duration);
        error.setStackTrace(main.getStackTrace());
        return error;
    }
}
