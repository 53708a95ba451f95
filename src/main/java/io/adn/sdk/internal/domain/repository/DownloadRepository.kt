/*
 * Declares a suspending download of one URL with no result value.
 */
package io.adn.sdk.internal.domain.repository

internal interface DownloadRepository {
    suspend fun download(url: String)
}
