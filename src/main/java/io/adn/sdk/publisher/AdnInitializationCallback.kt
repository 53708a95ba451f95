/*
 * It has a single method, so a lambda can receive the initialization status.
 */
package io.adn.sdk.publisher

public fun interface AdnInitializationCallback {
  public fun onCompletion(status: AdnInitializationStatus)
}
