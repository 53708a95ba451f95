/*
 * Builds a TCF v2 consent result from a TCFModel config: an encoded TC string, an
 * additional-consent string and per-category bit strings. buildTcString is the public entry and
 * turns any exception from buildTcfModel into a report and a null result. buildTcfModel gathers
 * enabled ids per category from the GVL, feeds them to the TC string builder, derives the
 * additional-consent string from the Google vendor map, and renders each id list through
 * toBitString.
 */
package io.privonor.wave

import io.privonor.wave.tcf.TCFModel
import java.util.Date

class TcfStringBuilder(
    private val sentryReport: SentryReport
){
    private fun buildTcfModel(tcf: TCFModel, cmpCMPDisplayStatus: Int): TcfModel {

        // With a null tcfConfig all five lists stay empty, so the builder gets no opt-ins and
        // every bit string falls back to length 1, giving "0".
        val enabledPurposes = mutableListOf<Int>()
        val enabledLegInPurposes = mutableListOf<Int>()
        val enabledSpecialFeatures = mutableListOf<Int>()
        val enabledVendors = mutableListOf<Int>()
        val enabledLegIntVendors = mutableListOf<Int>()

        tcf.tcfConfig?.let { config ->
            config.gvl.purposes.forEach { (_, purpose) ->
                if (purpose.enabled) enabledPurposes.add(purpose.id)
                if (purpose.legIntEnabled) enabledLegInPurposes.add(purpose.id)
            }
            // A null special-features map is skipped, whereas purposes and vendors are iterated
            // directly.
            config.gvl.specialFeatures?.forEach { (_, sf) -> if (sf.enabled) enabledSpecialFeatures.add(sf.id) }
            config.gvl.vendors.forEach { (_, v) ->
                if (v.enabled) enabledVendors.add(v.id)
                if (v.legIntEnabled) enabledLegIntVendors.add(v.id)
            }
        }

        OmLogger.debug(
            """
            TCFGenerator#prepareTCFModel:
             enabledPurposes: $enabledPurposes
             enabledLegInPurposes: $enabledLegInPurposes
             enabledSpecialFeatures: $enabledSpecialFeatures
             enabledVendors: $enabledVendors
             enabledLegIntVendors: $enabledLegIntVendors
        """
        )

        // Created and last-updated both take the current time. A missing config version, vendor
        // list version or policy version becomes 0, and a missing purpose-one flag becomes true.
        val builder = TcfModelFactory.newBuilder()
            .setVersion(2)
            .setCreated(Date())
            .setLastUpdated(Date())
            .setCmpId(409)
            .setCmpVersion(tcf.tcf.config_version ?: 0)
            .setConsentScreen(cmpCMPDisplayStatus)
            .setConsentLanguage(tcf.tcf.config_language)
            .setVendorListVersion(tcf.tcfConfig?.gvl?.vendorListVersion ?: 0)
            .setTcfPolicyVersion(tcf.tcfConfig?.gvl?.tcfPolicyVersion ?: 0)
            .setServiceSpecific(true)
            .setUseNonStandardStacks(false)
            .addSpecialFeatureOptIns(TcfUtils.fromCollection(enabledSpecialFeatures))
            .addPurposeConsents(TcfUtils.fromCollection(enabledPurposes))
            .addPurposeLegitimateInterests(TcfUtils.fromCollection(enabledLegInPurposes))
            .setPurposeOneTreatment(tcf.tcf.purpose_one_treatment ?: true)
            .setPublisherCountryCode(tcf.tcf.publisher_country_code)
            .addVendorConsents(TcfUtils.fromCollection(enabledVendors))
            .addVendorLegitimateInterests(TcfUtils.fromCollection(enabledLegIntVendors))
            .build()

        OmLogger.debug("TCFGenerator#prepareTCFModel: value: $builder")

        val gvc = tcf.tcfConfig

        // Enabled Google vendor keys are sorted and dot-joined before "~dv." and disabled ones
        // after it; for example, keys 3 and 5 enabled with 7 disabled give "2~3.5~dv.7". A null or
        // empty map gives "", and with no disabled vendors the string ends in "~dv.".
        val acString = if (gvc?.googleVendors?.isNotEmpty() == true) {
            "2~" + gvc?.googleVendors
                ?.filterValues { vendor -> vendor.enabled }
                ?.keys?.sorted()
                ?.joinToString(".") + "~dv." +
                    gvc?.googleVendors
                        ?.filterValues { vendor -> !vendor.enabled }
                        ?.keys?.sorted()
                        ?.joinToString(".")
        } else ""

        OmLogger.debug("TCFGenerator#generateTcString: acString: $acString")
        // Bit string lengths differ by category: vendors run to the highest vendor id;
        // legitimate-interest vendors run to the highest id among vendors listing
        // legitimate-interest purposes; purposes and special features run to the size of their
        // maps; legitimate-interest purposes run to the highest such purpose id named by any
        // vendor. Each falls back to 1 when its source is missing.
        return TcfModel(
            tcString = builder!!,
            acString = acString,
            configVersion = tcf.tcf.config_version,
            tcfPolicyVersion = gvc?.gvl?.tcfPolicyVersion,
            tcfApplies = tcf.tcf.tcf_applies,
            publisherCountryCode = tcf.tcf.publisher_country_code,
            purposeOneTreatment = tcf.tcf.purpose_one_treatment,
            enabledVendorsBit = toBitString(
                enabledVendors,
                gvc?.gvl?.vendors?.values?.maxOfOrNull { it.id } ?: 1),
            enabledLegIntVendorsBit = toBitString(
                enabledLegIntVendors,
                gvc?.gvl?.vendors?.filterValues { vendor ->
                    !vendor.legIntPurposes.isNullOrEmpty()
                }?.values?.maxOfOrNull { it.id } ?: 1),
            enabledPurposesBit = toBitString(
                enabledPurposes,
                gvc?.gvl?.purposes?.size ?: 1),
            enabledLegIntPurposesBit = toBitString(
                enabledLegInPurposes,
                gvc?.gvl?.vendors?.values?.flatMap { it.legIntPurposes.orEmpty() }.orEmpty().toSortedSet().lastOrNull() ?: 1),
            enabledSpecialFeaturesBit = toBitString(enabledSpecialFeatures, gvc?.gvl?.specialFeatures?.size ?: 1),
            additionalVendors = tcf.tcfConfig?.additionalVendors
        )
    }
    /**
     * Any exception is reported as CMP_FAILED_TO_BUILD_TCSTRING with no extras, and the caller
     * gets null instead of a partial result.
     */
    fun buildTcString(tcf: TCFModel, cmpCMPDisplayStatus: Int): TcfModel? = try {
        buildTcfModel(tcf, cmpCMPDisplayStatus)
    } catch (e: Exception) {
        sentryReport.report("CMP_FAILED_TO_BUILD_TCSTRING", e, null)
        null
    }

    /**
     * Position n, counted from 1, is "1" when n is in ids, so ids [1, 3] with maxId 4 give "1010".
     * Ids above maxId or below 1 are dropped, and a maxId below 1 gives "".
     */
    private fun toBitString(ids: List<Int>, maxId: Int): String {
        return (1..maxId).joinToString("") {
            if (ids.contains(it)) "1" else "0"
        }
    }
}
