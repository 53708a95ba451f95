/*
 * Groups the lifecycle callbacks an ad reports to its listener, from display and clicks through
 * completion, skipping and closing. The nested AdEventListener adds nothing, while
 * RewardEventListener also receives progress updates.
 */
package io.privonor.wave;

public interface AdEventSource {
  void onShown();

  void onError(DspCustomEventData dspCustomEventData);

  void onEvent(AdException3 adException3);

  void onClicked();

  void onCompleted();

  void onSkipped();

  void onClose();

  /** Ad event listener without additional callbacks. */
  interface AdEventListener extends AdEventSource {}

  /** Ad event listener with an additional progress callback. */
  interface RewardEventListener extends AdEventSource {
    void onProgress();
  }
}
