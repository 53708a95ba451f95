/*
 * Builds the SDK's view models for an activity. Each create call first starts the service
 * container if it is not running. It then picks a builder by the first supported class that the
 * requested class is assignable from, and each builder wires its dependencies from
 * ServiceContainer or ServiceLocator. The fullscreen ad builder reads the ad id and view type from
 * the saved-state handle and wraps an MRAID or VAST state handler in the shared AdViewModel.
 */
package io.privonor.wave

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

/**
 * Factory responsible for instantiating internal SDK ViewModels.
 */
class SdkViewModelFactory(
    private val activity: BaseActivity,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(activity, defaultArgs) {

    /**
     * Builds the consent view model, with preferences loaded from the ad network config and
     * consent status taken from the container.
     */
    private fun createAdViewModel(): ConsentViewModel {
        return ConsentViewModel(
            app = activity.application,
            adPrefLoader = AdPrefLoader(ServiceContainer.adNetworkConfig),
            tcfService = ServiceContainer.consentStatusProvider
        )
    }

    private fun createTcfConsentViewModel(): TcfConsentViewModel {
        return TcfConsentViewModel(
            app = activity.application,
            tcfLoader = ServiceContainer.adNetworkConfig,
            tcfService = ServiceContainer.consentStatusProvider
        )
    }

    private fun createWebViewModel(): AdPartnersViewModel {
        return AdPartnersViewModel(
            app = activity.application,
            adPartnerLoader = PartnerConsentMapper(ServiceContainer.adNetworkConfig),
        )
    }

    /**
     * Returns a new SDK ViewModel based on the requested type.
     *
     * @param key       Unique ID for the ViewModel instance.
     * @param modelClass The desired ViewModel class.
     * @return A new instance of [modelClass].
     * @throws IllegalArgumentException If the specified ViewModel is not supported.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {

        // The container is initialized before any builder runs, because the other builders read
        // their services from ServiceContainer.
        if (!ServiceContainer.isStarted()) {
            ServiceContainer.initialize(activity.application)
        }

        // The first matching branch wins. isAssignableFrom is true when modelClass is the listed
        // class or a supertype of it, so a request for ViewModel itself would match AdViewModel.
        val viewModel: AndroidViewModel = when {
            // Main SDK Ad Screen
            modelClass.isAssignableFrom(AdViewModel::class.java) -> createFullscreenAdViewModel(handle)

            modelClass.isAssignableFrom(TcfConsentViewModel::class.java) -> createTcfConsentViewModel()

            modelClass.isAssignableFrom(ConsentViewModel::class.java) -> createAdViewModel()

            // Partner Consent Screen
            modelClass.isAssignableFrom(AdPartnersViewModel::class.java) -> createWebViewModel()
            // Unsupported model class
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The unchecked cast holds because each branch returns an instance of the class it tested,
        // which is modelClass or a subtype of it.
        return viewModel as T
    }


    private fun createFullscreenAdViewModel(
        handle: SavedStateHandle,
    ): AdViewModel {
        val serviceLocator = ServiceLocator
        // Both keys are required, and a missing one throws before any view model is built.
        val adViewType = handle.get<String>("adViewType")
            ?: throw IllegalArgumentException("Missing Ad")
        val adId = handle.get<String>("adId")
            ?: throw IllegalArgumentException("Missing Ad")
        // valueOf throws IllegalArgumentException for a name that is not a ViewType constant. The
        // when has no else, so a new ViewType constant needs a branch here.
        val viewModel =
            when (FullscreenAd.ViewType.valueOf(adViewType)) {

                FullscreenAd.ViewType.MRAID -> MraidAdHandler(handle)

                FullscreenAd.ViewType.VAST -> VastFullscreenViewModel(handle)
            }
        return AdViewModel(
            app = serviceLocator.application,
            adId = adId,
            adsHolder = serviceLocator.adStateStore,
            adStateNotifier = serviceLocator.sessionTracker,
            sentry = serviceLocator.sessionRepository,
            tcfRepository = serviceLocator.tcfRepository,
            deviceUtil = serviceLocator.storage,
            stateHandler = viewModel
        )
    }


}
