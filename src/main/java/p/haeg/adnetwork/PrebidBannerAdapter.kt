/*
 * Tracks a Prebid BannerView by placing its own listener between the view and the app's listener.
 * initAd reads the app's BannerViewListener out of the view by reflection. showAd installs the
 * internal listener, which forwards click, close, display and failure events and handles loads
 * itself. On a load, the view's BannerEventHandler is located. If the handler holds an embedded
 * GAM banner, that banner goes to a new GamBannerAdapter. Otherwise, an ad network adapter is
 * built from the Prebid bid response.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler

internal class PrebidBannerAdapter(private val mediationParams: MediationParams) :
    AbstractAdHandler<BannerView>(mediationParams) {

    /**
     * The app's listener as captured in initAd. It stays null when reading it failed, and then
     * every forward is a no-op.
     */
    private var adListener: BannerViewListener? = null
    private lateinit var internalAdListener: BannerViewListener

    /**
     * Runs before refresh() in init, so getListener and showAd find internalAdListener already
     * set.
     */
    private fun createInternalListener() {
        internalAdListener = object : BannerViewListener {
            override fun onAdClicked(view: BannerView) {
                adListener?.onAdClicked(view)
            }

            override fun onAdClosed(view: BannerView) {
                adListener?.onAdClosed(view)
            }

            override fun onAdDisplayed(view: BannerView) {
                // In this class handler is assigned only in prebidAdLoaded. For a GAM-rendered
                // banner, or before any load, this call does nothing, and only the app hears the
                // display.
                handler?.onAdDisplayed(view)
                adListener?.onAdDisplayed(view)
            }

            override fun onAdFailed(view: BannerView, exception: AdException) {
                adListener?.onAdFailed(view, exception)
            }

            override fun onAdLoaded(view: BannerView) {
                // The app's onAdLoaded is not called here. onAdEvent calls it, and only once both
                // the event handler and its embeddedBanner field have been found.
                resetState()
                onAdEvent(view)
            }
        }
    }

    init {
        createInternalListener()
        refresh()
    }

    override fun initAd() {
        try {
            adReference.get()?.let { bannerView ->
                val listener = ReflectionUtils.findFieldByType(bannerView::class.java, "BannerViewListener")?.let {
                    FieldReader.getFieldValue(bannerView, it)
                }
                // A value of another type leaves adListener null instead of throwing. Once showAd ran, the view
                // holds this adapter's own listener: the app's one is then the listener it handed to AppHarbr.
                adListener = (listener as? BannerViewListener)?.takeIf { it !== internalAdListener }
                    ?: mediationParams.adListener as? BannerViewListener
            }
        } catch (e: Exception) {
            // When the field cannot be found or read, the failure is reported and logged, and the
            // adapter carries on without an app listener.
            ErrorReporter.report(
                ErrorCategory.MISSING_AD_LISTENER,
                "BannerViewListener",
                "Missing Prebid BannerViewListener"
            )
            Logger2.log(e)
        }
    }

    override fun createAdObject(): BannerViewListener = internalAdListener

    override fun showAd() {
        // Nothing is installed if the internal listener was never created.
        if (!::internalAdListener.isInitialized) return
        adReference.get()?.let { bannerView ->
            bannerView.setBannerListener(internalAdListener)
        }
    }

    fun onAdEvent(adNetworkView: BannerView?) {
        // The load is marked before any lookup, so it counts even when the view is null or no
        // event handler is found.
        reporter.restart()
        adNetworkView ?: return
        // Returns early, with no app notification, when no BannerEventHandler can be reached from
        // the view.
        val bidEventHandler = ReflectiveSearch.findByClass<BannerEventHandler>(
            BannerEventHandler::class.java,
            adNetworkView,
            0
        ) ?: return

        val fieldName = "embeddedBanner"
        runCatching { bidEventHandler::class.java.getDeclaredField(fieldName) }.getOrNull()?.let { field ->
            field.isAccessible = true
            // A banner rendered through GAM is passed on to the GAM adapter, otherwise it is handled as a Prebid ad
            val isGAMAdLoaded = field.get(bidEventHandler)?.let { gamBanner ->
                GamBannerAdapter(mediationParams).handleAd(gamBanner)
                true
            } ?: false

            if (!isGAMAdLoaded) {
                prebidAdLoaded(adNetworkView, bidEventHandler)
            }
            adListener?.onAdLoaded(adNetworkView)
        }
    }

    private fun prebidAdLoaded(adNetworkView: BannerView, eventHandler: BannerEventHandler) {
        // The GAM ad unit id read from the event handler serves as the creative id of the response
        // data.
        val adUnitId = InterstitialReflectionUtil.getGamAdUnitId(eventHandler)
        val adResponseData = createAdParams(
            adNetworkView,
            adUnitId,
            null
        ).apply {
            // The banner format uses the first and last of the bid's configured sizes, so a single
            // size gives both values. An empty sizes collection makes first() throw.
            setFormatConfig(
                adNetworkView.bidResponse.adUnitConfiguration.sizes.let { sizes ->
                    AdFormatConfig(AdFormat.BANNER, sizes.first(), sizes.last())
                }
            )
        }
        val request = createRequest(adNetworkView, adResponseData, "PrebidBannerAdapter")
        // The factory result supplies both the listener kept in handler and the ad object given to
        // its onAdLoaded. A null result leaves handler null and skips the call.
        loadResult = AdNetworkFactory2.create(request)
        handler = loadResult?.adListener
        handler?.onAdLoaded(loadResult?.getAdObjectOrCreate())
    }

    fun createAdParams(
        view: BannerView,
        creativeId: String?,
        excludedData: Any?
    ): AdResponseData = AdResponseData(AdSdk.PREBID, view, AdFormat.BANNER, creativeId)

}
