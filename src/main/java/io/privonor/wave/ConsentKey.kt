/*
 * Names the standard IAB TCF preference keys, each under its IABTCF_ string. The companion adds
 * keys under the io.privonor_ prefix, brace-wrapped token strings, the TC string version and the CMP
 * id.
 */
package io.privonor.wave

/**
 * key, not the enum name, is the stored string; for example GdprApplies.key is
 * "IABTCF_gdprApplies", with a lowercase g.
 */
enum class ConsentKey(val key: String) {
  CmpSdkID("IABTCF_CmpSdkID"),
  CmpSdkVersion("IABTCF_CmpSdkVersion"),
  PolicyVersion("IABTCF_PolicyVersion"),
  GdprApplies("IABTCF_gdprApplies"),
  PublisherCC("IABTCF_PublisherCC"),
  PurposeOneTreatment("IABTCF_PurposeOneTreatment"),
  UseNonStandardTexts("IABTCF_UseNonStandardTexts"),
  TCString("IABTCF_TCString"),
  VendorConsents("IABTCF_VendorConsents"),
  VendorLegitimateInterests("IABTCF_VendorLegitimateInterests"),
  PurposeConsents("IABTCF_PurposeConsents"),
  PurposeLegitimateInterests("IABTCF_PurposeLegitimateInterests"),
  SpecialFeaturesOptIns("IABTCF_SpecialFeaturesOptIns"),
  /**
   * Stored under the shorter IABTCF_AddtlConsent key.
   */
  GoogleAdditionalConsent("IABTCF_AddtlConsent");

  companion object {
    /**
     * lazy copies the values() array once, on first use.
     */
    private val TCFConstantsList by lazy { values() }

    const val CURRENT_CONFIG_VERSION = "io.privonor_CURRENT_CONFIG_VERSION"
    const val ADDITIONAL_VENDORS_CONSENTS = "io.privonor_ADDITIONAL_VENDORS_CONSENTS"
    const val NEED_TO_SHOW_UPDATED_CONSENT_SCREEN = "io.privonor_NEED_TO_SHOW_UPDATED_CONSENT_SCREEN"
    const val AD_PREFS_BUTTON_VISIBLE = "io.privonor_AD_PREFS_BUTTON_VISIBLE"
    const val CMP_AVAILABLE = "io.privonor_CMP_AVAILABLE"
    const val TCF_MODEL = "io.privonor_TCF_MODEL"
    const val TCF_MODIFICATION = "io.privonor_TCF_MODIFICATION"
    const val PARTNER_NUMBER = "{partners-number}"
    const val PUBLISHER_PP_URL = "{publisher-pp-url}"
    const val LIST_OF_PURPOSES_AND_SPECIAL_FEATURES = "{list-of-purposes-and-special-features}"

    /**
     * Matches version 2 of the TCF.
     */
    const val TC_STRING_VERSION = 2

    const val CMP_PRIVONOR_ID = 409
  }
}
