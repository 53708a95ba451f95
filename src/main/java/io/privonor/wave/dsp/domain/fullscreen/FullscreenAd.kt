/*
 * Models a fullscreen ad as a sealed hierarchy over AdDetails with two variants, MRAID and Vast,
 * which pass the shared ad fields upward and each fix their own ViewType; Vast also keeps a
 * VastContent. When JSON is read, a polymorphic factory picks the variant from the object's
 * "viewType" label, and that variant's adapter fills its constructor. The base class adds an
 * optional install prompt, UI options and impression trackers. It derives isRewarded from the ad
 * type and hasClickRedirect from isPrivonor.
 */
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

/**
 * AdDetails takes responseExtras before isPrivonor, the reverse of this constructor's order, so
 * the forwarding call must keep that swap when parameters change.
 */
sealed class FullscreenAd(
    adId: String,
    adType: AdType,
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
    payloadId: String,
    isOmEnabled: Boolean,
    val installPrompt: InstallPrompt?,
    val uiOptions: UIOptions?,
    val viewType: ViewType,
    val impressionTrackers: List<String>
) : AdDetails(adId, adType, placementId, bidderName, auction, experiment, experimentsPartition, experiments, campaign, testUser, responseExtras, isPrivonor, privonorViewUrl, privonorClickUrl, payloadId, isOmEnabled) {

    /**
     * viewType is not a parameter: MRAID always passes ViewType.MRAID up, so the object's viewType
     * matches the JSON label only while the factory maps "MRAID" to this class.
     */
    @JsonClass(generateAdapter = true)
    class MRAID(
        adId: String,
        adType: AdType,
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
        payloadId: String,
        isOmEnabled: Boolean,
        uiOptions: UIOptions?,
        installPrompt: InstallPrompt?,
    ) : FullscreenAd(
        adId,
        adType,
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
        payloadId,
        isOmEnabled,
        installPrompt,
        uiOptions,
        ViewType.MRAID,
        impressionTrackers
    )

    /**
     * Unlike MRAID, this constructor lists privonorViewUrl and privonorClickUrl before
     * responseExtras, so positional calls must follow this class's own order; named arguments
     * avoid the mismatch.
     */
    @JsonClass(generateAdapter = true)
    class Vast(
        adId: String,
        adType: AdType,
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
        payloadId: String,
        isOmEnabled: Boolean,
        uiOptions: UIOptions?,
        installPrompt: InstallPrompt?,
        val vastContent: VastContent
    ) : FullscreenAd(
        adId,
        adType,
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
        payloadId,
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

    /**
     * The labels "MRAID" and "VAST" equal the ViewType names the subclasses fix, so a decoded
     * object reports the same viewType as the label that selected it.
     */
    @Suppress("unused")
    object ViewTypeFactoryHolder {
        // Picks the subtype from the "viewType" field of the JSON object
        fun viewTypeFactory(): JsonAdapter.Factory =
            PolymorphicJsonSupport.create(FullscreenAd::class.java, "viewType")
                .withSubtype(MRAID::class.java, "MRAID")
                .withSubtype(Vast::class.java, "VAST")
    }

    /**
     * Passes url and adId to BaseMedia in the reverse of its own parameter order; params is kept
     * only on this class.
     */
    @JsonClass(generateAdapter = true)
    class InstallPrompt(
        adId: String,
        url: String,
        val params: String
    ) : BaseMedia(url, adId)

    /**
     * Computed once at construction from the adType parameter; only VIDEO_REWARDED gives true, and
     * every other AdType gives false.
     */
    val isRewarded: Boolean = adType == AdType.VIDEO_REWARDED

    /** A click on a Privonor ad goes through the S2S click call, which answers the URL to open. */
    val hasClickRedirect: Boolean
        get() = isPrivonor
}
