/*
 * Times how long a full-screen ad stays on screen and force-closes it once the publisher timeout
 * passes. Ad events from the event bus reach the handlers registered in fillEventsData. Display
 * events keep the ad's activity or dialog in weak references and start a coroutine timer. Close
 * and block events cancel that timer and end the task. The timer's completion handler calls finish
 * unless the job was cancelled with ForcedCloseException, which the restart and lifecycle-stop
 * paths use to pause without finishing. On expiry, closeAd hides the dialog or hands the ad
 * activity to replaceActivity, and it reports mismatched or missing activities to ErrorReporter.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class AdDisplayTracker(
    var eventBus: EventBus2?,
    val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    protected val classNameList: List<String>,
) : FinishOnceTask(), JsProvider {
    val clock: BlocklistRemoteConfig? = MediationHub.blockListConfig

    /**
     * Timeout in seconds. Zero or less disables the timer, since startTimeoutJob only launches a
     * job when it is above zero. It is volatile because the timer coroutine and the reports also
     * read it.
     */
    @Volatile
    var publisherTimeoutSeconds: Long = 0

    protected var activityRef: WeakReference<Activity?>? = null
    private var dialogRef: WeakReference<Dialog>? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var job: Job? = null
    /**
     * Milliseconds already waited in cancelled timer runs. awaitTimeout adds to it on each
     * cancellation, so a restarted timer waits only for the remainder.
     */
    private var totalDuration = 0L

    private var eventsData = mutableListOf<EventSubscription<*>>()

    override fun create(onDoneCallback: () -> Unit): FinishOnceTask? {
        // Returns null without creating the task when the state holder refuses this format and
        // network, so callers must handle a null task.
        if (!AppHarbrManager.getStateHolder().canShowAd(adFormat, adNetwork)) return null
        super.create(onDoneCallback)
        return this
    }

    /**
     * Each subscription casts the event payload to its handler's parameter type, so a non-null
     * payload of another type throws ClassCastException.
     */
    override fun fillEventsData() {
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_ACTIVITY_DISPLAYED, {
            onAdDisplayActivity(it as Activity?)
        }))
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_DIALOG_DISPLAYED, {
            onAdDisplayDialog(it as Dialog?)
        }))
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_CLOSED, {
            onAdClosed(it)
        }))
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_BLOCKED, {
            onAdBlocked(it as Array<AdBlockReason>?)
        }))
    }

    override fun getEventsData(): List<EventSubscription<*>> = eventsData

    /**
     * Runs on the main thread. If the dialog is still referenced, it is hidden and then the
     * timeout and the dialog are posted, in that order.
     */
    fun hideDialogAndNotify() {
        coroutineScope.launch(Dispatchers.Main) {
            dialogRef?.get()?.run {
                hide()
                eventBus?.post(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, publisherTimeoutSeconds)
                eventBus?.post(AdEventType.AFTER_AD_FORCE_CLOSED, this)
            }
        }
    }

    /**
     * stop() cancels without a ForcedCloseException cause, so the completion handler of a running
     * timer still calls finish.
     */
    override fun releaseResources() {
        stop()
        publisherTimeoutSeconds = 0
        lifecycleCallbacks = null
        activityRef?.clear()
        dialogRef?.clear()
        job?.cancel()
        job = null
        eventBus = null
    }

    private fun notifyDurationExceeded() {
        eventBus?.post(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, publisherTimeoutSeconds)
    }

    protected open fun onAdDisplayActivity(activity: Activity?) {
        // Falls back to the activity found by ReflectionUtils when the event carries none.
        activityRef = activity?.let { WeakReference(it) } ?: WeakReference(ReflectionUtils.findCurrentActivity())

        activityRef?.get()?.let {
            // Lifecycle callbacks are created only for an expected ad activity. Any other class is
            // reported, but the timer below starts either way.
            if (!classNameList.contains(it.javaClass.name)) {
                onDifferentActivityForLifecycle(it.javaClass.name)
            } else {
                // Pausing the ad activity suspends the timeout without finishing; resuming restarts it.
                lifecycleCallbacks = ActivityLifecycleHelper.createLifecycleCallbacks(
                    activity = it,
                    onStoppedCallback = { stop(ForcedCloseException()) },
                    onResumedCallback = { startTimeoutJob() }
                )
            }
        }

        startTimeoutJob()
    }

    protected open fun onAdDisplayDialog(dialog: Dialog?) {
        // A null dialog leaves any earlier dialogRef in place.
        dialog?.let { dialogRef = WeakReference(it) }
        startTimeoutJob()
    }

    /**
     * A plain stop() gives the completion handler a cause other than ForcedCloseException, so
     * blocking or closing the ad finishes the task.
     */
    protected open fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    protected open fun onAdClosed(ad: Any?) {
        stop()
    }

    /**
     * Each start first cancels the old job with ForcedCloseException so that its handler skips
     * finish. The new job finishes the task after a normal expiry or a plain cancel.
     */
    private fun startTimeoutJob() {
        if (publisherTimeoutSeconds > 0) {
            stop(ForcedCloseException())
            job =
                coroutineScope.launch {
                    awaitTimeout()
                    // Skips closeAd if the job was cancelled after the delay had returned.
                    if (isActive) {
                        closeAd()
                    }
                }.also {
                    it.invokeOnCompletion { exception ->
                        if (exception !is ForcedCloseException) {
                            finish()
                        }
                    }
                }
        }
    }

    // Waits for the remaining timeout; time already elapsed before a cancellation is kept so a restart resumes.
    private suspend fun awaitTimeout() {
        val start = System.currentTimeMillis()
        try {
            // Example: with a 30 s timeout stopped after 12 s, totalDuration is 12000 and the
            // restart waits 18000 ms. A remainder of zero or less makes delay return at once, so
            // closeAd runs right after the restart.
            delay(
                TimeUnit.SECONDS.toMillis(
                    publisherTimeoutSeconds,
                ) - totalDuration,
            )
        } catch (ex: CancellationException) {
            totalDuration += (System.currentTimeMillis() - start)
            throw ex
        }
    }

    private fun stop(cause: CancellationException? = null) {
        job?.cancel(cause)
        job = null
    }

    open fun closeAd() {
        // A referenced dialog always ends closeAd here, even when it is no longer showing. The
        // force-close event is posted first and the dialog is hidden in its callback.
        dialogRef?.get()?.let { dialog ->
            if (dialog.isShowing) {
                eventBus?.postAndThen(
                    event = AdEventType.BEFORE_AD_FORCE_CLOSED,
                    data = dialog
                ) {
                    hideDialogAndNotify()
                }
            }
            return
        }

        // With no expected class names there is nothing to match, so nothing is closed or
        // reported.
        if (classNameList.isEmpty()) {
            return
        }

        // A collected activity is replaced by the foreground one.
        if (activityRef?.get() == null) {
            activityRef = WeakReference(ForegroundActivityTracker.currentActivity)
        }

        var handled = false

        activityRef?.get()?.let { foundActivity ->
            if (!classNameList.contains(foundActivity.javaClass.name)) {
                onAdActivity(foundActivity)
                checkCurrentActivity()
                handled = true
            } else {
                // handled stays false when eventBus is null, which leads to the not-found report.
                eventBus?.run {
                    postAndThen(
                        event = AdEventType.BEFORE_AD_FORCE_CLOSED,
                        data = foundActivity
                    ) {
                        replaceActivity(WeakReference(foundActivity))
                    }
                    handled = true
                }
            }
        }

        if (!handled) {
            // Also reached when no activity can be found at all.
            reportActivityNotFound()
        }
    }

    protected fun onAdActivity(activity: Activity?) {}

    private fun checkCurrentActivity() {
        ForegroundActivityTracker.currentActivity?.let { activity ->
            if (!classNameList.contains(activity.javaClass.name)) {
                onDifferentActivity(activity.javaClass.name)
            } else {
                eventBus?.postAndThen(
                    event = AdEventType.BEFORE_AD_FORCE_CLOSED,
                    data = activity
                ) {
                    replaceActivity(WeakReference(activity))
                }
            }
        }
    }

    /**
     * Unlike reportActivityNotFound, this adds the timeout and the accumulated wait to the extra
     * info.
     */
    private fun reportActivityMismatch(mainInfo: String, extractedActivityClassName: String) {
        ErrorReporter.report(
            ErrorCategory.TL_ACTIVITY_NOT_FOUND,
            "$mainInfo [$extractedActivityClassName]\n" +
                "Expected Activities[${classNameList.joinToString(",")}]\n",
            "Mediation [$mediation]\n" +
                "AdNetwork [$adNetwork]\n" +
                "AdFormat [$adFormat]\n" +
                "PublisherTimeout [$publisherTimeoutSeconds]\n" +
                "TotalDuration [$totalDuration]",
        )
    }

    private fun reportActivityNotFound() {
        ErrorReporter.report(
            type = ErrorCategory.TL_ACTIVITY_NOT_FOUND,
            format = "Can not extract Ad Activity\n" +
                "Expected Activities[${classNameList.joinToString(",")}]\n",
            extraInfo = "Mediation [$mediation]\n" +
                "AdNetwork [$adNetwork]\n" +
                "AdFormat [$adFormat]",
        )
    }

    private fun onDifferentActivity(extractedActivityClassName: String) {
        reportActivityMismatch("Different Activity", extractedActivityClassName)
    }

    private fun onDifferentActivityForLifecycle(extractedActivityClassName: String) {
        reportActivityMismatch("Different Activity for Lifecycle", extractedActivityClassName)
    }

    /**
     * Registers the stored lifecycleCallbacks on the previously tracked activity and then clears
     * the field. After that it runs notifyDurationExceeded through ClassAvailability with the
     * activity passed in.
     */
    private fun replaceActivity(activity: WeakReference<Activity?>) {
        ActivityLifecycleHelper.registerLifecycleCallbacks(
            activityRef?.get(),
            lifecycleCallbacks,
        )

        lifecycleCallbacks = null
        ClassAvailability.runWithActivity(
            activity,
            TaskRunnable { notifyDurationExceeded() },
            false,
        )
    }
}
