/*
 * Models a connection as unknown, ethernet, Wi-Fi or mobile. Only mobile carries a cellular
 * generation, which may itself be UNKNOWN.
 */
package io.privonor.wave

sealed class NetworkType {
    data object Unknown : NetworkType()
    data object Ethernet : NetworkType()
    data object Wifi : NetworkType()
    data class Mobile(val generation: Generation) : NetworkType() {
        enum class Generation {
            UNKNOWN,
            TWO,
            THREE,
            FOUR,
            FIVE
        }
    }
}
