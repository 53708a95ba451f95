package io.adn.sdk.publisher

/**
 * All ad inter must inherit this interface.
 */
interface AdnAd {
    val uuid: String

    fun isReady(): Boolean

    fun load(request: AdnAdRequest)

    fun destroy()
}
