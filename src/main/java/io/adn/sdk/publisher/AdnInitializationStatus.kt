package io.adn.sdk.publisher

public enum class AdnInitializationStatus {
  /** Initializing is not called or ADN SDK is not initialized yet. */
  NOT_INITIALIZED,
  /** ADN SDK is currently initialization. */
  INITIALIZING,
  /** Initialization was successful. */
  INITIALIZED_SUCCESS,
  /** Initialization fails with an error. */
  INITIALIZED_FAILURE
}
