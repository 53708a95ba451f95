package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialEventHandler

class PrebidInterstitialAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<InterstitialAdUnit>(mediationParams) {

    private var prebidHandler: PrebidEventHandler? = null
    private var publisherListener: InterstitialAdUnitListener? = null
    private lateinit var internalAdListener: InterstitialAdUnitListener

    init {
        loadPrebidHandler()
        publisherListener = mediationParams.adListener as? InterstitialAdUnitListener
        createInternalListener()
        refresh()
    }

    override fun createAdObject(): InterstitialAdUnitListener {
        return internalAdListener
    }

    private fun loadPrebidHandler() {
        prebidHandler =
            AdSdkRegistry
                .getInstance()
                .getAdObject(AdSdk.PREBID, AdFormat.INTERSTITIAL) as? PrebidEventHandler
    }

    override fun start() {
        super.start()
        loadPrebidHandler()
    }

    override fun initAd() = Unit

    override fun showAd() = Unit

    override fun buildAdSpec(
        view: InterstitialAdUnit,
        creativeId: String?,
        excludedData: Any?,
    ): AdResponseData {
        val interstitialEventHandler = ReflectiveSearch.findByClass(
            InterstitialEventHandler::class.java,
            view,
            prebidHandler?.eventConfig?.md
        )
        val gamAdUnitId = interstitialEventHandler?.let {
            InterstitialReflectionUtil
                .getGamAdUnitId(it)
        }
        return AdResponseData(AdSdk.PREBID, view, AdFormat.INTERSTITIAL, gamAdUnitId)
    }

    private fun createInternalListener() {
        internalAdListener = object : InterstitialAdUnitListener {
            override fun onAdLoaded(interstitialAdUnit: InterstitialAdUnit?) {
                resetState()
                if (interstitialAdUnit == null) {
                    return
                }
                val isReadyToDisplayByReflection = InterstitialReflectionUtil.isReadyToDisplay(interstitialAdUnit)
                if (isReadyToDisplayByReflection) {
                    handleLoadedAd(interstitialAdUnit)
                    publisherListener?.onAdLoaded(interstitialAdUnit)
                } else {
                    // Not displayable directly: show the underlying GAM interstitial instead
                    val md = prebidHandler?.adObjConfig?.md
                    val adObject = ReflectiveSearch.findByClass(AdManagerInterstitialAd::class.java, interstitialAdUnit, md)
                    val updatedMediationParams = mediationParams.copy(
                        adObject = AHGamInterstitialAd(),
                        publisherEvents = createGamLoadCallback(interstitialAdUnit, adObject)
                    )
                    val gamAdShower = GamAdShower(updatedMediationParams)
                    gamAdShower.show(adObject)
                }
            }

            fun createGamLoadCallback(
                prebidAd: InterstitialAdUnit,
                gamAd: AdManagerInterstitialAd?
            ): AdManagerInterstitialAdLoadCallback {
                if (gamAd != null) {
                    gamAd.fullScreenContentCallback = object: FullScreenContentCallback() {
                        override fun onAdClicked() {
                            publisherListener?.onAdClicked(prebidAd)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            publisherListener?.onAdClosed(prebidAd)
                        }

                        override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
                            publisherListener?.onAdFailed(
                                prebidAd,
                                AdException(
                                    "SDK internal error",
                                    gamError.message
                                )
                            )
                        }

                        override fun onAdImpression() {

                        }

                        override fun onAdShowedFullScreenContent() {
                            publisherListener?.onAdDisplayed(prebidAd)
                        }
                    }
                }
                return object: AdManagerInterstitialAdLoadCallback() {
                    override fun onAdLoaded(gamAd: AdManagerInterstitialAd) {
                        publisherListener?.onAdLoaded(prebidAd)
                    }

                    override fun onAdFailedToLoad(gamError: LoadAdError) {
                        publisherListener?.onAdFailed(
                            prebidAd,
                            AdException(
                                "SDK internal error",
                                gamError.message
                            )
                        )
                    }
                }
            }

            fun handleLoadedAd(interstitialAdUnit: InterstitialAdUnit) {
                try {
                    val adResponseData = buildAdSpec(interstitialAdUnit, null, null)
                    val adNetworkParams = createAdNetworkParams(
                        interstitialAdUnit,
                        adResponseData,
                        "PrebidInterstitialAdapter"
                    )
                    loadResult = AdNetworkFactory2.createAdapter(adNetworkParams)
                    loadResult?.let {
                        handler = it.adListener
                        handler?.onAdLoaded(it.getAdObjectOrCreate())
                    }
                } catch (exception: Exception) {
                    Logger2.logException(exception)
                }
            }

            override fun onAdFailed(
                interstitialAdUnit: InterstitialAdUnit?,
                adException: AdException?,
            ) {
                publisherListener?.onAdFailed(interstitialAdUnit, adException)
            }

            override fun onAdDisplayed(interstitialAdUnit: InterstitialAdUnit?) {
                reporter.reportDisplayed()
                handler?.onAdDisplayed(interstitialAdUnit)
                publisherListener?.onAdDisplayed(interstitialAdUnit)
            }

            override fun onAdClosed(interstitialAdUnit: InterstitialAdUnit?) {
                handler?.let {
                    it.onAdClosed()
                    it.release()
                }
                publisherListener?.onAdClosed(interstitialAdUnit)
            }

            override fun onAdClicked(interstitialAdUnit: InterstitialAdUnit?) {
                handler?.onAdClicked()
                publisherListener?.onAdClicked(interstitialAdUnit)
            }
        }
    }
}
