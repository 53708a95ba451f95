package io.adn.sdk.internal.di

import io.adn.sdk.internal.di.modules.SdkModule

/**
 * Internal dependency injection container for SDK module management.
 *
 * Provides centralized access to all SDK module implementations during SDK initialization and
 * component wiring. Maintains a single instance of the [SdkModule] that aggregates all SDK
 * dependencies.
 */
internal object SdkInjector {
    internal lateinit var sdkModule: SdkModule
}
