package com.belrorix.adkit.adregister

import com.belrorix.adkit.internal.Source
import com.belrorix.adkit.repository.AdKitRepository

import org.json.JSONObject

/** Registers the app with the ad server, which gives it the token that its ad requests carry. */
class AdRegisterer(private val preference: AdKitPreference, private val adKitRepository: AdKitRepository) {
    fun register(): Source<Unit> {
        if (!preference.shouldForceRegistration && preference.registrationToken != null) {
            return Source { it.next(Unit) }
        }
        preference.registrationToken = null
        val request = JSONObject().put("app_id", preference.appId).put("bundle_id", preference.bundleId)
        return adKitRepository.post("register", request).a { preference.registrationToken = it.getString("token") }
    }
}
