package io.privonor.wave

import io.privonor.wave.tcf.TCFModel
import java.util.Date

class TcfStringBuilder(
    private val sentryReport: SentryReport
){
    private fun buildTcfModel(tcf: TCFModel, cmpCMPDisplayStatus: Int): TcfModel {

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

        val builder = TcfModelFactory.create()
            .version(2)
            .created(Date())
            .lastUpdated(Date())
            .cmpId(409)
            .cmpVersion(tcf.tcf.config_version ?: 0)
            .consentScreen(cmpCMPDisplayStatus)
            .consentLanguage(tcf.tcf.config_language)
            .vendorListVersion(tcf.tcfConfig?.gvl?.vendorListVersion ?: 0)
            .tcfPolicyVersion(tcf.tcfConfig?.gvl?.tcfPolicyVersion ?: 0)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .specialFeatureOptIns(TcfUtils.toBits(enabledSpecialFeatures))
            .purposeConsents(TcfUtils.toBits(enabledPurposes))
            .purposeLegIntTransparency(TcfUtils.toBits(enabledLegInPurposes))
            .purposeOneTreatment(tcf.tcf.purpose_one_treatment ?: true)
            .publisherCountryCode(tcf.tcf.publisher_country_code)
            .vendorConsents(TcfUtils.toBits(enabledVendors))
            .vendorLegIntTransparency(TcfUtils.toBits(enabledLegIntVendors))
            .build()

        OmLogger.debug("TCFGenerator#prepareTCFModel: value: $builder")

        val gvc = tcf.tcfConfig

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
        return TcfModel(
            tcString = builder!!,
            acString = acString,
            cmpVersion = tcf.tcf.config_version,
            vendorListVersion = gvc?.gvl?.tcfPolicyVersion,
            tcfApplies = tcf.tcf.tcf_applies,
            publisherCountryCode = tcf.tcf.publisher_country_code,
            purposeOneTreatment = tcf.tcf.purpose_one_treatment,
            vendorConsents = toBitString(
                enabledVendors,
                gvc?.gvl?.vendors?.values?.maxOf { it.id } ?: 1),
            vendorLegitimateInterests = toBitString(
                enabledLegIntVendors,
                gvc?.gvl?.vendors?.filterValues { vendor ->
                    !vendor.legIntPurposes.isNullOrEmpty()
                }?.values?.maxOf { it.id } ?: 1),
            purposesConsent = toBitString(
                enabledPurposes,
                gvc?.gvl?.purposes?.size ?: 1),
            purposesLITransparency = toBitString(
                enabledLegInPurposes,
                gvc?.gvl?.vendors?.values?.flatMap { it.legIntPurposes.orEmpty() }.orEmpty().toSortedSet().last()),
            specialFeatures = toBitString(enabledSpecialFeatures, gvc?.gvl?.specialFeatures?.size ?: 1),
            additionalVendors = tcf.tcfConfig?.additionalVendors
        )
    }
    fun buildTcString(tcf: TCFModel, cmpCMPDisplayStatus: Int): TcfModel? = try {
        buildTcfModel(tcf, cmpCMPDisplayStatus)
    } catch (e: Exception) {
        sentryReport.report("CMP_FAILED_TO_BUILD_TCSTRING", e, null)
        null
    }

    private fun toBitString(ids: List<Int>, maxId: Int): String {
        return (1..maxId).joinToString("") {
            if (ids.contains(it)) "1" else "0"
        }
    }
}
