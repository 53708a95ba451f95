/*
 * Exposes the bid-token and download repositories the SDK module provides.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.internal.domain.repository.DownloadRepository

internal interface RepositoryModule {
    val bidTokenRepository: BidTokenRepository
    val downloadRepository: DownloadRepository
}
