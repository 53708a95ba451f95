package p.haeg.adnetwork

/**
 * The default uncaught-exception handler while the SDK runs: tells the callback, then hands the exception
 * on to the handler that was installed before, so the app's own crash handling still happens.
 */
class UncaughtExceptionRelay(private val callback: CrashCallback) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching { callback.onError(throwable) }
        previous?.uncaughtException(thread, throwable)
    }
}
