/*
 * Fetches a bid token in the background and always answers through the publisher's callback,
 * either with the token or with the value built by bidTokenError. invoke launches one coroutine on
 * the given scope (the IO dispatcher by default) that first waits for SDK initialization. Only a
 * successful initialization leads to the bid token use case, which is obtained from SdkInjector
 * for this placement.
 */
package io.adn.sdk.internal.domain.handler

import io.adn.sdk.internal.common.logger.AdLogEvent
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.data.utils.bidTokenError
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.management.DefaultSdkInitializer
import io.adn.sdk.internal.domain.management.SdkInitializer
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.adn.sdk.publisher.AdnInitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val CLASS_NAME = "BidTokenHandler"

internal class BidTokenHandler(
    private val adPlacement: AdnAdPlacement,
    private val callback: AdnBidTokenCallback,
    private val sdkInitializer: SdkInitializer = DefaultSdkInitializer,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {

    /**
     * Captured when the handler is built, not in invoke, so the logged duration includes the wait
     * for initialization.
     */
    private val startTime = System.currentTimeMillis()

    fun invoke() {
        scope.launch {
            // Suspends until initialization finishes; every status other than INITIALIZED_SUCCESS
            // yields an SdkInitError token.
            val sdkInitializationStatus = sdkInitializer.awaitInitializationComplete()
            if (sdkInitializationStatus != AdnInitializationStatus.INITIALIZED_SUCCESS) {
                callback.onComplete(bidTokenError(AdError.SdkInitError))
            } else {
                val bidTokenUseCase = SdkInjector.sdkModule.getBidTokenUseCase(adPlacement)
                bidTokenUseCase()
                    .onSuccess { bidToken ->
                        callback.onComplete(bidToken)
                        // Runs after the callback, so a slow or failing log never delays the token
                        // reaching the publisher.
                        logBidToken(bidToken)
                    }
                    .onFailure {
                        Logger.e(CLASS_NAME, it)
                        callback.onComplete(bidTokenError(it))
                    }
            }
        }
    }

    private fun logBidToken(bidToken: String) {
        // runCatching drops any exception from logging, so it cannot escape the coroutine after
        // the token was delivered.
        runCatching {
            val duration = System.currentTimeMillis() - startTime
            Logger.log(AdLogEvent.TokenRequest(startTime, duration, bidToken))
        }
    }
}
