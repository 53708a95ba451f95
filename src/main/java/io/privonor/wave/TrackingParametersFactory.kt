/*
 * Assembles TrackingParameters by pairing ad-specific values with app, SDK, session, user, device
 * and wrapper data read from the injected providers at each call. createTrackingParameters maps a
 * full ad response, while createTrackingParametersFromValues fills the same structure from loose
 * optional values, substituting empty strings where the auction needs text.
 */
package io.privonor.wave

import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class TrackingParametersFactory(
    private val metadataRepository: SdkInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val wrapperRepository: WrapperRepository
) {
    /**
     * Auction and campaign fields come from the response's bid_response, except the exchange name.
     * Placement, test flag, experiments and extra pass through from the response unchanged.
     */
    fun createTrackingParameters(
        adResponse: RequestAdResponse,
        adParameters: AdParameters? = null
    ): TrackingParameters {

        return TrackingParameters(
            auction = TrackingParameters.Auction(
                id = adResponse.bid_response.id,
                bid_id = adResponse.bid_response.bid_id,
                imp_id = adResponse.bid_response.imp_id,
                bidder_name = adResponse.bid_response.bidder.name,
                exchange_name = adResponse.exchange_name
            ),
            app = metadataRepository.app,
            sdk = metadataRepository.sdk,
            session = metadataRepository.session,
            user = metadataRepository.user,
            device = deviceInfoProvider.getDevice(),
            campaign = TrackingParameters.Campaign(
                id = adResponse.bid_response.cid,
                creative_id = adResponse.bid_response.crid,
                app_bundle = adResponse.bid_response.bundle,
                language = adResponse.bid_response.language,
            ),
            placement = adResponse.placement,
            is_test_user = adResponse.is_test_user,
            experiment = adResponse.experiment,
            extra = adResponse.extra,
            realistic_testing = adResponse.realistic_testing,
            experiments = adResponse.experiments,
            wrapper = Wrapper(
                type = wrapperRepository.wrapperName,
                version = wrapperRepository.wrapperVersion,
            )
        )
    }

    /**
     * A null auction id or bidder name becomes "", and imp_id and bid_id are always "". The
     * campaign carries only the creative id, and the experiment and test fields are left at their
     * defaults.
     */
    fun createTrackingParametersFromValues(
        auctionId: String? = null,
        creativeId: String? = null,
        placementId: String? = null,
        placementType: PlacementType? = null,
        bidderName: String? = null,
    ) = TrackingParameters(
        auction = TrackingParameters.Auction(
            id = auctionId ?: "",
            imp_id = "",
            bid_id = "",
            bidder_name = bidderName ?: "",
        ),
        app = metadataRepository.app,
        sdk = metadataRepository.sdk,
        session = metadataRepository.session,
        user = metadataRepository.user,
        device = deviceInfoProvider.getDevice(),
        campaign = TrackingParameters.Campaign(
            creative_id = creativeId,
        ),
        placement = placementType?.let {
            // A placement exists only when placementType is given, so a placement id alone is
            // dropped, and a type with no id gets id "".
            Placement(
                id = placementId?: "",
                type = it
            )
        },
        wrapper = Wrapper(
            type = wrapperRepository.wrapperName,
            version = wrapperRepository.wrapperVersion
        )
    )
}
