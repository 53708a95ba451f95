/*
 * Declares how the SDK obtains its OmidAdSessionProvider.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.thirdparty.omsdk.OmidAdSessionProvider

internal interface ThirdPartyModule {
    fun getOmidAdSessionProvider(): OmidAdSessionProvider
}
