/*
 * Receives plugin events; each call carries one JSON object encoded as a string.
 */
package io.adn.unityplugin.publisher

interface AdnUnityCallback {
    fun onEvent(data: String)
}
