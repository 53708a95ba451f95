/*
 * Defines how the SDK is initialized and how callers check or wait for the resulting status,
 * either synchronously or by suspending.
 */
package io.adn.sdk.internal.domain.management

import android.content.Context
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnInitializationStatus

internal interface SdkInitializer {
    /**
     * Callback variant: the status is delivered through initializationCallback instead of being
     * returned.
     */
    fun initialize(context: Context, initializationCallback: AdnInitializationCallback)

    fun initialize(context: Context): AdnInitializationStatus

    /**
     * Returns initialization status once initialize(Context) is done
     */
    suspend fun awaitInitializationComplete(): AdnInitializationStatus

    /**
     * Returns whether initialization succeeded
     */
    fun isInitialized(): Boolean
}
