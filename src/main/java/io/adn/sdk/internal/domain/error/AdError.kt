/*
 * Lists internal ad failure kinds, each with a numeric code and a diagnostic string. Public
 * callers see them only through toExternalError, which folds them into a smaller public AdnAdError
 * set.
 */
package io.adn.sdk.internal.domain.error

import io.adn.sdk.publisher.AdnAdError

/**
 * The declaration order does not follow the codes: 202 sits between 103 and 104. Look up errors by
 * constant, not by position.
 */
internal enum class AdError(val code: Int, val value: String) {
    SdkNotInit(1, "SDK_NOT_INIT"),
    SdkInitError(2, "SDK_INIT_ERROR"),
    LoadTimeout(101, "LOAD_TIMEOUT"),
    BadRequest(102, "BAD_REQUEST"),
    ParseResponseError(103, "PARSE_RESPONSE_ERROR"),
    VastXmlParsingError(202, "VAST_XML_PARSING_ERROR"),
    NoCreativesError(104, "NO_CREATIVES_ERROR"),
    NoImpressionTrackersError(105, "NO_IMPRESSION_TRACKERS_ERROR"),
    NoClickTrackingError(106, "NO_CLICK_TRACKING"),
    AssetDownloadError(107, "ASSET_DOWNLOAD_ERROR"),
    AssetNotReady(108, "ASSET_NOT_READY"),
    AssetPreloadError(109, "ASSET_PRELOAD_ERROR"),
    AssetCacheError(110, "ASSET_SAVING_ERROR"),
    NoCompanionCreativesError(111, "NO_COMPANION_CREATIVES_ERROR"),
    VastLinearNotSupportedMediaError(204, "VAST_LINEAR_NOT_SUPPORTED_MEDIA_ERROR"),
    VastWrapperXmlLoadError(206, "VAST_WRAPPER_XML_LOAD_ERROR"),
    VastWrapperError(207, "VAST_WRAPPER_ERROR"),
    VastWrapperLimitError(208, "VAST_WRAPPER_LIMIT_ERROR"),
    VastWrapperNoAdsError(209, "VAST_WRAPPER_NO_ADS_ERROR"),
    WebviewLoadError(301, "WEBVIEW_LOAD_ERROR"),
    HttpRequestError(302, "HTTP_REQUEST_ERROR"),
    NoFillError(303, "NO_FILL_ERROR"),
    AssetRenderingError(403, "ASSET_RENDERING_ERROR"),
    AdRenderingError(404, "AD_ALL_ASSET_RENDERING_ERROR"),
    UnknownError(-1, "UNKNOWN_ERROR");

    /**
     * Seven constants map explicitly to six public values: ParseResponseError and BadRequest both
     * become BAD_REQUEST. Every other constant, for example VastWrapperLimitError or
     * AssetNotReady, becomes INTERNAL_ERROR.
     */
    fun toExternalError(): AdnAdError {
        return when (this) {
            SdkNotInit -> AdnAdError.SDK_NOT_INITIALIZED
            SdkInitError -> AdnAdError.SDK_INIT_FAILURE
            LoadTimeout -> AdnAdError.TIMEOUT
            NoFillError -> AdnAdError.NO_FILL
            HttpRequestError -> AdnAdError.SERVER_ERROR
            ParseResponseError, BadRequest -> AdnAdError.BAD_REQUEST
            else -> AdnAdError.INTERNAL_ERROR
        }
    }

    /**
     * Returns the string label, for example LoadTimeout gives "LOAD_TIMEOUT".
     */
    fun toDiagnosticError(): String {
        return value
    }
}
