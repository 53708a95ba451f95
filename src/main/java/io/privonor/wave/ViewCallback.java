package io.privonor.wave;

/**
 * Callback for a view's load result and readiness.
 */
public interface ViewCallback {

  /** Invokes a callback when the view is ready. */
  void onReady();

  /**
   * Handles the result of a load.
   *
   * @param result the load result
   */
  void onResult(LoadResult result);
}
