package io.adn.sdk.internal.common.logger

interface CustomAdEventLogger {
    /**
     * Called when the SDK wants to report an ad event.
     * @param event The ad event with its request details.
     */
    fun log(event: AdLogEvent)
}
