/*
 * Describes the device OS: name, version, build and kernel version have defaults taken from the
 * platform, while rooted must be given.
 */
package io.privonor.wave.sentry.model

import android.os.Build
import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass
import io.privonor.wave.ProfileValues

@JsonClass
class SentryOsContext(
    val name: String = "Android",
    val version: String? = Build.VERSION.RELEASE,
    val build: String? = Build.ID,
    @FieldOption(name = "kernel_version")
    val kernelVersion: String? = try {
        System.getProperty("os.version")
    } catch (e: Exception) {
        null
    },
    val rooted: Boolean?,
) {
    // Takes only rooted from the provider; every other field takes its default at call time.
    constructor(provider: ProfileValues) : this(
        rooted = provider.isDeviceRooted
    )
}
