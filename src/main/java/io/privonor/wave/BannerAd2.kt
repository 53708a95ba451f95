package io.privonor.wave

import android.app.Activity
import android.webkit.WebView
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser

/**
 * A loaded banner: the ad's data, its markup and the WebView that shows it in the activity.
 */
internal class BannerAd2(
    adUnitId: String,
    placementId: String,
    bidderName: String,
    auction: Auction,
    experiment: Experiment,
    position: Int?,
    experiments: List<Experiment>?,
    campaign: Campaign,
    testUser: TestUser,
    isPrivonorBidding: Boolean,
    extras: Map<String, AdResponseExtraValue>?,
    viewUrl: String?,
    payloadId: String,
    clickUrl: String?,
    isOmsdkEnabled: Boolean,
    val markup: String,
    val webView: WebView,
    val activity: Activity,
) : AdDetails(
    adUnitId, AdType.BANNER, placementId, bidderName, auction, experiment, position, experiments, campaign, testUser,
    extras, isPrivonorBidding, viewUrl, clickUrl, payloadId, isOmsdkEnabled
)
