/*
 * Merges all module interfaces into one type, so a single object can supply every dependency.
 */
package io.adn.sdk.internal.di.modules

internal interface SdkModule :
    ProviderModule,
    NetworkModule,
    DataSourceModule,
    ServicesModule,
    AdLoaderModule,
    RepositoryModule,
    AnalyticsModule,
    AdFactoryModule,
    ThirdPartyModule
