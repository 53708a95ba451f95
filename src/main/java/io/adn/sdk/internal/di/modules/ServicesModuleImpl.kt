package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.service.AudioService
import io.adn.sdk.internal.data.service.AudioServiceImpl
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.data.service.ScreenMetricsService
import io.adn.sdk.internal.data.service.ScreenMetricsServiceImpl
import io.adn.sdk.internal.di.SdkInjector

/**
 * Implementação do módulo responsável por fornecer todos os serviços do SDK.
 *
 * Esta classe implementa o ServicesModule e fornece implementações para todos os serviços
 * necessários para o funcionamento do SDK.
 *
 * Os serviços são inicializados de forma lazy para garantir que só sejam criados quando necessários.
 *
 * @see ServicesModule Interface que define os serviços fornecidos por este módulo
 */
internal class ServicesModuleImpl : ServicesModule {
    /**
     * Serviço para obter informações sobre as dimensões da tela.
     * Implementação inicializada de forma lazy.
     */
    private val screenMetricsServiceInstance: ScreenMetricsService by lazy {
        ScreenMetricsServiceImpl(SdkInjector.sdkModule.appContext)
    }

    /**
     * Serviço para monitorar o estado da rede.
     * Implementação inicializada de forma lazy.
     */
    private val networkStatusServiceInstance: NetworkStatusService by lazy {
        NetworkStatusServiceImpl(SdkInjector.sdkModule.appContext)
    }

    /**
     * Serviço para controlar as configuraões de áudio.
     * Implementação inicializada de forma lazy.
     */
    private val audioServiceInstance: AudioService by lazy {
        AudioServiceImpl(SdkInjector.sdkModule.appContext)
    }

    /**
     * Fornece o serviço para obter informações sobre as dimensões da tela.
     *
     * @return Instância única de [ScreenMetricsService]
     */
    override fun getScreenMetricsService(): ScreenMetricsService {
        return screenMetricsServiceInstance
    }

    /**
     * Fornece o serviço para monitorar o estado da rede.
     *
     * @return Instância única de [NetworkStatusService]
     */
    override fun getNetworkStatusService(): NetworkStatusService {
        return networkStatusServiceInstance
    }

    override fun getAudioService(): AudioService = audioServiceInstance
}
