/*
 * Supplies one OmidAdSessionProvider for each module instance, built on first request.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.thirdparty.omsdk.OmidAdSessionProvider

internal class ThirdPartyModuleImpl : ThirdPartyModule {
    /**
     * Reads SdkInjector.sdkModule at first access, so the injector must be initialized before this
     * is called.
     */
    private val omidAdSessionProviderInstance: OmidAdSessionProvider by lazy {
        OmidAdSessionProvider(SdkInjector.sdkModule.storageRepository)
    }

    override fun getOmidAdSessionProvider(): OmidAdSessionProvider = omidAdSessionProviderInstance
}
