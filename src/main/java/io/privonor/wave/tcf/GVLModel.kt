/*
 * Holds a vendor list made of three version numbers, an update date, and string-keyed maps of
 * detail models, stacks, data categories and vendors, four of which are nullable.
 */
package io.privonor.wave.tcf

import io.privonor.wave.ConsentTab
import io.privonor.wave.w6
import java.util.Date

@w6
data class GVLModel(val gvlSpecificationVersion: Int,
                    val vendorListVersion: Int,
                    val tcfPolicyVersion: Int,
                    val lastUpdated: Date,
                    val purposes: Map<String, GVLDetailModel>,
                    val specialPurposes: Map<String, GVLDetailModel>?,
                    val features: Map<String, GVLDetailModel>?,
                    val specialFeatures: Map<String, GVLDetailModel>?,
                    val stacks: Map<String, Stack>,
                    val dataCategories: Map<String, DataCategory>?,
                    val vendors: Map<String, Vendor>) {

    /**
     * Only PURPOSES is sure to give a non-null map, so callers must handle null for the other
     * three tabs.
     */
    fun getMapByType(type: ConsentTab) = when (type) {
        ConsentTab.PURPOSES -> purposes
        ConsentTab.SPECIAL_PURPOSES -> specialPurposes
        ConsentTab.FEATURES -> features
        ConsentTab.SPECIAL_FEATURES -> specialFeatures
    }
}
