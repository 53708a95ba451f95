/*
 * Builds ad requests, sends them to the SSP service and hands the result to a caller's callback.
 * requestAd first asks the mediation extra provider for per-adapter app IDs and bid tokens. Inside
 * that provider's callback it assembles the bid request, user acquisition data, consent, adapter
 * extensions and wrapper into one RequestAdRequest. That request is logged, given metrics and
 * hashed headers, and enqueued. A success is logged before the listener sees it, while a failure
 * goes straight to the listener. Missing user acquisition data or consent only produce warnings,
 * and the request is still sent.
 */
package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.api.ext.adapter.meta.v1.MetaRequestAdExt
import io.privonor.wave.api.ext.adapter.mintegral.v1.MintegralRequestAdExt
import io.privonor.wave.api.ext.adapter.mintegral.v1.Orientation
import io.privonor.wave.api.ext.adapter.pangle.v1.NetworkIds
import io.privonor.wave.api.ext.adapter.pangle.v1.PangleRequestAdExt
import io.privonor.wave.api.ext.adapter.vungle.v1.VungleRequestAdExt
import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.Banner
import io.privonor.wave.api.ssp.service.v1.Consent
import io.privonor.wave.api.ssp.service.v1.RequestAdExt
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.third_party.iab.openrtb.v2.BidRequest
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.sdk.PrivonorBannerConfig
import java.util.UUID

internal class AdRequestManager(
    private val sspServiceClient: TrackingService,
    private val metadataRepository: SdkInfoProvider,
    private val wrapperRepository: WrapperRepository,
    private val tcfRepository: TcfRepository,
    private val mediationRequestExtraProvider: MediationAdRequestExtraProvider,
    private val privacyPreferenceProvider: ConsentPreferences,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val headers: MetadataHeaders,
) {

    /**
     * Logs the request's identifiers at log level, then the adapter extensions, wrapper, user
     * acquisition data and test flag at info level. The banner size line appears only when the bid
     * request carries a banner.
     */
    private fun logRequest(request: RequestAdRequest, user: User, device: BidRequest.Device, consent: Consent) {
        val logMessageRequest: StringBuilder = StringBuilder()
            .append("\nRequesting ad: ")
            .append(
                "\nRequestID = " + request.request_id +
                        ", \nPlacementID = " + request.placement_config_id +
                        ", \nSessionID = " + metadataRepository.session.id +
                        ", \nUserID = " + user.id +
                        ", \nExternalUserID = " + user.ext?.external_user_id +
                        ", \nDeviceID = " + device.ifa +
                        "\nConsent = " + consent + "\n"
            )
        OmLogger.log(
            logMessageRequest.toString()
        )
        OmLogger.info(
            "\nadapters:\n" +
                    "Mintegral = " + request.ext?.mintegral_ext + "\n" +
                    "vungle = " + request.ext?.vungle_ext + "\n" +
                    "Meta = " + request.ext?.meta_ext + "\n" +
                    "Pangle = " + request.ext?.pangle_ext + "\n"
        )
        request.bid_request.banner?.let {
            OmLogger.info(
                "\nBanner: " +
                        "size" + "<W,H> = " + it.w + "x" + it.h
            )
        }
        OmLogger.info("\nWrapper: " + request.wrapper)
        OmLogger.info("\nUA: " + request.ua)
        OmLogger.info("\ntest: " + request.bid_request.test)
    }

    /**
     * The user and device come from the call that built the request, not from the response, so the
     * log pairs the response with what was sent.
     */
    private fun logResponse(response: RequestAdResponse, user: User, device: BidRequest.Device) {
        OmLogger.log(
            "Received ad: " +
                    "\nRequestID = " + response.request_id +
                    ", \nPlacementID = " + response.placement.id +
                    ", \nSessionID = " + metadataRepository.session.id +
                    ", \nUserID = " + user.id +
                    ", \nExternalUserID = " + user.ext?.external_user_id +
                    ", \nDeviceID = " + device.ifa +
                    ", \nAuctionID = " + response.bid_response.id +
                    ", \nCampaignID = " + response.bid_response.cid +
                    ", \nCreativeID = " + response.bid_response.crid + "\n"
        )
        OmLogger.info("Bidder: " + response.bid_response.bidder.name)
    }

    /**
     * Returns at once, because all building and sending happens in the callback given to the
     * mediation provider. The listener is called only after that provider answers and the network
     * call completes. Passing config adds its banner size to the bid request.
     */
    fun requestAd(
        placementId: String,
        adType: AdType,
        listener: AdRequestCallback,
        config: PrivonorBannerConfig? = null,
    ) {
        mediationRequestExtraProvider.provide(adType) { adaptersExtra ->
            val user = metadataRepository.user
            val device = deviceInfoProvider.getDevice(true)
            // A banner is set only when config is given; for example, a 320x50 bannerSize gives
            // Banner(w = 320, h = 50). Regs are included only when RegsAvailability reports them
            // available, and are null otherwise.
            val bidRequest = io.privonor.wave.api.ssp.service.v1.BidRequest(
                app = metadataRepository.app,
                device = device,
                user = user,
                banner = config?.let { Banner(w = it.bannerSize.width, h = it.bannerSize.height) },
                regs = if (RegsAvailability.isAvailable()) RegsProvider.getRegs() else null,
                )

            val ua = metadataRepository.userAcquisition
            // A missing user acquisition value only triggers a warning, and ua stays null in the
            // request.
            if (ua == null) {
                OmLogger.warn(
                    """
        Please make sure you call PrivonorWave.setUAParameters(UserAcquisitionParameters)
        and provide the following parameters
            Network: String,
            channel: String,
            subId: String,
            installedAt: Date
        Contact Your Northwind Representative for more info
    """,
                    IllegalArgumentException("User Acquistion is not provided")
                )
            }
            // If buildConsent returns null, a warning is logged and an empty Consent is used. In
            // either case the three stored privacy preferences are then written over it.
            val consent = (tcfRepository.buildConsent() ?: run {
                OmLogger.warn(
                    """
        Please make sure your app received the user's consent on using device data.
        To know more, check the openConsentScreen and hasUserConsent methods.
    """,
                    IllegalArgumentException("User consent not provided")
                )
                Consent()
            }).withPrivacyPreferences()
            // A fresh UUID is made on every call, so two requests for the same placement still
            // carry different request IDs.
            val requestId = UUID.randomUUID().toString()

            // Each of the four adapter extensions is built only when the provider returned an
            // entry for that adapter. Adapters with no entry leave their field null.
            val rtbInfo = RequestAdExt(
                mintegral_ext = adaptersExtra[AdapterManifest.MINTEGRAL]?.let {
                    MintegralRequestAdExt(
                        buyeruid = it.bidToken,
                        appid = it.appId,
                        orientation = Orientation.PORTRAIT,
                        displaymanagerver = "1.4.1",
                    )
                },
                vungle_ext = adaptersExtra[AdapterManifest.VUNGLE]?.let {
                    VungleRequestAdExt(
                        app_id = it.appId,
                        bid_token = it.bidToken,
                    )
                },
                meta_ext = adaptersExtra[AdapterManifest.META]?.let {
                    MetaRequestAdExt(
                        app_id = it.appId,
                        bid_token = it.bidToken,
                    )
                },
                pangle_ext = adaptersExtra[AdapterManifest.PANGLE]?.let {
                    PangleRequestAdExt(
                        network_ids = NetworkIds(appid = it.appId),
                        buyeruid = it.bidToken,
                    )
                }
            )
            val wrapper =
                Wrapper(wrapperRepository.wrapperName, wrapperRepository.wrapperVersion)
            val requestConfigRequest = RequestAdRequest(
                bid_request = bidRequest,
                sdk = metadataRepository.sdk,
                session = metadataRepository.session,
                placement_config_id = placementId,
                request_id = requestId,
                ext = rtbInfo,
                ua = ua,
                wrapper = wrapper,
                consent = consent
            )

            logRequest(requestConfigRequest, user, device, consent)

            // The headers combine the tracking service's metrics with the hashed metadata headers.
            AdRequestCall.create(
                requestConfigRequest,
                AdRequestHeaders.create(sspServiceClient.getMetrics(), headers.hashHeaders())
            )
                .enqueue({ requestAdResponse ->
                    logResponse(requestAdResponse, user, device)
                    // The response is logged before the listener runs, while failures skip logging
                    // and reach listener.onFailure directly.
                    listener.onSuccess(requestAdResponse)
                }, listener::onFailure)

        }

    }

    /**
     * Keeps every field of the given consent except do_not_sell, coppa and has_user_consent. These
     * three always take the stored preference values, replacing whatever buildConsent produced.
     */
    private fun Consent.withPrivacyPreferences(): Consent {
        return copy(
            do_not_sell = privacyPreferenceProvider.getDoNotSellPreference(),
            coppa = privacyPreferenceProvider.getCoppaPreference(),
            has_user_consent = privacyPreferenceProvider.getHasUserConsentPreference(),
        )
    }
}
