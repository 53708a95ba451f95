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
 * Banner ad holding its markup, the WebView it is shown in and the hosting activity.
 */
internal class BaseAdObjectProvider(
    id: String,
    placementId: String,
    bidderName: String,
    auction: Auction,
    experiment: Experiment,
    position: Int?,
    usageTrackerUrls: List<Experiment>?,
    campaign: Campaign,
    testUser: TestUser,
    closable: Boolean,
    extras: Map<String, AdResponseExtraValue>?,
    winUrl: String?,
    lossUrl: String?,
    payloadIdentifier: String,
    isRewardable: Boolean,
    val adm: String,
    val view: WebView,
    val activity: Activity
    ) : AdDetails(
    id, AdType.BANNER, placementId, bidderName, auction, experiment, position,
    usageTrackerUrls, campaign, testUser, extras, closable, winUrl, lossUrl, payloadIdentifier, isRewardable)
