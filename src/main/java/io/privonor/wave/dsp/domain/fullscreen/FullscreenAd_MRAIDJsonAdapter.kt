/*
 * Converts FullscreenAd.MRAID to and from a flat JSON object of nineteen keys, handing each value
 * to an adapter obtained from moshi for its type. fromJson gathers keys in any order into nullable
 * locals. It throws when a required key holds null, while reading, and when a required key is
 * absent, while building; optional keys stay null. toJson writes every key in a fixed order. Three
 * JSON names differ from the properties: "id" carries adId, "type" carries adType, and
 * "payloadIdentifier" carries payloadId. This adapter neither reads nor writes viewType, which the
 * MRAID constructor fixes.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser

class FullscreenAd_MRAIDJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FullscreenAd.MRAID>() {
    /**
     * Each name's position is the index selectName returns and fromJson switches on, so reordering
     * this list means renumbering the branches; for example, "payloadIdentifier" sits at index 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "placementId", "bidderName", "auction",
        "experiment", "experimentsPartition", "experiments", "campaign", "testUser", "isPrivonor",
        "responseExtras", "privonorViewUrl", "privonorClickUrl", "impressionTrackers",
        "payloadIdentifier", "isOmEnabled", "uiOptions", "installPrompt")

    /**
     * Shared by every required String key (id, placementId, bidderName, payloadIdentifier); null
     * checks happen in fromJson.
     */
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val adTypeAdapter: JsonAdapter<AdType> = moshi.adapter(AdType::class.java, emptySet(),
        "type")

    private val auctionAdapter: JsonAdapter<Auction> = moshi.adapter(Auction::class.java,
        emptySet(), "auction")

    private val experimentAdapter: JsonAdapter<Experiment> = moshi.adapter(Experiment::class.java,
        emptySet(), "experiment")

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so a JSON null can decode to a
     * null Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "experimentsPartition")

    /**
     * JsonTypes.newParameterizedType builds the List<Experiment> type, since a class literal alone
     * loses the element type.
     */
    private val nullableListOfExperimentAdapter: JsonAdapter<List<Experiment>?> =
        moshi.adapter(JsonTypes.newParameterizedType(List::class.java, Experiment::class.java),
        emptySet(), "experiments")

    private val campaignAdapter: JsonAdapter<Campaign> = moshi.adapter(Campaign::class.java,
        emptySet(), "campaign")

    private val testUserAdapter: JsonAdapter<TestUser> = moshi.adapter(TestUser::class.java,
        emptySet(), "testUser")

    /**
     * Serves both required flags, isPrivonor and isOmEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isPrivonor")

    /**
     * Builds Map<String, AdResponseExtraValue> as a parameterized type, so the string keys and
     * each AdResponseExtraValue are handled by the adapters moshi resolves for them.
     */
    private val nullableMapAdapter: JsonAdapter<Map<String, AdResponseExtraValue>?> =
        moshi.adapter(JsonTypes.newParameterizedType(Map::class.java, String::class.java,
        AdResponseExtraValue::class.java), emptySet(), "responseExtras")

    /**
     * Serves both privonorViewUrl and privonorClickUrl, which may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "privonorViewUrl")

    private val nonNullListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(JsonTypes.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "impressionTrackers")

    /**
     * uiOptions and installPrompt are optional: a null value and an absent key both give null in
     * the built object.
     */
    private val nullableUIOptionsAdapter: JsonAdapter<UIOptions?> =
        moshi.adapter(UIOptions::class.java, emptySet(), "uiOptions")

    private val nullableInstallPromptAdapter: JsonAdapter<FullscreenAd.InstallPrompt?> =
        moshi.adapter(FullscreenAd.InstallPrompt::class.java, emptySet(), "installPrompt")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FullscreenAd.MRAID").append(')')
    }

    /**
     * Every local starts null so that a missing key can be detected after the loop; a key seen
     * twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): FullscreenAd.MRAID {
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
        var responseExtras: Map<String, AdResponseExtraValue>? = null
        var privonorViewUrl: String? = null
        var privonorClickUrl: String? = null
        var impressionTrackers: List<String>? = null
        var payloadIdentifier: String? = null
        var isOmEnabled: Boolean? = null
        var uiOptions: UIOptions? = null
        var installPrompt: FullscreenAd.InstallPrompt? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here, at the value, before the remaining
                // keys are read.
                0 -> id = nonNullStringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("id", "id", reader)
                1 -> type = adTypeAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("type", "type", reader)
                2 -> placementId = nonNullStringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("placementId", "placementId", reader)
                3 -> bidderName = nonNullStringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("bidderName", "bidderName", reader)
                4 -> auction = auctionAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("auction", "auction", reader)
                5 -> experiment = experimentAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("experiment", "experiment", reader)
                // Optional keys accept null and leave the local null, which gives the same result
                // as an absent key.
                6 -> experimentsPartition = nullableIntAdapter.fromJson(reader)
                7 -> experiments = nullableListOfExperimentAdapter.fromJson(reader)
                8 -> campaign = campaignAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("campaign", "campaign", reader)
                9 -> testUser = testUserAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("testUser", "testUser", reader)
                10 -> isPrivonor = booleanAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("isPrivonor", "isPrivonor", reader)
                11 -> responseExtras = nullableMapAdapter.fromJson(reader)
                12 -> privonorViewUrl = nullableStringAdapter.fromJson(reader)
                13 -> privonorClickUrl = nullableStringAdapter.fromJson(reader)
                // impressionTrackers is required and non-null: an empty list is accepted, but a
                // null value or an absent key fails.
                14 -> impressionTrackers = nonNullListOfStringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("impressionTrackers", "impressionTrackers", reader)
                15 -> payloadIdentifier = nonNullStringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("payloadIdentifier", "payloadIdentifier", reader)
                16 -> isOmEnabled = booleanAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("isOmEnabled", "isOmEnabled", reader)
                17 -> uiOptions = nullableUIOptionsAdapter.fromJson(reader)
                18 -> installPrompt = nullableInstallPromptAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names, including any "viewType" label, are not consumed by
                    // selectName, so the name and its value are both skipped to keep the reader
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required value still missing after the loop throws missingProperty with its JSON key;
        // for example, input without "payloadIdentifier" fails even if every other key is present.
        return FullscreenAd.MRAID(
            adId = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            adType = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            placementId = placementId ?: throw JsonUtil.missingProperty("placementId", "placementId",
                reader),
            bidderName = bidderName ?: throw JsonUtil.missingProperty("bidderName", "bidderName", reader),
            auction = auction ?: throw JsonUtil.missingProperty("auction", "auction", reader),
            experiment = experiment ?: throw JsonUtil.missingProperty("experiment", "experiment", reader),
            experimentsPartition = experimentsPartition,
            experiments = experiments,
            campaign = campaign ?: throw JsonUtil.missingProperty("campaign", "campaign", reader),
            testUser = testUser ?: throw JsonUtil.missingProperty("testUser", "testUser", reader),
            isPrivonor = isPrivonor ?: throw JsonUtil.missingProperty("isPrivonor", "isPrivonor", reader),
            responseExtras = responseExtras,
            privonorViewUrl = privonorViewUrl,
            privonorClickUrl = privonorClickUrl,
            impressionTrackers = impressionTrackers ?: throw
                    JsonUtil.missingProperty("impressionTrackers", "impressionTrackers", reader),
            payloadId = payloadIdentifier ?: throw
                    JsonUtil.missingProperty("payloadIdentifier", "payloadIdentifier", reader),
            isOmEnabled = isOmEnabled ?: throw JsonUtil.missingProperty("isOmEnabled", "isOmEnabled",
                reader),
            uiOptions = uiOptions,
            installPrompt = installPrompt
        )
    }

    /**
     * Writes the keys in the same order and under the same JSON names as options, which are the
     * names fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: FullscreenAd.MRAID?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        nonNullStringAdapter.toJson(writer, value.adId)
        writer.name("type")
        adTypeAdapter.toJson(writer, value.adType)
        writer.name("placementId")
        nonNullStringAdapter.toJson(writer, value.placementId)
        writer.name("bidderName")
        nonNullStringAdapter.toJson(writer, value.bidderName)
        writer.name("auction")
        auctionAdapter.toJson(writer, value.auction)
        writer.name("experiment")
        experimentAdapter.toJson(writer, value.experiment)
        writer.name("experimentsPartition")
        nullableIntAdapter.toJson(writer, value.experimentsPartition)
        writer.name("experiments")
        nullableListOfExperimentAdapter.toJson(writer, value.experiments)
        writer.name("campaign")
        campaignAdapter.toJson(writer, value.campaign)
        writer.name("testUser")
        testUserAdapter.toJson(writer, value.testUser)
        writer.name("isPrivonor")
        booleanAdapter.toJson(writer, value.isPrivonor)
        writer.name("responseExtras")
        nullableMapAdapter.toJson(writer, value.responseExtras)
        writer.name("privonorViewUrl")
        nullableStringAdapter.toJson(writer, value.privonorViewUrl)
        writer.name("privonorClickUrl")
        nullableStringAdapter.toJson(writer, value.privonorClickUrl)
        writer.name("impressionTrackers")
        nonNullListOfStringAdapter.toJson(writer, value.impressionTrackers)
        writer.name("payloadIdentifier")
        // payloadId goes out as "payloadIdentifier", the key fromJson expects at index 15.
        nonNullStringAdapter.toJson(writer, value.payloadId)
        writer.name("isOmEnabled")
        booleanAdapter.toJson(writer, value.isOmEnabled)
        writer.name("uiOptions")
        nullableUIOptionsAdapter.toJson(writer, value.uiOptions)
        writer.name("installPrompt")
        nullableInstallPromptAdapter.toJson(writer, value.installPrompt)

        writer.endObject()
    }
}
