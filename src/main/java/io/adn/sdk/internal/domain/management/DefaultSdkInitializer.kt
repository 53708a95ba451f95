/*
 * Runs SDK initialization once for this singleton and publishes the resulting status. The status
 * is held in two places that updateAndGetStatus keeps in step: an AtomicReference for synchronous
 * reads by initialize and isInitialized, and a MutableStateFlow that awaitInitializationComplete
 * suspends on. The callback overload delegates to the synchronous one and then hands its result to
 * the callback.
 */
package io.adn.sdk.internal.domain.management

import android.content.Context
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.di.initSdkComponents
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementInitializer
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnInitializationStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

internal object DefaultSdkInitializer : SdkInitializer {
    private val initializationStatus = AtomicReference(AdnInitializationStatus.NOT_INITIALIZED)
    private val initializationStateFlow = MutableStateFlow(AdnInitializationStatus.NOT_INITIALIZED)

    override fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        Logger.external("Initializing ...")
        val status = initialize(context)
        initializationCallback.onCompletion(status)
        Logger.external("Initialization completed: $status")
    }

    override fun initialize(context: Context): AdnInitializationStatus {
        // Any status other than NOT_INITIALIZED returns the stored status without running the
        // steps again. This includes INITIALIZING and INITIALIZED_FAILURE.
        if (wasInitializeAlreadyCalled()) return initializationStatus.get()

        updateAndGetStatus(AdnInitializationStatus.INITIALIZING)

        // Components are created first because storage cleanup reaches them through
        // sdkComponents(). Any exception from these steps is logged and turned into
        // INITIALIZED_FAILURE.
        return runCatching {
            initSdkComponents(context)
            AdMeasurementInitializer.initialize(context)
            sdkComponents().storageRepository.cleanup()

            AdnInitializationStatus.INITIALIZED_SUCCESS
        }.onFailure {
            Logger.e(CLASS_NAME, it)
        }.getOrElse {
            AdnInitializationStatus.INITIALIZED_FAILURE
        }.let {
            updateAndGetStatus(it)
        }
    }

    override suspend fun awaitInitializationComplete(): AdnInitializationStatus {
        // Suspends until the flow holds a terminal status; if initialization has already finished,
        // first returns at once. If initialize is never called, this keeps waiting.
        return initializationStateFlow.first { status ->
            status == AdnInitializationStatus.INITIALIZED_FAILURE ||
                status == AdnInitializationStatus.INITIALIZED_SUCCESS
        }
    }

    override fun isInitialized(): Boolean {
        return initializationStatus.get() == AdnInitializationStatus.INITIALIZED_SUCCESS
    }

    private fun wasInitializeAlreadyCalled(): Boolean {
        return initializationStatus.get() != AdnInitializationStatus.NOT_INITIALIZED
    }

    private fun updateAndGetStatus(status: AdnInitializationStatus): AdnInitializationStatus {
        initializationStatus.set(status)
        initializationStateFlow.value = status
        return status
    }
}
