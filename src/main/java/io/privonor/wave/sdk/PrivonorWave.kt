package io.privonor.wave.sdk

import android.app.Activity
import android.app.Application
import io.privonor.wave.Logger3
import io.privonor.wave.SdkInitializer2
import io.privonor.wave.ServiceContainer
import io.privonor.wave.TaggedException
import io.privonor.wave.ad.AdType
import io.privonor.wave.sdk.adapter.MetaAdapterInfo
import io.privonor.wave.sdk.adapter.MintegralAdapterInfo
import io.privonor.wave.sdk.adapter.PangleAdapterInfo
import io.privonor.wave.sdk.adapter.VungleAdapterInfo
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor

object PrivonorWave {

    @JvmStatic
    @JvmOverloads
    fun initialize(
        application: Application,
        sdkHash: String? = null,
        cmpDisabled: Boolean? = false,
        initializationListener: PrivonorInitializationListener? = null
    ) {
        SdkInitializer2.initialize(
            application = application, sdkHash = sdkHash, cmpDisabled = cmpDisabled, initializationListener = initializationListener
        )
    }

    /**
     * Has no effect; the listener is not registered.
     *
     * @param listener [PrivonorImpressionDataListener]
     * @see .removeAdImpressionDataListener
     */
    @JvmStatic
    fun addAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
    }

    /**
     * Has no effect; counterpart of [.addAdImpressionDataListener].
     *
     * @param listener [PrivonorImpressionDataListener]
     * @see .addAdImpressionDataListener
     */
    @JvmStatic
    fun removeAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
    }

    @Deprecated("Removed: Not required anymore.")
    @JvmStatic
    @JvmOverloads
    fun enableMetaAdapter(adapterModel: MetaAdapterInfo?, listener: PrivonorAdapterListener? = null) {
    }

    @Deprecated("Removed: Not required anymore.")
    @JvmStatic
    @JvmOverloads
    fun enableMintegralAdapter(adapterModel: MintegralAdapterInfo?, listener: PrivonorAdapterListener? = null) {
    }

    @Deprecated("Removed: Not required anymore.")
    @JvmStatic
    @JvmOverloads
    fun enablePangleAdapter(adapterModel: PangleAdapterInfo?, listener: PrivonorAdapterListener? = null) {
    }

    @Deprecated("Removed: Not required anymore.")
    @JvmStatic
    @JvmOverloads
    fun enableVungleAdapter(adapterModel: VungleAdapterInfo?, listener: PrivonorAdapterListener? = null) {
    }

    internal fun ServiceContainer.validatePlacementId(placementId: String, listener: PrivonorAdListener?): Boolean {
        if (placementId.isNotBlank()) {
            return true
        } else {
            val error = TaggedException("Placement Id is missing")
            errorReporter.report(key = "MISSING_PLACEMENT_ID", error = error)
            listener?.onError(error)
            return false
        }
    }

    /**
     * Loads an interstitial ad with the provided placement id and allows to listen to events using the provided listener.
     *
     * @param placementId A unique String which identifies the placement
     * @param listener    optional [PrivonorAdListener] that receives the load events
     */
    @JvmStatic
    @JvmOverloads
    fun loadInterstitialAd(placementId: String, listener: PrivonorAdListener? = null) {
        cpuExecutor {
            ServiceContainer.keyValueStore.request(
                action = AdEventDispatcherRequest.loadInterstitialAdRequest(serviceContainer = ServiceContainer, placementId = placementId, listener = listener)
            )
        }
    }

    /**
     * Loads a rewarded ad with the provided placement id and allows to listen to events using the provided listener.
     *
     * @param placementId A unique String which identifies the placement
     * @param listener    optional [PrivonorAdListener] that receives the load events
     */
    @JvmStatic
    @JvmOverloads
    fun loadRewardedAd(placementId: String, listener: PrivonorAdListener? = null) {
        cpuExecutor {
            ServiceContainer.keyValueStore.request(
                action = AdEventDispatcherRequest.loadRewardedAdRequest(serviceContainer = ServiceContainer, placementId = placementId, listener = listener)
            )
        }
    }

    /**
     * Show an interstitial ad that was previously loaded with the same placement id and allows to listen to events using the
     * provided listener.
     *
     * @param activity    Activity in which the ad will be shown
     * @param placementId A unique String which identifies the placement
     * @param listener    optional [PrivonorAdShowListener] that receives the show events
     */
    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(activity: Activity, placementId: String, listener: PrivonorAdShowListener? = null) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adUnitManager.showAd(activity = activity, placementId = placementId, adType = AdType.INTERSTITIAL, listener = listener)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.showInterstitialAdRequest(
                        serviceContainer = ServiceContainer,
                        activity = activity,
                        placementId = placementId,
                        listener = listener
                    )
                )
            }
        }
    }

    /**
     * Show a rewarded ad that was previously loaded with the same placement id and allows to listen to events using the
     * provided listener.
     *
     * @param activity    Activity in which the ad will be shown
     * @param placementId A unique String which identifies the placement
     * @param listener    optional [PrivonorRewardedAdShowListener] that receives the show events
     */
    @JvmStatic
    @JvmOverloads
    fun showRewardedAd(activity: Activity, placementId: String, listener: PrivonorRewardedAdShowListener? = null) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adUnitManager.showAd(activity = activity, placementId = placementId, adType = AdType.VIDEO_REWARDED, listener = listener)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.showRewardedAdRequest(
                        serviceContainer = ServiceContainer,
                        activity = activity,
                        placementId = placementId,
                        listener = listener
                    )
                )
            }
        }
    }

    /**
     * Checks whether an interstitial ad is ready to be shown.
     *
     * @param placementId A unique String which identifies the placement
     * @return whether an ad can be shown; false if the SDK is not initialized
     */
    @JvmStatic
    @JvmName("isInterstitialAdAvailable")
    fun isInterstitialAdAvailable(placementId: String): Boolean {
        return if (ServiceContainer.isStarted()) {
            ServiceContainer.adUnitManager.isAdReady(placementId = placementId)
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            null
        } ?: false
    }

    /**
     * Checks whether a rewarded ad is ready to be shown.
     *
     * @param placementId A unique String which identifies the placement
     * @return whether an ad can be shown; false if the SDK is not initialized
     */
    @Suppress("unused")
    @JvmStatic
    @JvmName("isRewardedAdAvailable")
    fun isRewardedAdAvailable(placementId: String): Boolean {
        return if (ServiceContainer.isStarted()) {
            ServiceContainer.adUnitManager.isAdReady(placementId = placementId)
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            null
        } ?: false
    }

    /**
     * Loads a banner ad with the provided placement id and allows to listen to events using the provided listener.
     *
     * @param activity     Current Activity
     * @param placementId  A unique String which identifies the placement
     * @param bannerConfig Configuration for the banner ad placement
     * @param listener     optional [PrivonorBannerAdListener] that receives the banner events
     */
    @JvmStatic
    @JvmOverloads
    fun loadBannerAd(activity: Activity, placementId: String, bannerConfig: PrivonorBannerConfig, listener: PrivonorBannerAdListener? = null) {
        cpuExecutor {
            ServiceContainer.keyValueStore.request(
                action = AdEventDispatcherRequest.loadBannerAdRequest(
                    serviceContainer = ServiceContainer,
                    placementId = placementId,
                    listener = listener,
                    currentActivity = activity,
                    privonorBannerConfig = bannerConfig,
                )
            )
        }
    }

    /**
     * Display a banner ad that was previously loaded with the same placement id.
     *
     * @param placementId A unique String which identifies the placement
     */
    @JvmStatic
    fun showBannerAd(placementId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adShowController.resume(placementId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.showBannerAdRequest(
                        serviceContainer = ServiceContainer,
                        placementId = placementId
                    )
                )
            }
        }
    }

    // Unlike the other banner calls, nothing is queued when the SDK is not initialized yet
    @JvmStatic
    fun hideBannerAd(placementId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adShowController.suspendPlacement(placementId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
    }

    @JvmStatic
    fun startBannerAutoRefresh(placementId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adShowController.releaseHold(placementId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.startBannerAutoRefreshRequest(
                        serviceContainer = ServiceContainer,
                        placementId = placementId
                    )
                )
            }
        }
    }

    @JvmStatic
    fun stopBannerAutoRefresh(placementId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adShowController.addHold(placementId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.stopBannerAutoRefreshRequest(
                        serviceContainer = ServiceContainer,
                        placementId = placementId
                    )
                )
            }
        }
    }

    /** Destroys a banner ad
     * @param placementId A unique String which identifies the placement
     */
    @JvmStatic
    fun destroyBannerAd(placementId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.adShowController.destroy(placementId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.destroyBannerAdRequest(
                        serviceContainer = ServiceContainer,
                        placementId = placementId
                    )
                )
            }
        }
    }

    /**
     * Set the user identifier.
     */
    @JvmStatic
    fun setUserId(userId: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.rewardSource.setExternalUserId(userId)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.setUserIdRequest(serviceContainer = ServiceContainer, userId = userId)
                )
            }
        }
    }

    /**
     * Set the user's do-not-sell preference.
     *
     * @param doNotSell the do-not-sell flag
     */
    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.debugReporter.setDoNotSellPreference(doNotSell)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.setDoNotSellRequest(serviceContainer = ServiceContainer, doNotSell = doNotSell)
                )
            }
        }
    }

    /**
     * Set whether the user is child-directed as per the terms of **COPPA**
     */
    @JvmStatic
    fun setCOPPA(isChildDirected: Boolean) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.debugReporter.setCoppaPreference(isChildDirected)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.setCoppaRequest(serviceContainer = ServiceContainer, isChildDirected = isChildDirected)
                )
            }
        }
    }

    /**
     * Set whether the user has consented to the use of Privonor Wave or not.
     *
     * @param hasUserConsent whether the user has given consent
     */
    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.debugReporter.setHasUserConsentPreference(hasUserConsent)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.setHasUserConsentRequest(serviceContainer = ServiceContainer, hasUserConsent = hasUserConsent)
                )
            }
        }
    }

    @JvmStatic
    fun hasUserConsent(): Boolean {
        return if (ServiceContainer.isStarted()) {
            ServiceContainer.debugReporter.getHasUserConsentPreference() ?: false
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            return false
        }
    }

    /**
     * Set the user acquisition parameters to be sent to Privonor.
     *
     * @param uaParams [UserAcquisitionParameters]
     */
    @JvmStatic
    fun setUAParameters(uaParams: UserAcquisitionParameters) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.userAgentProvider.storeAcquisitionParameters(uaParams)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.setUaParametersRequest(serviceContainer = ServiceContainer, userAcquisitionParameters = uaParams)
                )
            }
        }
    }

    /**
     * Show the consent interface
     *
     * @param listener       specify a listener to receive events related to the interface displayed
     * @param forceUserInput whether the user has to select his choice again
     */
    @JvmStatic
    fun openConsentScreen(activity: Activity, listener: PrivonorCMPListener? = null, forceUserInput: Boolean = false) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.trackingStore.showConsentWithListener(
                    activity = activity,
                    listener = if (listener != null) PrivonorCMPDelegate(listener = listener) else null,
                    consentStatus = forceUserInput
                )
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.openConsentScreenRequest(
                        serviceContainer = ServiceContainer,
                        activity = activity,
                        listener = listener,
                        forceUserInput = forceUserInput
                    )
                )
            }
        }
    }

    /**
     * Sets the user profile.
     *
     * @param userProfile The user profile
     */
    fun setUserProfile(userProfile: PrivonorUserProfile?) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor(PrivonorWaveSetUserProfileInlinedIfAttachedOrOnInitClosure(serviceContainer = ServiceContainer, profile = userProfile))

        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor(
                PrivonorWaveSetUserProfileInlinedIfAttachedOrOnInitClosure2(profile = userProfile)
            )
        }
    }

    /**
     * Sets initialization listener that will receive the callback indicating the state of the Wave SDK
     *
     * @param listener initialization callback
     */
    @JvmStatic
    fun setInitializationListener(listener: PrivonorInitializationListener) {
        cpuExecutor { SdkInitializer2.notifyInitialized(listener) }
    }

    /**
     * Specify wrapper name and version
     *
     * @param wrapper the name of your wrapper
     * @param wrapperVersion the version of your wrapper
     */
    @JvmStatic
    fun updateWrapper(wrapper: String, wrapperVersion: String) {
        if (ServiceContainer.isStarted()) {
            cpuExecutor {
                ServiceContainer.updateChecker.updateWrapper(wrapper, wrapperVersion)
            }
        } else {
            Logger3.log(message = "Please make sure you call PrivonorWave.initialize(applicationContext);")
            cpuExecutor {
                ServiceContainer.keyValueStore.request(
                    action = AdEventDispatcherRequest.updateWrapperRequest(
                        serviceContainer = ServiceContainer,
                        wrapper = wrapper,
                        wrapperVersion = wrapperVersion
                    )
                )
            }
        }
    }
}
