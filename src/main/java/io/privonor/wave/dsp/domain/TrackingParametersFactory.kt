package io.privonor.wave.dsp.domain

import com.squareup.wire.AnyMessage
import io.privonor.wave.AdDetails
import io.privonor.wave.DeviceInfoProvider
import io.privonor.wave.SdkInfoProvider
import io.privonor.wave.WrapperRepository
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.shared.exchange.v1.Name
import io.privonor.wave.api.shared.experiment.v1.ExperimentGroup
import io.privonor.wave.api.shared.experiments.v1.Experiments
import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import io.privonor.wave.api.shared.wrapper.v1.Wrapper

class TrackingParametersFactory(
    private val metadataRepository: SdkInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val wrapperRepository: WrapperRepository,
) {
    fun createTrackingParameters(ad: AdDetails): TrackingParameters =
        TrackingParameters(
            auction =
                TrackingParameters.Auction(
                    auctionId =
                        ad.auction.auctionId,
                    impressionId =
                        ad.auction.impressionId,
                    requestId =
                        ad.auction.requestId,
                    bidderSeat =
                        ad.bidderName,
                    exchangeName =
                        ad.auction.exchangeName
                            ?.let { exchangeKey ->
                                Name.entries.firstOrNull { it.name == exchangeKey }
                            },
                ),
            sdk =
                metadataRepository.getSdk(),
            session =
                metadataRepository.getSession(),
            user =
                metadataRepository.getUser(),
            device =
                deviceInfoProvider.getDevice(),
            campaign =
                TrackingParameters.Campaign(
                    campaignId =
                        ad.campaign.id,
                    creativeId =
                        ad.campaign.creativeId,
                    language =
                        ad.campaign.language,
                    bundle =
                        ad.campaign.appBundle,
                ),
            app =
                metadataRepository.getApp(),
            placement =
                Placement(
                    id =
                        ad.placementId,
                    type =
                        when (ad.adType) {
                            AdType.VIDEO_REWARDED -> PlacementType.VIDEO_REWARDED
                            AdType.INTERSTITIAL -> PlacementType.VIDEO_INTERSTITIAL
                            AdType.BANNER -> PlacementType.BANNER
                        },
                ),
            testUser =
                ad.testUser.active,
            experiment =
                ad.experiment.name?.let { expName ->
                    ad.experiment.group?.let { groupName ->
                        ExperimentGroup.entries.firstOrNull { it.name == groupName }
                            ?.let { group ->
                                io.privonor.wave.api.shared.experiment.v1.Experiment(
                                    name =
                                        expName,
                                    group =
                                        group,
                                )
                            }
                    }
                },
            extra =
                ad.extras?.let { extras ->
                    Extra(
                        extras =
                            extras.mapValues { (_, value) ->
                                Extra.ExtraValue(
                                    any_value =
                                        value.anyValue?.let { anyMessage ->
                                            AnyMessage(
                                                anyMessage.typeUrl,
                                                anyMessage.value,
                                            )
                                        },
                                    string_value =
                                        value.stringValue,
                                    long_value =
                                        value.longValue,
                                    int_value =
                                        value.intValue,
                                    float_value =
                                        value.floatValue,
                                )
                            },
                    )
                },
            realisticUser =
                ad.testUser.realistic,
            wrapper =
                Wrapper(
                    wrapper_name =
                        wrapperRepository.getWrapperName(),
                    wrapper_version =
                        wrapperRepository.getWrapperVersion(),
                ),
            dsp_experiments =
                ad.trackingUrls?.let { urls ->
                    Experiments(
                        position =
                            ad.position,
                        experiments =
                            urls.map { urlWithParams ->
                                io.privonor.wave.api.shared.experiments.v1.Experiment(
                                    name =
                                        urlWithParams.name ?: "",
                                    group =
                                        urlWithParams.group ?: "",
                                    type =
                                        urlWithParams.type ?: "",
                                )
                            },
                    )
                },
        )
}
