/*
 * Fixed set of categories used to classify reported errors, including crashes, ANRs, configuration
 * and request failures.
 */
package p.haeg.adnetwork;

public enum ErrorCategory {
    SDK_CRASH,
    APP_CRASH,
    SDK_EXCEPTION,
    DEBUG,
    PIMP,
    UNSUPPORTED_SDK,
    WEBVIEW_MISSING,
    SDK_ANR,
    APP_ANR,
    LIFECYCLE,
    AD_NETWORK_NOT_SUPPORTED,
    MISSING_AD_LISTENER,
    FILE_CORRUPTED,
    CONFIG_FAILED,
    REQUEST_FAILED,
    MAIN_THREAD,
    AD_NETWORK_MISMATCH,
    LEVELPLAY_MEDIATION_PROBLEM,
    LP_STAT,
    TL_ACTIVITY_NOT_FOUND,
    TEST_FEATURES_AD_FAILED,
    TEST_APP_SUMMARY;

    /**
     * Builds a new array on every call with the constants in declaration order, so a caller can
     * change it without affecting other callers.
     */
    public static ErrorCategory[] getAll() {
        return new ErrorCategory[]{SDK_CRASH, APP_CRASH, SDK_EXCEPTION, DEBUG, PIMP, UNSUPPORTED_SDK, WEBVIEW_MISSING, SDK_ANR, APP_ANR, LIFECYCLE, AD_NETWORK_NOT_SUPPORTED, MISSING_AD_LISTENER, FILE_CORRUPTED, CONFIG_FAILED, REQUEST_FAILED, MAIN_THREAD, AD_NETWORK_MISMATCH, LEVELPLAY_MEDIATION_PROBLEM, LP_STAT, TL_ACTIVITY_NOT_FOUND, TEST_FEATURES_AD_FAILED, TEST_APP_SUMMARY};
    }
}
