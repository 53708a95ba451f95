package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.thirdparty.omsdk.OmidAdSessionProvider

internal class ThirdPartyModuleImpl : ThirdPartyModule {
    private val omidAdSessionProvider: OmidAdSessionProvider by lazy {
        OmidAdSessionProvider(SdkInjector.sdkModule.getStorageRepository())
    }

    override fun getOmidAdSessionProvider(): OmidAdSessionProvider = omidAdSessionProvider
}
