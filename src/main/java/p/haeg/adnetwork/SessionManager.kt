/*
 * Holds process-wide session data: a call counter, API key, user agent, package name, app version,
 * session id and start time. whenUserAgentReady resolves the user agent in a fixed order: the
 * in-memory value, then the stored value unless the SDK version changed, then a new WebView built
 * on the main thread. initialize does this once and then forces the lazy session id and start
 * time, so the session clock starts when the user agent is ready. setUserAgent accepts a user
 * agent from a running WebView only while none has been captured.
 */
package p.haeg.adnetwork

import android.os.Build
import android.webkit.WebView
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.storage.AHStorage
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SessionManager {
    /**
     * Starts at 0, so the first nextCounter call returns 1.
     */
    private var counter: Int = 0

    lateinit var apiKey: String

    var userAgent: String = ""
        private set

    fun nextCounter(): Int {
        return ++counter
    }

    private fun fetchUserAgent() {
        AppHarbr.getContext()?.let {
            try {
                // Building a WebView needs the main thread, which is why whenUserAgentReady
                // switches to Main before calling this.
                userAgent = WebView(it).settings.userAgentString
                AHStorage.getInstance().putString("ua", userAgent)
                userAgentCaptured.set(true)
            } catch (t: Exception) {
                Logger2.log(t)
            }
        }
    }

    val packageName: String? by lazy { AppHarbr.getContext()?.packageName }

    val appVersion: String? by lazy {
        AppHarbr.getContext()?.let {
            AppHarbr.getContext()?.packageManager?.getPackageInfo(it.packageName, 0)?.versionName.orEmpty()
        }
    }

    private val userAgentCaptured = AtomicBoolean(false)


    /** Track if we've already requested UA */
    private val initRequested = AtomicBoolean(false)

    val sessionUuid: UUID by lazy {
        UUID.randomUUID()
    }

    private val sessionStartTime: Long by lazy {
        System.currentTimeMillis()
    }

    /**
     * Reading this forces the lazy start time, so a read before initialize starts the clock at
     * that moment.
     */
    val sessionDurationSeconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - sessionStartTime)

    fun isUserAgentPending(): Boolean = !userAgentCaptured.get()


    private val manufacturerCheck: Boolean by lazy {
        Build.MANUFACTURER?.contains("fujitsu", true) != true

    }

    /**
     * Evaluated once, when the object is first initialized. A missing stored version reads as "0",
     * which counts as changed.
     */
    val sdkVersionChanged: Boolean = checkSdkVersionChanged()

    fun checkSdkVersionChanged(): Boolean {
        return "2.23.0" != AHStorage.getInstance().getString("sdk_last_version", "0")
    }

    fun initialize() {
        // After the first call, later calls return at once.
        if (initRequested.get()) return
        initRequested.set(true)

        whenUserAgentReady {
            // Reading the lazy properties fixes the session id and start time at this point.
            sessionUuid
            sessionStartTime
        }
    }

    fun whenUserAgentReady(callback: () -> Unit) {
        // 0. Already set? -> run immediately
        if (userAgent.isNotEmpty()) {
            callback()
            return
        }

        // 1. Stored UA is reused unless the SDK version changed
        if (!sdkVersionChanged) {
            val cachedUA: String? = AHStorage.getInstance().getString("ua", null)
            if (cachedUA != null) {
                // Taking the cached value does not set userAgentCaptured, so isUserAgentPending
                // stays true and setUserAgent can still replace it.
                userAgent = cachedUA
                callback()
                return
            }
        }

        // 2. No cached UA -> fetch from WebView (requires MAIN)
        if (ClassAvailability.isMainThread()) {
            // If the fetch fails, userAgent stays empty and the callback still runs.
            fetchUserAgent()     // will populate `userAgent` synchronously
            callback()
        } else {
            // The callback then runs on the main thread after the fetch.
            CoroutineScopeHolder.defaultScope.launch(Dispatchers.Main) {
                fetchUserAgent()
                callback()
            }
        }
    }

    fun setUserAgent (userAgentFromRunningWebview: String?) {
        // Only the first non-empty value is taken, and none is taken once fetchUserAgent has
        // succeeded.
        if (!userAgentCaptured.get() && !userAgentFromRunningWebview.isNullOrEmpty()) {
            userAgentCaptured.set(true)
            userAgent = userAgentFromRunningWebview
            AHStorage.getInstance().putString("ua", userAgent)
        }
    }

}
