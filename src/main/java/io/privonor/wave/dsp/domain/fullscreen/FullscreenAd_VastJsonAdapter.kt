/*
 * Converts between JSON objects and FullscreenAd.Vast values. fromJson reads the object's keys
 * once and matches each against the twenty names in jsonOptions. It passes each value to the
 * adapter built for that property in the constructor. After the object closes it checks that every
 * required property arrived and builds the Vast. toJson goes the other way, writing each property
 * under the same names through the same adapters, and all adapters are obtained once from the
 * Moshi instance and reused for every call.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Types
import io.privonor.wave.Util.missingProperty
import io.privonor.wave.Util.unexpectedNull
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent

class FullscreenAd_VastJsonAdapter(moshi: Moshi) : JsonAdapter<FullscreenAd.Vast>() {
    /**
     * A name's position in this list is the index selectName returns, and the when branches 0 to
     * 19 in fromJson depend on it, so a name can only be added or moved together with its branch;
     * for example "payloadIdentifier" is index 15 and lands in payloadId.
     */
    private val jsonOptions = JsonReader.Options.of(
        "id",
        "type",
        "placementId",
        "bidderName",
        "auction",
        "experiment",
        "experimentsPartition",
        "experiments",
        "campaign",
        "testUser",
        "isPrivonor",
        "privonorViewUrl",
        "privonorClickUrl",
        "responseExtras",
        "impressionTrackers",
        "payloadIdentifier",
        "isOmEnabled",
        "uiOptions",
        "installPrompt",
        "vastContent",
    )

    /**
     * Reused for all four required string properties: id, placementId, bidderName and
     * payloadIdentifier.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val adTypeAdapter = moshi.adapter<AdType>(AdType::class.java, emptySet(), "type")
    private val auctionAdapter = moshi.adapter<Auction>(Auction::class.java, emptySet(), "auction")
    private val experimentAdapter = moshi.adapter<Experiment>(Experiment::class.java, emptySet(), "experiment")
    /**
     * Uses the boxed Integer type so the optional experimentsPartition can hold null instead of a
     * primitive int.
     */
    private val integerAdapter =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "experimentsPartition")
    private val experimentsAdapter =
        moshi.adapter<List<Experiment>?>(
            Types.newParameterizedType(
                List::class.java, Experiment::class.java,
            ),
            emptySet(),
            "experiments",
        )
    private val campaignAdapter = moshi.adapter<Campaign>(Campaign::class.java, emptySet(), "campaign")
    private val testUserAdapter = moshi.adapter<TestUser>(TestUser::class.java, emptySet(), "testUser")
    /**
     * Shared by isPrivonor and isOmEnabled; both are required, and fromJson rejects a JSON null
     * for either.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isPrivonor")
    /**
     * Same String type as stringAdapter but typed nullable; it serves the two optional URL
     * properties, whose null values are kept rather than rejected.
     */
    private val urlAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "privonorViewUrl")
    /**
     * The whole map is optional, and each value is decoded by the adapter for
     * AdResponseExtraValue.
     */
    private val responseExtrasAdapter =
        moshi.adapter<Map<String, AdResponseExtraValue>?>(
            Types.newParameterizedType(Map::class.java, String::class.java, AdResponseExtraValue::class.java),
            emptySet(),
            "responseExtras",
        )
    private val impressionTrackersAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "impressionTrackers",
        )
    private val uiOptionsAdapter = moshi.adapter<UIOptions?>(UIOptions::class.java, emptySet(), "uiOptions")
    private val installPromptAdapter =
        moshi.adapter<FullscreenAd.InstallPrompt?>(FullscreenAd.InstallPrompt::class.java, emptySet(), "installPrompt")
    private val vastContentAdapter = moshi.adapter<VastContent>(VastContent::class.java, emptySet(), "vastContent")

    /**
     * Each local starts as null, meaning not seen yet. Keys may arrive in any order, and a
     * repeated key overwrites the earlier value. A required property that is present but null
     * fails at once with unexpectedNull. A required property that never appears fails with
     * missingProperty only after the whole object has been read. Optional properties accept both
     * null and absence and end up null either way.
     */
    override fun fromJson(reader: JsonReader): FullscreenAd.Vast {
        var privonorClickUrl: String? = null
        var responseExtras: Map<String, AdResponseExtraValue>? = null
        var uiOptions: UIOptions? = null
        var installPrompt: FullscreenAd.InstallPrompt? = null
        reader.beginObject()
        var id: String? = null
        var type: AdType? = null
        var placementId: String? = null
        var bidderName: String? = null
        var auction: Auction? = null
        var experiment: Experiment? = null
        var experimentsPartition: Int? = null
        var experiments: List<Experiment>? = null
        var campaign: Campaign? = null
        var testUser: TestUser? = null
        var isPrivonor: Boolean? = null
        var privonorViewUrl: String? = null
        var impressionTrackers: List<String>? = null
        var payloadId: String? = null
        var isOmEnabled: Boolean? = null
        var vastContent: VastContent? = null
        while (reader.hasNext()) {
            when (reader.selectName(jsonOptions)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "id", "id", reader,
                    )
                }

                1 -> {
                    type = adTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "type", "type", reader,
                    )
                }

                2 -> {
                    placementId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "placementId", "placementId", reader,
                    )
                }

                3 -> {
                    bidderName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "bidderName", "bidderName", reader,
                    )
                }

                4 -> {
                    auction = auctionAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "auction", "auction", reader,
                    )
                }

                5 -> {
                    experiment = experimentAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "experiment", "experiment", reader,
                    )
                }

                6 -> experimentsPartition = integerAdapter.fromJson(reader)
                7 -> experiments = experimentsAdapter.fromJson(reader)
                8 -> {
                    campaign = campaignAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "campaign", "campaign", reader,
                    )
                }

                9 -> {
                    testUser = testUserAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "testUser", "testUser", reader,
                    )
                }

                10 -> {
                    isPrivonor = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isPrivonor", "isPrivonor", reader,
                    )
                }

                11 -> privonorViewUrl = urlAdapter.fromJson(reader)
                12 -> privonorClickUrl = urlAdapter.fromJson(reader)
                13 -> responseExtras = responseExtrasAdapter.fromJson(reader)
                14 -> {
                    // Unlike experiments, this list is required: an empty array is accepted, but
                    // null or absence is an error.
                    impressionTrackers = impressionTrackersAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "impressionTrackers", "impressionTrackers", reader,
                    )
                }

                // The JSON key is payloadIdentifier while the value goes into payloadId; the error
                // messages use the JSON name.
                15 -> {
                    payloadId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "payloadIdentifier", "payloadIdentifier", reader,
                    )
                }

                16 -> isOmEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isOmEnabled", "isOmEnabled", reader,
                )

                17 -> uiOptions = uiOptionsAdapter.fromJson(reader)
                18 -> installPrompt = installPromptAdapter.fromJson(reader)
                19 -> vastContent = vastContentAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "vastContent", "vastContent", reader,
                )

                -1 -> {
                    // The name is skipped before the value, and keys not in jsonOptions are
                    // ignored as a whole, nested objects or arrays included, so extra fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Runs only after the loop has consumed every key, so the required checks below see
        // everything the object contained.
        reader.endObject()
        // Required properties are unwrapped in argument order, so when several are missing only
        // the first in this list is reported; with both id and type absent, the error names id.
        return FullscreenAd.Vast(
            adId = id ?: throw missingProperty("id", "id", reader),
            adType = type ?: throw missingProperty("type", "type", reader),
            placementId = placementId ?: throw missingProperty(
                "placementId",
                "placementId",
                reader,
            ),
            bidderName = bidderName ?: throw missingProperty("bidderName", "bidderName", reader),
            auction = auction ?: throw missingProperty("auction", "auction", reader),
            experiment = experiment ?: throw missingProperty("experiment", "experiment", reader),
            experimentsPartition = experimentsPartition,
            experiments = experiments,
            campaign = campaign ?: throw missingProperty("campaign", "campaign", reader),
            testUser = testUser ?: throw missingProperty("testUser", "testUser", reader),
            isPrivonor = isPrivonor ?: throw missingProperty("isPrivonor", "isPrivonor", reader),
            privonorViewUrl = privonorViewUrl,
            privonorClickUrl = privonorClickUrl,
            responseExtras = responseExtras,
            impressionTrackers = impressionTrackers ?: throw missingProperty(
                "impressionTrackers",
                "impressionTrackers",
                reader,
            ),
            payloadId = payloadId ?: throw missingProperty(
                "payloadIdentifier",
                "payloadIdentifier",
                reader,
            ),
            isOmEnabled = isOmEnabled ?: throw missingProperty("isOmEnabled", "isOmEnabled", reader),
            uiOptions = uiOptions,
            installPrompt = installPrompt,
            vastContent = vastContent ?: throw missingProperty("vastContent", "vastContent", reader),
        )
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 17 for
        // "FullscreenAd.Vast" and 1 for the closing parenthesis.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("FullscreenAd.Vast").append(')')
        return sb.toString()
    }

    override fun toJson(
        writer: JsonWriter,
        value: FullscreenAd.Vast?,
    ) {
        // A null top-level value is rejected rather than written as JSON null; callers that need
        // null must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property in jsonOptions order under the names fromJson reads, including
        // optional ones whose value is null; how a null is rendered is left to each adapter and
        // the writer.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.adId)
        writer.name("type")
        adTypeAdapter.toJson(writer, value.adType)
        writer.name("placementId")
        stringAdapter.toJson(writer, value.placementId)
        writer.name("bidderName")
        stringAdapter.toJson(writer, value.bidderName)
        writer.name("auction")
        auctionAdapter.toJson(writer, value.auction)
        writer.name("experiment")
        experimentAdapter.toJson(writer, value.experiment)
        writer.name("experimentsPartition")
        integerAdapter.toJson(writer, value.experimentsPartition)
        writer.name("experiments")
        experimentsAdapter.toJson(writer, value.experiments)
        writer.name("campaign")
        campaignAdapter.toJson(writer, value.campaign)
        writer.name("testUser")
        testUserAdapter.toJson(writer, value.testUser)
        writer.name("isPrivonor")
        booleanAdapter.toJson(writer, value.isPrivonor)
        writer.name("privonorViewUrl")
        urlAdapter.toJson(writer, value.privonorViewUrl)
        writer.name("privonorClickUrl")
        urlAdapter.toJson(writer, value.privonorClickUrl)
        writer.name("responseExtras")
        responseExtrasAdapter.toJson(writer, value.responseExtras)
        writer.name("impressionTrackers")
        impressionTrackersAdapter.toJson(writer, value.impressionTrackers)
        // payloadId is written under "payloadIdentifier", matching index 15 of jsonOptions, just
        // as adId goes out as "id".
        writer.name("payloadIdentifier")
        stringAdapter.toJson(writer, value.payloadId)
        writer.name("isOmEnabled")
        booleanAdapter.toJson(writer, value.isOmEnabled)
        writer.name("uiOptions")
        uiOptionsAdapter.toJson(writer, value.uiOptions)
        writer.name("installPrompt")
        installPromptAdapter.toJson(writer, value.installPrompt)
        writer.name("vastContent")
        vastContentAdapter.toJson(writer, value.vastContent)
        writer.endObject()
    }
}
