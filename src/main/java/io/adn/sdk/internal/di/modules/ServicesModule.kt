package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.service.AudioService
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.data.service.ScreenMetricsService

/**
 * Module responsável por fornecer todos os serviços do SDK.
 *
 * Esta interface define os contratos para obter serviços usados em todo o SDK,
 * incluindo coleta de métricas de tela, monitoramento de rede e controle de áudio.
 */
internal interface ServicesModule {
    /**
     * Fornece um serviço para obter informações sobre as dimensões da tela.
     *
     * @return Instância única de [ScreenMetricsService] para todo o SDK
     */
    fun getScreenMetricsService(): ScreenMetricsService

    /**
     * Fornece um serviço para monitorar o estado da rede.
     *
     * @return Instância única de [NetworkStatusService] para todo o SDK
     */
    fun getNetworkStatusService(): NetworkStatusService

    /**
     * Fornece um serviço para controlar as configuraões de áudio.
     *
     * @return Instância única de [AudioService] para todo o SDK
     */
    fun getAudioService(): AudioService
}
