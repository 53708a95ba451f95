/*
 * Mutable privacy flags that canUseData combines into one yes-or-no answer on data use.
 */
package io.adn.sdk.internal.domain.model.privacy

internal class PrivacyInfo {
  var isAdsEnforcement: Boolean = true
  var hasUserConsent: Boolean = false
  var doNotSell: Boolean = false

  fun canUseData(): Boolean =
    if (!isAdsEnforcement) {
      true
    } else {
      hasUserConsent && !doNotSell
    }
}
