/*
 * Downloads a URL only when ShouldDownloadUseCase approves it for the given time-to-live, and
 * returns the outcome as a Result of Unit.
 */
package io.adn.sdk.internal.domain.usecase

internal class FetchOmSdkJsUseCase  (
    private val shouldDownloadUseCase: ShouldDownloadUseCase,
    private val downloadUseCase: DownloadUseCase
) {
    /**
     * runCatching turns a throw from either the check or the download into a failed Result, so
     * callers never see an exception.
     */
    suspend operator fun invoke(url: String, ttlMillis: Long): Result<Unit> = runCatching {
        if (shouldDownloadUseCase(url, ttlMillis)) {
            downloadUseCase(url)
        }
    }
}
