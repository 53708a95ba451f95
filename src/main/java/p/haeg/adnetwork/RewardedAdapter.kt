package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.RewardedEventHandler

class RewardedAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<RewardedAdUnit>(mediationParams) {
    private lateinit var internalAdListener: RewardedAdUnitListener
    private var bannerParams: RewardedAdConfig3? = null
    private var publisherListener: RewardedAdUnitListener? = null

    init {
        loadMediatorParams()
        this.publisherListener = mediationParams.adListener as? RewardedAdUnitListener
        createInternalAdListener()
        refresh()
    }


    fun createInternalAdListener() {
        internalAdListener = object : RewardedAdUnitListener {
            override fun onAdClicked(ad: RewardedAdUnit?) {
                adCallback?.onAdClicked()
                publisherListener?.onAdClicked(ad)
            }

            override fun onAdClosed(ad: RewardedAdUnit?) {
                adCallback?.onAdClosed()
                adCallback?.cleanUp()
                publisherListener?.onAdClosed(ad)
            }

            override fun onAdDisplayed(ad: RewardedAdUnit?) {
                reporter.markAdDisplayed()
                adCallback?.onAdDisplayed(ad)
                publisherListener?.onAdDisplayed(ad)
            }

            override fun onAdFailed(ad: RewardedAdUnit?, error: AdException?) {
                publisherListener?.onAdFailed(ad, error)
            }

            override fun onAdLoaded(ad: RewardedAdUnit?) {
                resetState()
                ad?.let { adObject ->
                    if (InterstitialReflectionUtil.isReadyToDisplay(adObject)) {
                        bindAdUnit(adObject)
                        publisherListener?.onAdLoaded(adObject)
                    } else {
                        val eventHandler = ReflectiveSearch.findByClass(
                            RewardedAd::class.java,
                            adObject,
                            bannerParams?.getAdObjConfig()?.md
                        )
                        val updatedParams = mediationParams.copy(
                            adObject = AHGamRewardedAd(),
                            adListener = createLoadCallback(adObject, eventHandler)
                        )
                        RewardedAdPresenter(updatedParams).onLoadSucceeded(eventHandler)
                    }
                }
            }

            override fun onUserEarnedReward(ad: RewardedAdUnit?) {
                publisherListener?.onUserEarnedReward(ad)
            }

            private fun bindAdUnit(ad: RewardedAdUnit) {
                try {
                    val adInfo = createAdInfo(ad, null, null)
                    adInfo.setAdNetworkSdk(AdSdk.PREBID)
                    val params =
                        createAdNetworkParams(ad, adInfo, "PrebidRewardedAdapter")
                    adapterBase =
                        AdNetworkFactory2.createAdObjectProvider(params)
                    adapterBase?.let {
                        adCallback = it.getAdListener()
                        adCallback?.onAdLoaded(it.getAdObjectOrCreate())
                    }
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
            }

            private fun createLoadCallback(
                prebidAd: RewardedAdUnit,
                gamAd: RewardedAd?
            ): RewardedAdLoadCallback {
                gamAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        publisherListener?.onAdClicked(prebidAd)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        publisherListener?.onAdClosed(prebidAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
                        publisherListener?.onAdFailed(
                            prebidAd,
                            AdException("SDK internal error", gamError.message)
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        publisherListener?.onAdDisplayed(prebidAd)
                    }

                    override fun onAdImpression() {
                        //ignore
                    }
                })
                return object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        publisherListener?.onAdLoaded(prebidAd)
                    }

                    override fun onAdFailedToLoad(gamError: LoadAdError) {
                        publisherListener?.onAdFailed(
                            prebidAd,
                            AdException("SDK internal error", gamError.message)
                        )
                    }
                }
            }
        }
    }

    override fun createAdObject(): RewardedAdUnitListener? {
        return internalAdListener
    }


    private fun loadMediatorParams() {
        val parameters =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.PREBID, AdFormat.REWARDED)
        bannerParams = parameters as? RewardedAdConfig3
    }

    override fun start() {
        super.start()
        loadMediatorParams()
    }


    override fun createAdInfo(
        view: RewardedAdUnit,
        creativeId: String?,
        excludedData: Any?,
    ): AdInfo {
        val gamAdUnitId = ReflectiveSearch.findByClass(
            RewardedEventHandler::class.java,
            view,
            bannerParams?.getEventConfig()?.md
        )?.run {
            InterstitialReflectionUtil.getGamAdUnitId(this)
        }
        return AdInfo(
            AdSdk.PREBID,
            view,
            AdFormat.REWARDED,
            gamAdUnitId
        )
    }


    override fun initAd() {


    }


    override fun showAd() {

    }


}
