/*
 * Persists user identity, demographics and acquisition parameters in a PreferenceStore under fixed
 * keys and reads them back; toUser bundles the id, year, gender and external id. The user id is
 * generated once and stored, so it stays the same across launches. randomId is a new UUID for each
 * store instance and is never saved. The setters write only values that are present, so null,
 * empty or unknown input never clears a stored field.
 */
package io.privonor.wave

import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.sdk.PrivonorGender
import io.privonor.wave.sdk.PrivonorUserProfile
import io.privonor.wave.sdk.UserAcquisitionParameters
import java.util.Date
import java.util.UUID

class UserProfileStore(
    private val prefRepository: PreferenceStore
) {

    /**
     * Both values are computed on first read and then cached for the lifetime of this instance.
     */
    private val userIdLazy = lazy { getOrCreateUserId() }
    private val randomIdLazy = lazy(RandomUuidSupplier)

    fun toUser(): User {
        return User(
            userId,
            userYearOfBirth,
            userGender,
            User.Ext(external_user_id = externalUserId)
        )
    }

    val userId: String
        get() = userIdLazy.value

    val randomId: String
        get() = randomIdLazy.value

    /**
     * If no id is stored, a UUID is generated and written, so later calls return that same id.
     */
    fun getOrCreateUserId(): String {
        var userId = prefRepository.getString("io.privonor.wave.USER_ID")
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            prefRepository.putString("io.privonor.wave.USER_ID", userId)
        }
        return userId
    }

    val userYearOfBirth: Int?
        get() {
            val value = prefRepository.getInt("io.privonor.wave.USER_YOB", -1)
            // Only positive values are returned; both the -1 default and a stored 0 read as null.
            return if (value > 0) { value } else { null }
        }

    val userGender: String?
        get() = prefRepository.getString("io.privonor.wave.USER_GENDER")

    val externalUserId: String?
        get() = prefRepository.getString("io.privonor.wave.EXTERNAL_USER_ID")

    val uaParameters: UserAcquisitionParameters?
        get() {
            val channel = prefRepository.getString("io.privonor.wave.UA_PARAMETERS_CHANNEL")
            val network = prefRepository.getString("io.privonor.wave.UA_PARAMETERS_NETWORK")
            val subId = prefRepository.getString("io.privonor.wave.UA_PARAMETERS_SUBID")
            val installedAtMillis = prefRepository.getLong("io.privonor.wave.UA_PARAMETERS_INSTALLEDAT", 0)
            // Returns null only when all four fields are unset. For example, if only a network is
            // saved, the result has a null channel, a null subId and no date.
            if (channel.isNullOrEmpty() && network.isNullOrEmpty() && subId.isNullOrEmpty() && installedAtMillis == 0L) {
                return null
            }
            // An install time of 0 counts as absent and becomes a null Date.
            return UserAcquisitionParameters(
                network,
                channel,
                subId,
                installedAtMillis.takeIf { it > 0 }?.let { Date(it) }
            )
        }

    fun setUaParameters(uaParams: UserAcquisitionParameters) {
        val channel = uaParams.channel
        if (channel != null) {
            prefRepository.putString("io.privonor.wave.UA_PARAMETERS_CHANNEL", channel)
        }
        val network = uaParams.network
        if (network != null) {
            prefRepository.putString("io.privonor.wave.UA_PARAMETERS_NETWORK", network)
        }
        val subId = uaParams.subId
        if (subId != null) {
            prefRepository.putString("io.privonor.wave.UA_PARAMETERS_SUBID", subId)
        }
        // Checks installedAt for presence but stores installedAtMilli, which uaParameters later
        // wraps in a Date.
        if (uaParams.installedAt != null) {
            prefRepository.putLong("io.privonor.wave.UA_PARAMETERS_INSTALLEDAT", uaParams.installedAtMilli)
        }
    }

    fun setExternalUserId(externalId: String?) {
        // Null or empty ids are ignored, which keeps any earlier stored value.
        if (!externalId.isNullOrEmpty()) {
            prefRepository.putString("io.privonor.wave.EXTERNAL_USER_ID", externalId)
        }
    }

    private fun setGender(gender: PrivonorGender) {
        // UNKNOWN is never written, so a previously stored gender stays in place.
        if (gender == PrivonorGender.UNKNOWN) return
        prefRepository.putString("io.privonor.wave.USER_GENDER", gender.gender)
    }

    private fun setYearOfBirth(yearOfBirth: Int?) {
        // Null and negative years are skipped; 0 is stored but reads back as null.
        if (yearOfBirth != null && yearOfBirth >= 0) {
            prefRepository.putInt("io.privonor.wave.USER_YOB", yearOfBirth)
        }
    }

    fun setUserProfile(profile: PrivonorUserProfile?) {
        // A null profile does nothing. Otherwise gender and year are applied independently, and
        // each skips its own unset value.
        if (profile == null) return
        setGender(profile.gender)
        setYearOfBirth(profile.birthYear)
    }

}
