/*
 * Builds a TrackingParameters message for one ad. It combines the ad's own details with SDK,
 * session, user and app data from the metadata repository, the device from the device provider,
 * and the wrapper name and version from the wrapper repository. String keys in the ad are turned
 * into enum values by exact name match, and a key with no match is left out rather than causing a
 * failure. Nullable groups such as extras and the experiments list become null fields when the ad
 * lacks them.
 */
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

/**
 * Holds no state of its own, and each call reads the three sources afresh.
 */
internal class TrackingParametersFactory(
    private val metadataRepository: SdkInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val wrapperRepository: WrapperRepository,
) {
    /**
     * The exchange name is compared with each Name entry's name, case included, and a name with no
     * equal entry gives a null exchange_name. The experiment is set only when name and group are
     * both non-null and the group equals an ExperimentGroup entry name, so an unknown group drops
     * the whole experiment. In experiments, each null name, group or type becomes an empty string.
     * A null list yields no Experiments, while an empty list yields one with an empty list. Extras
     * keep their keys, and each Any payload is copied into a new AnyMessage with the same typeUrl
     * and value.
     */
    fun createTrackingParameters(ad: AdDetails): TrackingParameters =
        TrackingParameters(
            auction =
                TrackingParameters.Auction(
                    id =
                        ad.auction.id,
                    imp_id =
                        ad.auction.impressionId,
                    bid_id =
                        ad.auction.bidId,
                    bidder_name =
                        ad.bidderName,
                    exchange_name =
                        ad.auction.exchangeName
                            ?.let { exchangeKey ->
                                Name.entries.firstOrNull { it.name == exchangeKey }
                            },
                ),
            sdk =
                metadataRepository.sdk,
            session =
                metadataRepository.session,
            user =
                metadataRepository.user,
            device =
                deviceInfoProvider.getDevice(),
            campaign =
                TrackingParameters.Campaign(
                    id =
                        ad.campaign.id,
                    creative_id =
                        ad.campaign.creativeId,
                    language =
                        ad.campaign.language,
                    app_bundle =
                        ad.campaign.appBundle,
                ),
            app =
                metadataRepository.app,
            placement =
                Placement(
                    id =
                        ad.placementId,
                    type =
                        when (ad.adType) {
                            // The when has no else branch, so it must cover every AdType, and a
                            // new AdType value needs a mapping here before this compiles.
                            AdType.VIDEO_REWARDED -> PlacementType.VIDEO_REWARDED
                            // Interstitials are reported as the video interstitial placement type.
                            AdType.INTERSTITIAL -> PlacementType.VIDEO_INTERSTITIAL
                            AdType.BANNER -> PlacementType.BANNER
                        },
                ),
            is_test_user =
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
                ad.responseExtras?.let { extras ->
                    Extra(
                        extra =
                            extras.mapValues { (_, value) ->
                                Extra.ExtraValue(
                                    any =
                                        value.anyValue?.let { anyMessage ->
                                            AnyMessage(
                                                anyMessage.typeUrl,
                                                anyMessage.value,
                                            )
                                        },
                                    shared_extra_v1_string =
                                        value.stringValue,
                                    shared_extra_v1_int64 =
                                        value.longValue,
                                    shared_extra_v1_int32 =
                                        value.intValue,
                                    shared_extra_v1_float =
                                        value.floatValue,
                                )
                            },
                    )
                },
            realistic_testing =
                ad.testUser.realistic,
            wrapper =
                Wrapper(
                    type =
                        wrapperRepository.wrapperName,
                    version =
                        wrapperRepository.wrapperVersion,
                ),
            experiments =
                ad.experiments?.let { urls ->
                    Experiments(
                        partition =
                            ad.experimentsPartition,
                        list =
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
