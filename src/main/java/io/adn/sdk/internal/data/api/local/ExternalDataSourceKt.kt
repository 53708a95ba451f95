/*
 * Key names for the logged external-data JSON, plus two reserved keys read from publisher extra
 * parameters.
 */
@file:JvmName("ExternalDataSourceKt")

package io.adn.sdk.internal.data.api.local

internal const val LOG_SDK_VERSION_KEY = "sdk_version"
internal const val LOG_MEDIATION_TYPE_KEY = "mediation_type"
internal const val LOG_TEST_ADS_ENABLED_KEY = "test_ads_enabled"
internal const val LOG_CONSENT_GIVEN_KEY = "consent_given"
internal const val LOG_DO_NOT_SELL_KEY = "do_not_sell"
internal const val LOG_DIAGNOSTIC_RATE_KEY = "diagnostic_rate"
internal const val LOG_ADS_ENFORCEMENT_KEY = "ads_enforcement"
internal const val LOG_EXTRA_PARAMETERS_JSON_KEY = "extra_parameters"

/**
 * Same text as the log key, but this key is read from input maps and then removed from the stored
 * extras.
 */
internal const val ADS_ENFORCEMENT_KEY = "ads_enforcement"
internal const val DIAGNOSTIC_SAMPLING_PERCENTAGE_KEY = "diagnostic_sampling_percentage"
