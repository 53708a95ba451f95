package io.privonor.wave.sdk

import java.util.Date

/**
 * User acquisition data of the install, handed to [PrivonorWave.setUAParameters].
 */
data class UserAcquisitionParameters @JvmOverloads constructor(
    val network: String? = null,
    val channel: String? = null,
    val subId: String? = null,
    val installedAt: Date? = null,
) {
    val installedAtMilli: Long get() = installedAt?.time ?: 0L
}
