/*
 * Keeps one callback list per ad lifecycle event and fans each event out to the callbacks
 * registered for it. Callers register through the add methods, and the internal notify methods log
 * the event and call each callback in registration order, synchronously on the calling thread.
 * Nothing in the class removes a callback, so a registration lasts as long as the dispatcher. Most
 * events carry the RetrievedAd, while new-request callbacks receive only an AdType and
 * custom-event callbacks receive CustomEventData.
 */
package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd

internal class AdEventDispatcher2 {

    private val showInitListeners = mutableListOf<(RetrievedAd) -> Unit>()
    /**
     * Registration is a plain append with no duplicate check, so adding the same lambda twice
     * makes it run twice per event.
     */
    fun addClickListener(action: (RetrievedAd) -> Unit) {
        clickListeners.add(action)
    }

    fun addCloseListener(action: (RetrievedAd) -> Unit) {
        closeListeners.add(action)
    }

    fun addCompletionListener(action: (RetrievedAd) -> Unit) {
        completionListeners.add(action)
    }
    fun addCustomEventListener(action: (CustomEventData) -> Unit) {
        customEventListeners.add(action)
    }

    fun addRewardListener(action: (RetrievedAd) -> Unit) {
        rewardListeners.add(action)
    }

    fun addHideListener(action: (RetrievedAd) -> Unit) {
        hideListeners.add(action)
    }

    fun addNewRequestListener(action: (AdType) -> Unit) {
        newRequestListeners.add(action)
    }

    fun addPauseListener(action: (RetrievedAd) -> Unit) {
        pauseListeners.add(action)
    }

    fun addResumeListener(action: (RetrievedAd) -> Unit) {
        resumeListeners.add(action)
    }

    fun addSuccessfulShowListener(action: (RetrievedAd) -> Unit) {
        successfulShowListeners.add(action)
    }

    /**
     * If a callback throws, the remaining callbacks for that event are skipped and the exception
     * reaches the caller of notifyClose. Callbacks must not register another close listener during
     * dispatch, because forEach iterates the live list.
     */
    internal fun notifyClose(ad: RetrievedAd) {
        Logger.log("Triggering close")
        closeListeners.forEach {
            it(ad)
        }
    }

    internal fun notifyClick(ad: RetrievedAd) {
        Logger.log("Triggering click")
        clickListeners.forEach {
            it(ad)
        }
    }

    internal fun notifyCompletion(ad: RetrievedAd) {
        // The ad type is derived from the ad's response only to build the log message; it is
        // computed even when the text is not shown.
        Logger.log("Triggering completion for: ${AdResponseMapper.toAdType(ad.response)}")
        completionListeners.forEach {
            it(ad)
        }
    }

    /**
     * The label and the extras are both logged before any callback runs.
     */
    internal fun notifyCustomEvent(customEventData: CustomEventData) {
        Logger.log("Triggering custom event: ${customEventData.label}. ${customEventData.extras}")
        customEventListeners.forEach {
            it(customEventData)
        }
    }

    internal fun notifyHide(ad: RetrievedAd) {
        Logger.log("Triggering hide for: ${AdResponseMapper.toAdType(ad.response)}")
        hideListeners.forEach {
            it(ad)
        }
    }

    /**
     * Unlike most other events, no RetrievedAd is passed here, only the AdType given by the
     * caller.
     */
    internal fun notifyNewRequest(adType: AdType) {
        Logger.log("Triggering new request")
        newRequestListeners.forEach {
            it(adType)
        }
    }

    internal fun notifyPause(ad: RetrievedAd) {
        Logger.log("Triggering pause for: ${AdResponseMapper.toAdType(ad.response)}")
        pauseListeners.forEach {
            it(ad)
        }
    }

    internal fun notifyResume(ad: RetrievedAd) {
        Logger.log("Triggering resume for: ${AdResponseMapper.toAdType(ad.response)}")
        resumeListeners.forEach {
            it(ad)
        }
    }

    internal fun notifyReward(ad: RetrievedAd) {
        Logger.log("Triggering reward")
        rewardListeners.forEach {
            it(ad)
        }
    }

    /**
     * Reads showInitListeners, whose callbacks run in the same order and on the same thread as
     * every other event.
     */
    internal fun notifyShowInit(ad: RetrievedAd) {
        Logger.log("Triggering ad show init")
        showInitListeners.forEach {
            it(ad)
        }
    }

    internal fun notifySuccessfulShow(ad: RetrievedAd) {
        Logger.log("Triggering successful show")
        successfulShowListeners.forEach {
            it(ad)
        }
    }

    private val adLoadListeners = mutableListOf<(RetrievedAd) -> Unit>()

    /**
     * Although declared after the methods, these lists are initialized during construction, so
     * they exist before any add or notify call can reach them.
     */
    private val newRequestListeners = mutableListOf<(AdType) -> Unit>()
    private val successfulShowListeners = mutableListOf<(RetrievedAd) -> Unit>()

    private val closeListeners = mutableListOf<(RetrievedAd) -> Unit>()
    private val clickListeners = mutableListOf<(RetrievedAd) -> Unit>()
    private val rewardListeners = mutableListOf<(RetrievedAd) -> Unit>()

    private val pauseListeners = mutableListOf<(RetrievedAd) -> Unit>()
    private val resumeListeners = mutableListOf<(RetrievedAd) -> Unit>()

    private val customEventListeners = mutableListOf<(CustomEventData) -> Unit>()

    private val completionListeners = mutableListOf<(RetrievedAd) -> Unit>()
    private val hideListeners = mutableListOf<(RetrievedAd) -> Unit>()
}
