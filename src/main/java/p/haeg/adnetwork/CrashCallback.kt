package p.haeg.adnetwork

/** Hears the exceptions that reach the app's default handler, and when saved reports can be sent. */
interface CrashCallback {
    fun onError(exception: Throwable)

    fun onDone()
}
