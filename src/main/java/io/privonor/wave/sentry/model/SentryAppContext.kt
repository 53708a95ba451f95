/*
 * Holds the app details attached to an error report as six nullable strings. Each FieldOption name
 * matches the JSON key that SentryAppContextJsonAdapter reads and writes.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass
import io.privonor.wave.ProfileValues

@JsonClass(generateAdapter = true)
data class SentryAppContext(
    @FieldOption(name = "device_app_hash")
    val deviceAppHash: String?,
    @FieldOption(name = "build_type")
    val buildType: String?,
    @FieldOption(name = "app_identifier")
    val appIdentifier: String?,
    @FieldOption(name = "app_name")
    val appName: String?,
    @FieldOption(name = "app_version")
    val appVersion: String?,
    @FieldOption(name = "app_build")
    val appBuild: String?
) {
    /**
     * Fills each field from the provider. appBuild takes environmentAlias and deviceAppHash takes
     * androidId, so field names differ from provider names.
     */
    constructor(provider: ProfileValues): this(
        deviceAppHash = provider.androidId,
        buildType = provider.buildVariant,
        appIdentifier = provider.appPackageName,
        appName = provider.appName,
        appVersion = provider.appVersion,
        appBuild = provider.environmentAlias
    )
}
