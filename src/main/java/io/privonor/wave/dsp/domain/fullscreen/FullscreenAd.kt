package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.AdDetails
import io.privonor.wave.BaseMedia
import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonClass
import io.privonor.wave.PolymorphicJsonSupport
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent

sealed class FullscreenAd(
    id: String,
    type: AdType,
    placementId: String,
    bidderName: String,
    auction: Auction,
    experiment: Experiment,
    experimentsPartition: Int?,
    experiments: List<Experiment>?,
    campaign: Campaign,
    testUser: TestUser,
    isPrivonor: Boolean,
    responseExtras: Map<String, AdResponseExtraValue>?,
    privonorViewUrl: String?,
    privonorClickUrl: String?,
    payloadIdentifier: String,
    isOmEnabled: Boolean,
    val installPrompt: InstallPrompt?,
    val uiOptions: UIOptions?,
    val viewType: ViewType,
    val impressionTrackers: List<String>
) : AdDetails(id, type, placementId, bidderName, auction, experiment, experimentsPartition, experiments, campaign, testUser, responseExtras, isPrivonor, privonorViewUrl, privonorClickUrl, payloadIdentifier, isOmEnabled) {

    @JsonClass(generateAdapter = true)
    class MRAID(
        id: String,
        type: AdType,
        placementId: String,
        bidderName: String,
        auction: Auction,
        experiment: Experiment,
        experimentsPartition: Int?,
        experiments: List<Experiment>?,
        campaign: Campaign,
        testUser: TestUser,
        isPrivonor: Boolean,
        responseExtras: Map<String, AdResponseExtraValue>?,
        privonorViewUrl: String?,
        privonorClickUrl: String?,
        impressionTrackers: List<String>,
        payloadIdentifier: String,
        isOmEnabled: Boolean,
        uiOptions: UIOptions?,
        installPrompt: InstallPrompt?,
    ) : FullscreenAd(
        id,
        type,
        placementId,
        bidderName,
        auction,
        experiment,
        experimentsPartition,
        experiments,
        campaign,
        testUser,
        isPrivonor,
        responseExtras,
        privonorViewUrl,
        privonorClickUrl,
        payloadIdentifier,
        isOmEnabled,
        installPrompt,
        uiOptions,
        ViewType.MRAID,
        impressionTrackers
    )

    @JsonClass(generateAdapter = true)
    class Vast(
        id: String,
        type: AdType,
        placementId: String,
        bidderName: String,
        auction: Auction,
        experiment: Experiment,
        experimentsPartition: Int?,
        experiments: List<Experiment>?,
        campaign: Campaign,
        testUser: TestUser,
        isPrivonor: Boolean,
        privonorViewUrl: String?,
        privonorClickUrl: String?,
        responseExtras: Map<String, AdResponseExtraValue>?,
        impressionTrackers: List<String>,
        payloadIdentifier: String,
        isOmEnabled: Boolean,
        uiOptions: UIOptions?,
        installPrompt: InstallPrompt?,
        val vastContent: VastContent
    ) : FullscreenAd(
        id,
        type,
        placementId,
        bidderName,
        auction,
        experiment,
        experimentsPartition,
        experiments,
        campaign,
        testUser,
        isPrivonor,
        responseExtras,
        privonorViewUrl,
        privonorClickUrl,
        payloadIdentifier,
        isOmEnabled,
        installPrompt,
        uiOptions,
        ViewType.VAST,
        impressionTrackers
    )

    enum class ViewType {
        MRAID,
        VAST
    }

    @Suppress("unused")
    object ViewTypeFactoryHolder {
        // Picks the subtype from the "viewType" field of the JSON object
        fun viewTypeFactory(): JsonAdapter.Factory =
            PolymorphicJsonSupport.of(FullscreenAd::class.java, "viewType")
                .withSubtype(MRAID::class.java, "MRAID")
                .withSubtype(Vast::class.java, "VAST")
    }

    @JsonClass(generateAdapter = true)
    class InstallPrompt(
        adId: String,
        url: String,
        val params: String
    ) : BaseMedia(url, adId)

    val isRewarded: Boolean = type == AdType.VIDEO_REWARDED
}
