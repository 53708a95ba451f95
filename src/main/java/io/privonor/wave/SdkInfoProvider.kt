/*
 * Collects the app, SDK, user, session and user-acquisition values that describe this
 * installation. App and session are built once on first read and then reused, while user, sdk and
 * userAcquisition are rebuilt on every read. The SDK hash comes from setSdkHash, falling back to
 * the manifest. Acquisition parameters are cached in memory by storeAcquisitionParameters and also
 * saved through the user store.
 */
package io.privonor.wave

import android.content.Context

import io.privonor.wave.api.shared.app.v1.App
import io.privonor.wave.api.shared.sdk.v1.SDK
import io.privonor.wave.api.shared.sdk.v1.Session
import io.privonor.wave.api.shared.ua.v1.UA
import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.sdk.UserAcquisitionParameters

import java.util.concurrent.ConcurrentHashMap

class SdkInfoProvider(
    private val context: Context,
    private val sdkUtil: InstallationInfoProvider,
    private val userRepository: UserProfileStore,
    private val sharedPref: PreferenceStore,
    private val privonorManifest: ManifestConfig,
) {
    /**
     * Null until setSdkHash runs; until then sdk reports the hash as an empty string.
     */
    private var sdkHash: String? = null
    private val acParamsCache = ConcurrentHashMap<String, Any>()

    private val appLazy = lazy {
        App(
            ver = sdkUtil.getVersionName(),
            bundle = context.packageName,
            version_code = sdkUtil.getVersionCode(),
            installation_source = sdkUtil.getInstallationSource(),
        )
    }

    /**
     * The session id is read from the user store once, so it stays fixed for the lifetime of this
     * instance.
     */
    private val sessionLazy = lazy {
        Session(id = userRepository.randomId)
    }

    fun storeAcquisitionParameters(uaParams: UserAcquisitionParameters) {
        acParamsCache["io.privonor.wave.UA_PARAMETERS_OBJECT"] = uaParams
        userRepository.setUaParameters(uaParams)
    }

    val user: User
        get() = userRepository.toUser()

    /**
     * version and version_code are fixed literals; platform repeats the same code.
     */
    val sdk: SDK
        get() = SDK(
            hash = sdkHash ?: "",
            version = "1.4.1",
            version_code = 104010L,
        )

    val app: App
        get() = appLazy.value

    /**
     * The in-memory entry wins; the user store is read when nothing was stored in this instance or
     * the entry isn't a UserAcquisitionParameters.
     */
    val acquisitionParameters: UserAcquisitionParameters?
        get() = acParamsCache["io.privonor.wave.UA_PARAMETERS_OBJECT"] as? UserAcquisitionParameters ?: userRepository.uaParameters

    /**
     * Null when there are no acquisition parameters; a missing channel or network becomes an empty
     * string.
     */
    val userAcquisition: UA?
        get() = acquisitionParameters?.run {
            UA(
                channel = channel.orEmpty(),
                network = network.orEmpty(),
                sub_id = subId,
                installed_at = DateTimeUtils.toTimestamp(installedAtMilli),
            )
        }

    val session: Session get() = sessionLazy.value

    val manifestVersion: String? get() = privonorManifest.getPublisherId()

    val platform: String get() = "Android/104010"

    /**
     * Returns the hash only if it is non-empty and made purely of ASCII letters and digits; for
     * example "abc123" passes, while "" and "ab-1" give null.
     */
    fun getValidSdkHash(): String? {
        val hash = sdk.hash
        return if (Regex("[A-Za-z0-9]+").matches(hash)) {
            hash
        } else {
            null
        }
    }

    /**
     * An explicit hash wins. Otherwise the manifest hash is used, and if that is also missing an
     * error is logged and the hash is set to an empty string, which getValidSdkHash rejects.
     */
    fun setSdkHash(sdkHash: String?) {
        if (sdkHash != null) {
            this.sdkHash = sdkHash
            return
        }
        this.sdkHash = privonorManifest.getHash()
        if (this.sdkHash == null) {
            val message = "\n                    Make sure you add your sdk hash to manifest file\n                    as meta data for this key: 'io.privonor.wave.sdk.hash'\n                    "
            SdkLogger.log("Missing Sdk Hash", TaggedException(message))
            this.sdkHash = ""
        }
    }
}
