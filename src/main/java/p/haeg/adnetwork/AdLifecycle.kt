/*
 * Declares an ad's lifecycle: suspending load with a callback, readiness, timeout, show and
 * dismiss.
 */
package p.haeg.adnetwork

interface AdLifecycle {
    suspend fun loadAd(callback: ResultCallback2): CallbackStatus
    fun isReady(): Boolean
    fun getTimeout(): Long
    fun show()
    fun dismiss()
}
