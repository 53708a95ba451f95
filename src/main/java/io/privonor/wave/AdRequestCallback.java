package io.privonor.wave;

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse;

/** Callback interface for ad request success and failure. */
public interface AdRequestCallback {

  /**
   * Called with the received ad response.
   *
   * @param adResponse The RequestAdResponse containing the ad data.
   */
  void onSuccess(RequestAdResponse adResponse);

  /**
   * Called when the ad request fails.
   *
   * @param e The exception describing the error.
   */
  void onFailure(Exception e);
}
