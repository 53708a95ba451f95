/*
 * Reads a GVLModel from a keyed object using the eleven names in options, and toJson writes one
 * back in that order. Each key is decoded by the adapter for its type. The three version numbers,
 * the date and three maps are required and throw if absent or null, while four maps may be null or
 * missing. Unlike the GVLDetailModel adapter, this one needs no mask or reflection, since all
 * eleven values go straight to the constructor.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonReader
import io.privonor.wave.a7
import io.privonor.wave.h7
import io.privonor.wave.kb
import io.privonor.wave.q6
import io.privonor.wave.rb
import io.privonor.wave.v6
import java.util.Date

/**
 * intAdapter serves all three version keys, and mapOfStringDetailAdapter serves all three optional
 * detail maps.
 */
@Suppress("unused")
class GVLModelJsonAdapter(joshi: q6) : v6<GVLModel>() {

    /**
     * Positions in this list are the branch numbers in fromJson, so inserting a name shifts every
     * later branch.
     */
    private val options = JsonReader.Options.a(
        "gvlSpecificationVersion",
        "vendorListVersion",
        "tcfPolicyVersion",
        "lastUpdated",
        "purposes",
        "specialPurposes",
        "features",
        "specialFeatures",
        "stacks",
        "dataCategories",
        "vendors"
    )

    private val intAdapter: v6<Int> = joshi.a(Int::class.java, emptySet(), "gvlSpecificationVersion")
    private val dateAdapter: v6<Date> = joshi.a(Date::class.java, emptySet(), "lastUpdated")
    /**
     * This has the same map type as the next adapter, but it is used only for the required
     * purposes map, whose null result throws.
     */
    private val purposesAdapter: v6<Map<String, GVLDetailModel>> = joshi.a(
        kb.a(Map::class.java, String::class.java, GVLDetailModel::class.java), emptySet(), "purposes"
    )
    /**
     * It is typed nullable because specialPurposes, features and specialFeatures accept a null
     * result as their value.
     */
    private val mapOfStringDetailAdapter: v6<Map<String, GVLDetailModel>?> = joshi.a(
        kb.a(Map::class.java, String::class.java, GVLDetailModel::class.java), emptySet(), "specialPurposes"
    )
    private val stacksAdapter: v6<Map<String, Stack>> = joshi.a(
        kb.a(Map::class.java, String::class.java, Stack::class.java), emptySet(), "stacks"
    )
    private val dataCategoriesAdapter: v6<Map<String, DataCategory>?> = joshi.a(
        kb.a(Map::class.java, String::class.java, DataCategory::class.java), emptySet(), "dataCategories"
    )
    private val vendorsAdapter: v6<Map<String, Vendor>> = joshi.a(
        kb.a(Map::class.java, String::class.java, Vendor::class.java), emptySet(), "vendors"
    )

    /**
     * A null from the adapter for a required key throws inside the loop, while a missing required
     * key throws at construction. A repeated key keeps its last value.
     */
    override fun fromJson(reader: a7): GVLModel {
        reader.b()
        var gvlSpecificationVersion: Int? = null
        var vendorListVersion: Int? = null
        var tcfPolicyVersion: Int? = null
        var lastUpdated: Date? = null
        var purposes: Map<String, GVLDetailModel>? = null
        var specialPurposes: Map<String, GVLDetailModel>? = null
        var features: Map<String, GVLDetailModel>? = null
        var specialFeatures: Map<String, GVLDetailModel>? = null
        var stacks: Map<String, Stack>? = null
        var dataCategories: Map<String, DataCategory>? = null
        var vendors: Map<String, Vendor>? = null

        while (reader.g()) {
            when (reader.a(options)) {
                -1 -> {
                    reader.t()
                    reader.u()
                }
                0 -> gvlSpecificationVersion = intAdapter.fromJson(reader)
                    ?: throw rb.b("gvlSpecificationVersion", "gvlSpecificationVersion", reader)

                1 -> vendorListVersion = intAdapter.fromJson(reader)
                    ?: throw rb.b("vendorListVersion", "vendorListVersion", reader)

                2 -> tcfPolicyVersion = intAdapter.fromJson(reader)
                    ?: throw rb.b("tcfPolicyVersion", "tcfPolicyVersion", reader)

                3 -> lastUpdated = dateAdapter.fromJson(reader)
                    ?: throw rb.b("lastUpdated", "lastUpdated", reader)

                4 -> purposes = purposesAdapter.fromJson(reader)
                    ?: throw rb.b("purposes", "purposes", reader)

                // There is no null check here, so a null result and an absent key both leave the
                // field null.
                5 -> specialPurposes = mapOfStringDetailAdapter.fromJson(reader)
                6 -> features = mapOfStringDetailAdapter.fromJson(reader)
                7 -> specialFeatures = mapOfStringDetailAdapter.fromJson(reader)

                8 -> stacks = stacksAdapter.fromJson(reader)
                    ?: throw rb.b("stacks", "stacks", reader)

                // dataCategories follows the same rule: a null result or an absent key both give
                // null.
                9 -> dataCategories = dataCategoriesAdapter.fromJson(reader)

                10 -> vendors = vendorsAdapter.fromJson(reader)
                    ?: throw rb.b("vendors", "vendors", reader)
            }
        }

        reader.d()
        // The seven required values are checked in constructor order, so when several are missing,
        // the first one in this list is the one that throws.
        return GVLModel(
            gvlSpecificationVersion ?: throw rb.a("gvlSpecificationVersion", "gvlSpecificationVersion", reader),
            vendorListVersion ?: throw rb.a("vendorListVersion", "vendorListVersion", reader),
            tcfPolicyVersion ?: throw rb.a("tcfPolicyVersion", "tcfPolicyVersion", reader),
            lastUpdated ?: throw rb.a("lastUpdated", "lastUpdated", reader),
            purposes ?: throw rb.a("purposes", "purposes", reader),
            specialPurposes,
            features,
            specialFeatures,
            stacks ?: throw rb.a("stacks", "stacks", reader),
            dataCategories,
            vendors ?: throw rb.a("vendors", "vendors", reader)
        )
    }

    /**
     * The four optional maps are passed to their adapters even when null, so how a null is written
     * depends on those adapters.
     */
    override fun toJson(writer: h7, value: GVLModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.a("gvlSpecificationVersion")
        intAdapter.toJson(writer, value.gvlSpecificationVersion)

        writer.a("vendorListVersion")
        intAdapter.toJson(writer, value.vendorListVersion)

        writer.a("tcfPolicyVersion")
        intAdapter.toJson(writer, value.tcfPolicyVersion)

        writer.a("lastUpdated")
        dateAdapter.toJson(writer, value.lastUpdated)

        writer.a("purposes")
        purposesAdapter.toJson(writer, value.purposes)

        writer.a("specialPurposes")
        mapOfStringDetailAdapter.toJson(writer, value.specialPurposes)

        writer.a("features")
        mapOfStringDetailAdapter.toJson(writer, value.features)

        writer.a("specialFeatures")
        mapOfStringDetailAdapter.toJson(writer, value.specialFeatures)

        writer.a("stacks")
        stacksAdapter.toJson(writer, value.stacks)

        writer.a("dataCategories")
        dataCategoriesAdapter.toJson(writer, value.dataCategories)

        writer.a("vendors")
        vendorsAdapter.toJson(writer, value.vendors)

        writer.f()
    }

    override fun toString() = "GeneratedJsonAdapter(GVLModel)"
}
