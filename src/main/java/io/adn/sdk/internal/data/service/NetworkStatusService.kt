package io.adn.sdk.internal.data.service

import io.adn.sdk.internal.domain.model.metrics.ConnectionInfo

/**
 * Tells the kind of network the device is on, for the bid token and the choice of the VAST media file.
 */
internal interface NetworkStatusService {
    /** The active network, or null when there is none. */
    fun currentConnectionInfo(): ConnectionInfo?

    /** The value of the active network's [io.adn.sdk.internal.domain.model.metrics.ConnectionType]. */
    fun currentConnectionType(): String
}
