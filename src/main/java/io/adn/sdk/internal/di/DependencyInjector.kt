package io.adn.sdk.internal.di

import android.content.Context

import io.adn.sdk.internal.di.modules.AdFactoryModule
import io.adn.sdk.internal.di.modules.AdFactoryModuleImpl
import io.adn.sdk.internal.di.modules.AdLoaderModule
import io.adn.sdk.internal.di.modules.AdLoaderModuleImpl
import io.adn.sdk.internal.di.modules.AnalyticsModule
import io.adn.sdk.internal.di.modules.AnalyticsModuleImpl
import io.adn.sdk.internal.di.modules.DataSourceModule
import io.adn.sdk.internal.di.modules.DataSourceModuleImpl
import io.adn.sdk.internal.di.modules.NetworkModule
import io.adn.sdk.internal.di.modules.NetworkModuleImpl
import io.adn.sdk.internal.di.modules.ProviderModule
import io.adn.sdk.internal.di.modules.ProviderModuleImpl
import io.adn.sdk.internal.di.modules.RepositoryModule
import io.adn.sdk.internal.di.modules.RepositoryModuleImpl
import io.adn.sdk.internal.di.modules.SdkModule
import io.adn.sdk.internal.di.modules.SdkModuleImpl
import io.adn.sdk.internal.di.modules.ServicesModule
import io.adn.sdk.internal.di.modules.ServicesModuleImpl
import io.adn.sdk.internal.di.modules.ThirdPartyModule
import io.adn.sdk.internal.di.modules.ThirdPartyModuleImpl

/**
 * Initializes all SDK components and module dependencies.
 *
 * Creates implementations for all SDK modules and stores the complete module aggregation in
 * [SdkInjector] for use throughout the SDK lifecycle. Each module provides specific functionality.
 *
 * @param context Application or activity context; its application context is used
 */
internal fun initSdkComponents(context: Context) {
    SdkInjector.sdkModule =
        SdkModuleImpl(
            ProviderModuleImpl(context.applicationContext),
            NetworkModuleImpl(),
            DataSourceModuleImpl(),
            ServicesModuleImpl(),
            AdLoaderModuleImpl(),
            RepositoryModuleImpl(),
            AnalyticsModuleImpl(),
            AdFactoryModuleImpl(),
            ThirdPartyModuleImpl(),
        )
}

/**
 * Provides access to the complete set of SDK module dependencies.
 *
 * Used throughout the SDK to access configured service implementations for cross-component
 * communication and resource sharing. Must be called after [initSdkComponents] is called during
 * initialization.
 */
internal fun sdkComponents(): SdkModule = SdkInjector.sdkModule
