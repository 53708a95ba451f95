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
    private val screenMetricsService: ScreenMetricsService by lazy {
        ScreenMetricsServiceImpl(SdkInjector.sdkModule.getAppContext())
    }

    /**
     * Serviço para monitorar o estado da rede.
     * Implementação inicializada de forma lazy.
     */
    private val networkStatusService: NetworkStatusService by lazy {
        NetworkStatusServiceImpl(SdkInjector.sdkModule.getAppContext())
    }

    /**
     * Serviço para controlar as configuraões de áudio.
     * Implementação inicializada de forma lazy.
     */
    private val audioService: AudioService by lazy {
        AudioServiceImpl(SdkInjector.sdkModule.getAppContext())
    }

    /**
     * Fornece o serviço para obter informações sobre as dimensões da tela.
     *
     * @return Instância única de [ScreenMetricsService]
     */
    override fun getScreenMetricsService(): ScreenMetricsService {
        return screenMetricsService
    }

    /**
     * Fornece o serviço para monitorar o estado da rede.
     *
     * @return Instância única de [NetworkStatusService]
     */
    override fun getNetworkStatusService(): NetworkStatusService {
        return networkStatusService
    }

    override fun getAudioService(): AudioService = audioService
}
