/*
 * Holds the adapter load timeout value and the extra keys for unit id, ad response and its cached
 * flag.
 */
package io.privonor.wave.mediation

internal object Constants {
  const val MEDIATION_ADAPTER_LOAD_TIMEOUT = 60000L
  const val AD_UNIT_ID_EXTRA_KEY = "extra-unit-Id"
  const val AD_RESPONSE_EXTRA_KEY = "extra-ad-response"
  const val AD_RESPONSE_IS_CACHED_EXTRA_KEY = "extra-ad-response-is-cached"
}
