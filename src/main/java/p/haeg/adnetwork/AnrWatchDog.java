/*
 * Detects a stalled main thread by looping on a background thread that posts a reset task to the
 * main looper and then sleeps for one period. If the main thread has not run that task by the time
 * the loop wakes, the elapsed time is wrapped in an AnrError and handed to the listener. The two
 * threads share only the volatile elapsedMs and reported fields, and only the reset task clears
 * them. install creates and starts a single static instance. With no listener given, the error is
 * thrown on the watchdog thread.
 */
package p.haeg.adnetwork;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnrWatchDog extends Thread {

	public static AnrWatchDog instance;

	/**
	 * The callback called on ANR. <br><b>Called from a background thread.</b>
	 */
	public interface AnrListener {
		void onAnr(@NonNull AnrError error);
	}

	public interface ElapsedFilter {
		long filter(long elapsed);
	}

	public interface InterruptionHandler {
		void handle(InterruptedException e);
	}

	public AnrListener anrListener = throwingListener;
	public ElapsedFilter elapsedFilter = zeroElapsed;
	public InterruptionHandler interruptionHandler = noOpInterruptionHandler;

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final int timeoutMs;
	public String threadName = "Sdk_Thread";
	public boolean includeStackTraces = false;
	public boolean ignoreDebugger = false;
	/**
	 * Milliseconds counted since the reset task last ran. Zero means the main thread has caught up
	 * and a new reset task must be posted.
	 */
	public volatile long elapsedMs = 0;
	/**
	 * Set after one report, or when a debugger is detected, so one stall is reported at most once
	 * until the main thread resets it.
	 */
	public volatile boolean reported = false;

	public static final AnrListener throwingListener = anrError -> {
		throw anrError;
	};

	public static final ElapsedFilter zeroElapsed = elapsed -> 0;

	public static final InterruptionHandler noOpInterruptionHandler = ignored -> {
	};

	/**
	 * Runs on the main thread, so its running proves the main thread is responsive. It clears both
	 * the stall counter and the report flag.
	 */
	public final Runnable resetTask = () -> {
		elapsedMs = 0;
		reported = false;
	};

	public AnrWatchDog() {
		this(5000);
	}

	public AnrWatchDog(int timeoutInMilliseconds) {
		this.timeoutMs = timeoutInMilliseconds;
	}

	/**
	 * Starts the watchdog once, with the given listener
	 */
	public static void install(@Nullable final AnrListener listener) {
		// Later calls are ignored, so the listener from the first call stays in effect.
		if (instance == null) {
			instance = new AnrWatchDog();
			instance.setAnrListener(listener).start();
		}
	}

	/**
	 * Registers a callback to be invoked when an ANR is detected.<br><b>Default action: throw the given AnrError</b>
	 */
	public AnrWatchDog setAnrListener(@Nullable final AnrListener listener) {
		if (listener == null) {
			this.anrListener = throwingListener;
		} else {
			this.anrListener = listener;
		}
		return this;
	}

	@Override
	public void run() {
		setName("|ANR-WatchDog|");

		long period = timeoutMs;
		while (!isInterrupted()) {
			// A task is posted only after the previous one has run; otherwise the queued task is
			// still pending and elapsed time keeps growing. Example with a 5000 ms timeout and a
			// blocked main thread: the loop posts the task, sets elapsedMs to 5000, sleeps, and
			// finds it still at 5000, so it reports.
			boolean needPost = elapsedMs == 0;
			elapsedMs += period;
			if (needPost) {
				mainHandler.post(resetTask);
			}

			try {
				Thread.sleep(period);
			} catch (InterruptedException e) {
				interruptionHandler.handle(e);
				return;
			}

			// Zero means the reset task ran during the sleep. A stall that was already reported is
			// not reported again.
			if (elapsedMs == 0 || reported) {
				continue;
			}

			// checks if a debugger is connected or being waited for and skips reporting ANRs in such cases
			if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
				reported = true;
				continue;
			}

			// Check with the filter first to see if we should proceed
			// with dispatching an ANR event or set a different delay for execution
			long delay = elapsedFilter.filter(elapsedMs);
			if (delay > 0) {
				period = delay;
			} else {
				final AnrError error;
				if (threadName != null) {
					error = AnrError.create(elapsedMs, threadName, includeStackTraces);
				} else {
					error = AnrError.create(elapsedMs);
				}
				anrListener.onAnr(error);
				// Restores the normal period after a wait that the filter had extended.
				period = timeoutMs;
				reported = true;
			}
		}
	}
}
