/*
 * Groups the lifecycle callbacks an ad reports to its listener, from display and clicks through
 * pausing, resuming and closing. The nested AdEventListener adds nothing, while
 * RewardEventListener also hears the reward.
 */
package io.privonor.wave;

public interface AdEventSource {
  void onAdShown();

  void onCustomEvent(DspCustomEventData event);

  void onAdShowFailed(AdException exception);

  void onAdClicked();

  void onAdPaused();

  void onAdResumed();

  void onClose();

  /** Ad event listener without additional callbacks. */
  interface AdEventListener extends AdEventSource {}

  /** Ad event listener with an additional reward callback. */
  interface RewardEventListener extends AdEventListener {
    void onUserRewarded();
  }
}
