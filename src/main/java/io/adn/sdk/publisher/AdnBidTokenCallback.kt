/*
 * It has a single method, so a lambda that takes the response string can implement it.
 */
package io.adn.sdk.publisher

public fun interface AdnBidTokenCallback {
    public fun onComplete(response: String)
}
