package io.adn.sdk.internal.data.service

import io.adn.sdk.internal.domain.model.metrics.ScreenMetrics

/**
 * Defines a contract for retrieving the screen metrics, like the screen dimensions in pixels and dp.
 *
 * This interface serves as an abstraction layer, allowing different components of the domain to interact
 * with it through a standardized API.
 */
internal interface ScreenMetricsService {
    suspend operator fun invoke(): ScreenMetrics
}
