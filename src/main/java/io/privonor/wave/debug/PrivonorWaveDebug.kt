/*
 * A singleton of debug hooks in which every setter and mock loader accepts its arguments and
 * returns without doing anything, so calling them has no effect. Only listenToEnvironmentChange
 * does work: it registers a server-environment listener and passes each change on to the caller.
 */
package io.privonor.wave.debug

import android.app.Activity
import android.content.Context
import io.privonor.wave.ServerEnvironment
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

object PrivonorWaveDebug {
    fun updateEnvironment(environment: String) {
        //do nothing
    }

    @JvmStatic
    fun setTestUser(isTestUser: Boolean) {
        //do nothing
    }

    @JvmStatic
    fun setTabletDeviceType(isTablet: Boolean?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomCarrier(carrierName: String?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomDeviceModel(deviceModel: String?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomOSVersion(osVersion: String?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomDeviceSize(size: Pair<Int, Int>?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomLanguage(language: String?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomIP(ipAddress: String?) {
        //do nothing
    }

    @JvmStatic
    fun setCustomScreenPPI(customPpi: Int?) {
        //do nothing
    }

    fun triggerFileLogger(context: Context) {
        //do nothing
    }

    fun loadMockedMraid(
        waveConsumerDebugMode: Boolean,
        placementId: String,
        mraidSettingsResource: Int,
        listener: PrivonorAdListener?
    ) {
        //do nothing
    }

    fun loadMockedInterstitialVast(
        waveConsumerDebugMode: Boolean,
        placementId: String,
        preDefinedVastFile: Int,
        adListener: PrivonorAdListener?
    ) {
        //do nothing
    }

    fun loadMockedRewardedVast(
        waveConsumerDebugMode: Boolean,
        placementId: String,
        preDefinedVastFile: Int,
        adListener: PrivonorAdListener?
    ) {
        //do nothing
    }

    fun loadMockedBanner(
        waveConsumerDebugMode: Boolean,
        activity: Activity,
        placementId: String,
        bannerConfig: PrivonorBannerConfig,
        mraidSettingsResource: Int,
        listener: PrivonorBannerAdListener?
    ) {
        //do nothing
    }

    /**
     * Registration runs on cpuExecutor, so it happens asynchronously after this call returns. Each
     * change is then handed to uiExecutor, so action always runs there and receives a name-to-url
     * pair.
     */
    fun listenToEnvironmentChange(action: (Pair<String, String>) -> Unit) {
        cpuExecutor {
            ServerEnvironment.addChangeListener { servEnv ->
                uiExecutor {
                    action(servEnv.name to servEnv.url)
                }
            }
        }
    }

    /**
     * This getter returns a fixed literal, so it does not reflect any build metadata.
     */
    val versionName: String
        get() = "1.4.1"
}
