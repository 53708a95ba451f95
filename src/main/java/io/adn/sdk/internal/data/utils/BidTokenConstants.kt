/*
 * Holds the JSON key names used when building the bid token, plus one fixed fallback token.
 * bidTokenError writes SDK_VERSION and TOKEN_ERROR into a JSONObject and encodes it to base64. If
 * that fails, it returns UNKNOWN_ERROR_BASE_64 unchanged.
 */
package io.adn.sdk.internal.data.utils

/**
 * All keys that may be present in the bid token.
 */
internal object BidTokenConstants {
    const val SDK_VERSION = "sdk_version"
    const val APP_VERSION = "app_version"
    const val LOCAL_DATE = "local_date"
    const val UTC_DATE = "utc_date"
    const val GAID = "gaid"
    const val LIMIT_AD_TRACKING = "limit_ad_tracking"
    const val APPSET_ID = "appset_id"
    const val ADS_CONSENT_GIVEN = "ads_consent_given"
    const val BATTERY = "battery"
    const val BATT_CHARGE = "batt_charge"
    const val CONNECTIVITY = "connectivity"
    const val ORIENTATION = "orientation"
    const val KEYBOARD_LANG = "keyboard_lang"
    const val AVAILABLE_DISK_SPACE = "available_disk_space"
    const val TOTAL_DISK_SPACE = "total_disk_space"
    const val PPI = "ppi"
    const val IS_WALKING = "is_walking"
    const val HEADSET = "headset"
    const val BATTERY_SAVER_ENABLE = "battery_saver_enable"
    const val AIRPLANE_MODE_ENABLE = "airplane_mode_enable"
    const val BLUETOOTH = "bluetooth"
    const val SOUND_ENABLE = "sound_enable"
    const val DARK_MODE_ENABLE = "dark_mode_enable"
    const val DO_NOT_SELL = "do_not_sell"
    const val DO_NOT_DIST = "do_not_dist"
    const val TEST_MODE = "test_mode"
    const val DEVICE_MANUFACTURER = "device_manufacturer"
    const val DEVICE_MODEL = "device_model"
    const val TOKEN_INDEX = "token_index"
    const val GLOBAL_TOKEN_INDEX = "global_token_index"
    /**
     * Key under which bidTokenError stores the error text: an AdError's string form, a Throwable's
     * message, or "Unknown error" when that message is null.
     */
    const val TOKEN_ERROR = "token_error"
    /**
     * Precomputed base64 token that bidTokenError returns as is when building or encoding the JSON
     * throws, so callers still get an error token.
     */
    const val UNKNOWN_ERROR_BASE_64 =
        "eyJ0b2tlbl9lcnJvciI6ICJ1bmtnb25lIGVycm9yIn0="
}
