package com.belrorix.adkit.adregister

/** The registered app: its ids, and the token that the ad server gave it at registration. */
class AdKitPreference {
    var appId: String? = null
    var bundleId: String? = null
    var shouldForceRegistration = false
    var registrationToken: String? = null
}
