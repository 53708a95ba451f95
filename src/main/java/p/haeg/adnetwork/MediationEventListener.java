/*
 * Tracks one pending verification timer per ad object. scheduleTimeout starts a timer that, after
 * timeoutMillis, reports the ad as not verified with reason TIMEOUT. Every result callback cancels
 * that ad's timer first and clears pendingStartTime. setDisplayListener sets showingOnDisplay,
 * which sends the next verified or incident result to the display listener; each of those
 * callbacks resets the flag afterward. The timeoutTasks HashMap is changed both by callers and,
 * through onAdNotVerified, by the timer task running on TaskExecutor.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.adapter.AdQualityListener;
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards ad quality results to the delegate listener, or to the display listener while the ad
 * is on display, and reports a timeout when no result arrives in time.
 */
public class MediationEventListener implements AdQualityListener {

	/**
	 * Epoch milliseconds at which the current wait began, or null when no result is pending.
	 */
	public Long pendingStartTime = null;
	public final long timeoutMillis;
	public final Map<Object, ScheduledFuture<?>> timeoutTasks;
	public AdQualityListener delegateListener;
	public AdQualityListener displayListener;
	public AtomicBoolean showingOnDisplay = new AtomicBoolean(false);

	public MediationEventListener(AdQualityListener delegateListener, Long customMaxTimeoutMillis) {
		this.delegateListener = delegateListener;
		// A null custom timeout falls back to AdConstants.MAX_AGE_MS.
		this.timeoutMillis = customMaxTimeoutMillis == null ? AdConstants.MAX_AGE_MS : customMaxTimeoutMillis;
		this.timeoutTasks = new HashMap<>();
	}

	public void scheduleTimeout(Object ad, AdFormat adFormat, int networkId, String callingMethod) {
		// Cancelling first keeps at most one timer per ad, so scheduling the same ad twice
		// restarts the wait rather than firing two timeouts.
		cancelTimeout(ad);

		pendingStartTime = System.currentTimeMillis();
		showingOnDisplay.set(false);

		ScheduledFuture<?> future = TaskExecutor.getInstance().schedule(new TaskRunnable(() -> {
			// When the timer fires it goes through onAdNotVerified, which also removes the entry
			// from timeoutTasks.
			onAdNotVerified(ad, adFormat, DirectMediationAdNotVerifyReason.TIMEOUT, networkId, callingMethod, System.currentTimeMillis());
		}), timeoutMillis, TimeUnit.MILLISECONDS);

		// The map is keyed by the ad object, so its equals and hashCode decide which timer a later
		// cancelTimeout finds.
		synchronized (timeoutTasks) {
			timeoutTasks.put(ad, future);
		}
	}

	@Override
	public void onAdIncident(Object ad, AdFormat adFormat, String creativeId, int networkId, String networkName, String networkDomain, AdBlockReason[] adBlockReasons, AdBlockReason[] blockedByDirectDmvList, long bidderId) {
		cancelTimeout(ad);
		pendingStartTime = null;
		// While showing on display, the incident goes only to the display listener, and is dropped
		// if none is set; otherwise it goes to the delegate.
		if (showingOnDisplay.get()) {
			if (displayListener != null) {
				displayListener.onAdIncidentOnDisplay(ad, adFormat, creativeId, networkId, networkName, networkDomain, adBlockReasons, blockedByDirectDmvList, bidderId);
			}
		} else if (delegateListener != null) {
			delegateListener.onAdIncident(ad, adFormat, creativeId, networkId, networkName, networkDomain, adBlockReasons, blockedByDirectDmvList, bidderId);
		}
		showingOnDisplay.set(false);
	}

	@Override
	public void onAdIncidentOnDisplay(Object ad, AdFormat adFormat, String creativeId, int networkId, String networkName, String networkDomain, AdBlockReason[] adBlockReasons, AdBlockReason[] blockedByDirectDmvList, long bidderId) {
		cancelTimeout(ad);
		// Unlike the other results, an on-display incident is forwarded to both listeners.
		showingOnDisplay.set(false);
		pendingStartTime = null;
		if (delegateListener != null) {
			delegateListener.onAdIncidentOnDisplay(ad, adFormat, creativeId, networkId, networkName, networkDomain, adBlockReasons, blockedByDirectDmvList, bidderId);
		}
		if (displayListener != null) {
			displayListener.onAdIncidentOnDisplay(ad, adFormat, creativeId, networkId, networkName, networkDomain, adBlockReasons, blockedByDirectDmvList, bidderId);
		}
	}

	@Override
	public void onAdNotVerified(Object ad, AdFormat adFormat, DirectMediationAdNotVerifyReason directAdNotVerifyReason, int networkId, String callingMethod, long bidderId) {
		// Not-verified results, TIMEOUT included, go only to the delegate and leave
		// showingOnDisplay unchanged.
		cancelTimeout(ad);
		pendingStartTime = null;
		if (delegateListener != null) {
			delegateListener.onAdNotVerified(ad, adFormat, directAdNotVerifyReason, networkId, callingMethod, bidderId);
		}
	}

	@Override
	public void onAdVerified(Object ad, AdFormat adFormat, int networkId, String callingMethod, long bidderId) {
		cancelTimeout(ad);
		pendingStartTime = null;
		if (showingOnDisplay.get()) {
			if (displayListener != null) {
				displayListener.onAdVerified(ad, adFormat, networkId, callingMethod, bidderId);
			}
		} else if (delegateListener != null) {
			delegateListener.onAdVerified(ad, adFormat, networkId, callingMethod, bidderId);
		}
		showingOnDisplay.set(false);
	}

	public void setDisplayListener(Object ad, AdQualityListener adQualityListener) {
		this.displayListener = adQualityListener;
		this.showingOnDisplay.set(true);
		// Cancelling here means an ad that is already on display no longer times out.
		cancelTimeout(ad);
	}

	public final void cancelTimeout(Object ad) {
		// A null ad, or an ad with no timer, is a no-op.
		synchronized (timeoutTasks) {
			if (ad != null && timeoutTasks.containsKey(ad) && timeoutTasks.get(ad) != null) {
				// cancel(false) lets a timeout task that has already started finish, whereas
				// cancelAllTimeouts uses cancel(true), which interrupts a running one.
				timeoutTasks.get(ad).cancel(false);
				timeoutTasks.remove(ad);
			}
		}
	}

	/**
	 * After release both listeners are null, so later callbacks are dropped; showingOnDisplay and
	 * pendingStartTime are not reset.
	 */
	public void release() {
		cancelAllTimeouts();
		if (delegateListener != null) {
			delegateListener = null;
		}
		if (displayListener != null) {
			displayListener = null;
		}
	}

	public final void cancelAllTimeouts() {
		synchronized (timeoutTasks) {
			for (Map.Entry<Object, ScheduledFuture<?>> entry : timeoutTasks.entrySet()) {
				entry.getValue().cancel(true);
			}
			timeoutTasks.clear();
		}
	}
}
