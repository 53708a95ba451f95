/*
 * Loads ads won through bidding, keeps each loaded ad in memory by its ad id, and presents it
 * later as an interstitial or a rewarded ad. A bid token is produced by the generator and passed
 * to the listener. A load fetches a response for the ad token and checks its type and placement
 * against the request. The ad loader then prepares it, and only after that is it stored in
 * pendingAds. showAd and isAdAvailable read the same map, taking entries out when they are shown
 * or found expired and releasing their loader resources. Listener callbacks made directly here go
 * through uiExecutor.
 */
package io.privonor.wave.dsp.ads

import android.content.Context
import com.squareup.wire.GrpcException
import io.privonor.wave.AdResponseExtras
import io.privonor.wave.AdResponseMapper
import io.privonor.wave.AdStateNotifier
import io.privonor.wave.AdLoadException
import io.privonor.wave.LoadListener
import io.privonor.wave.BidTokenGenerator
import io.privonor.wave.BiddingAdLoader
import io.privonor.wave.DateTimeUtils
import io.privonor.wave.FullscreenAdController
import io.privonor.wave.Logger3
import io.privonor.wave.NetworkConnectivity
import io.privonor.wave.RequestBase
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.dsp.ads.FullscreenAdPresenter.InterstitialAdPresenter
import io.privonor.wave.dsp.ads.FullscreenAdPresenter.RewardedAdPresenter
import io.privonor.wave.threading.uiExecutor
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

internal class BiddingAdManager(
    private val context: Context,
    private val bidTokenGenerator: BidTokenGenerator,
    private val biddingAdRepository: BiddingAdLoader,
    private val adLoader: RequestBase,
    private val adPresenter: FullscreenAdController,
    private val stateNotifier: AdStateNotifier,
) {
    /**
     * Entries are keyed by the response's ad id and added only after the ad loader reports
     * success. A second successful load with the same id replaces the earlier entry.
     */
    private val pendingAds = ConcurrentHashMap<String, RetrievedAd>()

    fun requestBiddingToken(
        listener: BiddingTokenListener,
    ) {
        bidTokenGenerator.generateBidToken {
            // The generator may call back on any thread, so the token is handed to
            // notifyTokenReady, which moves delivery onto the UI executor.
            notifyTokenReady(listener, it)
        }
    }

    private fun notifyTokenReady(
        listener: BiddingTokenListener,
        biddingToken: String,
    ) = uiExecutor {
        listener.onTokenReady(biddingToken)
    }

    fun loadInterstitialAd(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsInterstitialAdLoadListener,
    ) = fetchAndLoadAd(
        adToken,
        AdType.INTERSTITIAL,
        placementId,
        { adId ->
            val ad = PrivonorAdsInterstitialAd(adId, placementId)
            uiExecutor { listener.onAdLoaded(ad) }
        },
        {
            uiExecutor { listener.onAdLoadFailed(it) }
        },
    )

    fun loadRewardedAd(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsRewardedAdLoadListener,
    ) = fetchAndLoadAd(
        adToken,
        AdType.VIDEO_REWARDED,
        placementId,
        { adId ->
            val ad = PrivonorAdsRewardedAd(adId, placementId)
            uiExecutor { listener.onAdLoaded(ad) }
        },
        {
            uiExecutor { listener.onAdLoadFailed(it) }
        },
    )

    private fun fetchAndLoadAd(
        adToken: String,
        adType: AdType,
        placementId: String,
        onLoaded: (String) -> Unit,
        onLoadFailed: (PrivonorAdsAdLoadFailureException) -> Unit,
    ) = biddingAdRepository.load(
        token = adToken,
        onSuccess = { response ->
            Logger3.log("BiddingService#loadFullscreenAd: $response")
            val loadedAdType = AdResponseMapper.toAdType(response)

            if (loadedAdType != adType) {
                // The response's own type decides the result. For example, a rewarded response
                // passed to loadInterstitialAd fails here before the ad loader is called.
                onLoadFailed(PrivonorAdsAdLoadFailureException.PlacementTypeMismatch())
            } else if (response.placement.id != placementId) {
                onLoadFailed(PrivonorAdsAdLoadFailureException.PlacementIdMismatch())
            } else {
                adLoader.loadAd(
                    AdResponseExtras.toJson(response),
                    response,
                    object : LoadListener {
                        override fun onAdLoadFailed(exception: AdLoadException) {
                            onLoadFailed(PrivonorAdsAdLoadFailureException.LoadError(cause = exception))
                        }

                        override fun onAdLoaded() {
                            // The ad is cached only once the loader succeeds. It is stamped with
                            // the current time, which RetrievedAd.isExpired is later checked
                            // against.
                            pendingAds[AdResponseExtras.getAdId(response)] =
                                RetrievedAd(response, DateTimeUtils.nowMillis())
                            onLoaded(AdResponseExtras.getAdId(response))
                        }
                    }
                )
            }
        },
        onFailure = {
            onLoadFailed(
                if (it !is GrpcException && it is IOException) {
                    PrivonorAdsAdLoadFailureException.ConnectionError()
                } else {
                    PrivonorAdsAdLoadFailureException.RetrievalError(it)
                }
            )
        }
    )

    fun showAd(
        id: String,
        adType: AdType,
        listener: PrivonorAdsFullscreenAdListener?,
    ) {
        // Connectivity is checked before the map is touched, so an offline attempt leaves the ad
        // cached for a later call.
        if (!NetworkConnectivity.isNetworkConnected(context)) {
            uiExecutor {
                listener?.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.ConnectionError())
            }
            return
        }
        // The entry is taken out before any other check. From here on, the same id finds nothing
        // on a second call and gets NotAvailable.
        val retrievedAd = pendingAds.remove(id)
        var adShown = false
        if (retrievedAd != null) {
            // An expired ad has its loader resources released and is reported as AdExpired rather
            // than NotAvailable.
            if (retrievedAd.isExpired) {
                adLoader.release(retrievedAd.json)
                uiExecutor {
                    listener?.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.AdExpired())
                }
                return
            }
            // The listener must be the subtype that matches adType. A null listener or a
            // mismatched one leaves adShown false, which falls through to NotAvailable (no
            // callback is made when the listener is null).
            if (adType == AdType.INTERSTITIAL) {
                (listener as? PrivonorAdsInterstitialAdListener)?.let {
                    presentInterstitial(retrievedAd, it)
                    adShown = true
                }
            } else {
                (listener as? PrivonorAdsRewardedAdListener)?.let {
                    presentRewarded(retrievedAd, it)
                    adShown = true
                }
            }
        }
        if (!adShown) {
            uiExecutor {
                listener?.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.NotAvailable())
            }
        }
    }

    fun isAdAvailable(id: String): Boolean {
        val retrievedAd = pendingAds[id] ?: return false
        return if (retrievedAd.isExpired) {
            // If the ad has expired, we remove it from the pending ads and release it.
            if (pendingAds.remove(id, retrievedAd)) {
                adLoader.release(retrievedAd.json)
            }
            false
        } else {
            true
        }
    }

    private fun presentInterstitial(
        ad: RetrievedAd,
        listener: PrivonorAdsInterstitialAdListener,
    ) {
        adPresenter.showAd(
            ad.json,
            object : InterstitialAdPresenter(ad, stateNotifier, listener) {
                override fun releaseResources() {
                    adLoader.release(ad.json)
                }

            }
        )
    }

    private fun presentRewarded(
        ad: RetrievedAd,
        listener: PrivonorAdsRewardedAdListener,
    ) {
        adPresenter.showAd(
            ad.json,
            object : RewardedAdPresenter(ad, stateNotifier, listener) {
                // This mirrors the interstitial path: the loader releases the rewarded ad's json
                // whenever RewardedAdPresenter calls this.
                override fun releaseResources() {
                    adLoader.release(ad.json)
                }
            }
        )
    }
}
