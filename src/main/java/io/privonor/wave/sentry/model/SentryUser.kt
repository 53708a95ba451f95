/*
 * Holds the user for an error report, and ProfileValues fills id from userId and username from
 * advertisingId.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonClass
import io.privonor.wave.ProfileValues

@JsonClass
internal data class SentryUser(
    val id: String,
    val username: String
) {
    constructor(provider: ProfileValues) : this(
        id = provider.userId,
        username = provider.advertisingId
    )
}
