/*
 * Combines nine separate modules into one SdkModule using Kotlin interface delegation, so each
 * interface's members are forwarded to the matching constructor argument. The module
 * implementations reach shared dependencies through SdkInjector.sdkModule: ServicesModuleImpl
 * reads appContext and ThirdPartyModuleImpl reads storageRepository. Their lazy instances read
 * that property only on first access. So SdkInjector must already hold a ready module before any
 * such service is first requested, or the lazy initializer fails.
 */
package io.adn.sdk.internal.di.modules

import android.app.Activity
import android.content.Context
import io.adn.sdk.internal.data.api.local.AdvertisingIdsApi
import io.adn.sdk.internal.data.api.local.AppInfoApi
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoApi
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.service.AudioService
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.data.service.ScreenMetricsService
import io.adn.sdk.internal.domain.handler.FullscreenAdHandler
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.internal.domain.repository.DownloadRepository
import io.adn.sdk.internal.domain.repository.FullscreenAdLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.domain.repository.NativeAdLoader
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.adn.sdk.internal.domain.repository.VastLoader
import io.adn.sdk.internal.domain.usecase.DownloadUseCase
import io.adn.sdk.internal.domain.usecase.FetchOmSdkJsUseCase
import io.adn.sdk.internal.domain.usecase.GetBidTokenUseCase
import io.adn.sdk.internal.domain.usecase.GetCachedFileUseCase
import io.adn.sdk.internal.domain.usecase.RequestFullscreenAdUseCase
import io.adn.sdk.internal.domain.usecase.RequestNativeAdUseCase
import io.adn.sdk.internal.domain.usecase.ShouldDownloadUseCase
import io.adn.sdk.internal.thirdparty.omsdk.OmidAdSessionProvider
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.publisher.AdnAdPlacement
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json

/**
 * Being a data class, equality, hashCode, toString and copy are generated from the nine module
 * properties, and copy can replace a single module while keeping the others. Each delegated
 * interface is forwarded to exactly one argument. If two of these interfaces ever declared the
 * same member, Kotlin would require an explicit override in this class.
 */
internal data class SdkModuleImpl(
    private val providerModule: ProviderModule,
    private val networkModule: NetworkModule,
    private val dataSourceModule: DataSourceModule,
    private val servicesModule: ServicesModule,
    private val adLoaderModule: AdLoaderModule,
    private val repositoryModule: RepositoryModule,
    private val analyticsModule: AnalyticsModule,
    private val adFactory: AdFactoryModule,
    private val thirdPartyModule: ThirdPartyModule,
) : SdkModule,
    ProviderModule by providerModule,
    NetworkModule by networkModule,
    DataSourceModule by dataSourceModule,
    ServicesModule by servicesModule,
    AdLoaderModule by adLoaderModule,
    RepositoryModule by repositoryModule,
    AnalyticsModule by analyticsModule,
    AdFactoryModule by adFactory,
    ThirdPartyModule by thirdPartyModule
