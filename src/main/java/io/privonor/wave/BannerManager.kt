/*
 * Shows WebView banner ads. loadBanner builds a transparent WebView on the UI thread, then, on the
 * CPU executor, wraps the response's markup into a BaseAdObjectProvider stored by id, wires ad
 * events to the caller's callback and hands the view back. OM SDK script is injected into the
 * markup when the response has the OMID API. Markup loads only once the view is attached while
 * visible, and the WebView client turns every navigation into a click handled here. Two concurrent
 * maps hold the state shared by UI and CPU executor tasks; click flags are cleared when the owning
 * activity is destroyed or the ad value handler gets null.
 */
package io.privonor.wave

import android.app.Activity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sdk.banner.PrivonorBannerSize
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ConcurrentHashMap

internal class BannerManager(
    private val dspAdStateNotifier: AdEventRegistry,
    private val sentry: SentryReport,
    private val omJsProvider: OmsdkJsProvider,
    activityLifecycleNotifier: ActivityLifecycleNotifier
) {

    /**
     * Banners are keyed by the id passed to loadBanner, written on the CPU executor and read from
     * both executors. Entries leave only through removeBanner.
     */
    private val banners: MutableMap<String, BaseAdObjectProvider> = ConcurrentHashMap()
    /**
     * Marks banners whose click was recorded but whose URL was not opened; the code here only ever
     * stores true.
     */
    private val clickedIds: MutableMap<String, Boolean?> = ConcurrentHashMap()

    init {
        activityLifecycleNotifier.addCallback(object : ActivityLifecycleObserver {
            override fun onActivityDestroyed(activity: Activity) {
                // Only the click flags of banners owned by the destroyed activity are dropped;
                // their entries in banners stay.
                clickedIds.keys.removeAll { adId ->
                    val banner = banners[adId]
                    banner?.activity == activity
                }
            }
        })
    }

    fun removeBanner(id: String) {
        banners.remove(id)
    }

    private fun loadBannerData(banner: BaseAdObjectProvider) {
        Logger3.debug("DSP Banner load data called")
        uiExecutor {
            // The base URL carries the payload id, so relative links in the markup resolve against
            // it; no history URL is kept.
            banner.view.loadDataWithBaseURL(
                "https://banner.privonor.io/${banner.payloadId}",
                banner.adm,
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    private fun notifyBannerShown(adId: String) {
        cpuExecutor {
            val banner = banners[adId]
            // A finished page is reported as a loaded event; a banner already removed is skipped.
            banner?.let { dspAdStateNotifier.dispatchAdLoaded(it) }
        }
    }

    /**
     * Map.contains checks keys, so this asks whether the id is registered.
     */
    fun hasBanner(id: String) = banners.contains(id)

    private fun observeBannerRemoval(banner: BaseAdObjectProvider) {
        // A non-null value opens that URL through the banner's activity, such as a click held back
        // in handleClick; null just forgets the click flag.
        dspAdStateNotifier.addAdValueHandler(banner.adId) { clickUrl ->
            clickUrl?.let { url -> openClickUrl(url, banner) } ?: run {
                clickedIds.remove(banner.adId)
            }
        }
    }

    fun loadBanner(
        id: String,
        activity: Activity,
        size: PrivonorBannerSize,
        response: RequestAdResponse,
        listener: ConsentViewCallback
    ) {
        uiExecutor {
            val view = WebViewFactory.createWebView(
                context = activity,
                client = AdWebViewClient(id),
                transparent = true
            )

            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    Logger3.debug("Banner view was attached")
                    // Loading waits for an attached, visible view; if attachment happens before
                    // the banner is stored below, banners[id] is null and this callback loads
                    // nothing.
                    if (view.visibility == View.VISIBLE) {
                        cpuExecutor {
                            val banner = banners[id]
                            banner?.let { loadBannerData(it) }
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })

            cpuExecutor {
                val markup = AdResponseExtras.getMarkup(response).let {
                    // Injection uses the same OMID test that sets isRewardable.
                    if (AdResponseMapper.hasOmidApi(response)) omJsProvider.injectOmsdk(it) else it
                }
                val banner = BaseAdObjectProvider(
                    id = id,
                    placementId = response.placement.id,
                    bidderName = response.bid_response.bidder.name,
                    auction = AdResponseExtras.getAuction(response),
                    experiment = AdResponseExtras.getExperiment(response),
                    position = AdResponseExtras.getPosition(response),

                    usageTrackerUrls = AdResponseExtras.getExperiments(response),
                    campaign = AdResponseExtras.getCampaign(response),
                    testUser = AdResponseExtras.getTestUser(response),
                    closable = AdResponseMapper.isPrivonorBidding(response),
                    extras = AdResponseExtras.getExtras(response),
                    winUrl = AdResponseExtras.getViewUrl(response),
                    payloadIdentifier = AdResponseExtras.getPayloadId(response),
                    lossUrl = AdResponseExtras.getClickUrl(response),
                    isRewardable = AdResponseMapper.hasOmidApi(response),
                    adm = markup,
                    view = view,
                    activity = activity
                )

                // The banner is stored before handlers are wired and onViewReady is called, so the
                // attach listener and the WebView client can find it by id.
                banners[id] = banner

                subscribeListeners(banner, listener)
                observeBannerRemoval(banner)

                // Runs on the CPU executor, not the UI thread.
                listener.onViewReady(view)
            }
        }
    }

    private fun subscribeListeners(
        banner: BaseAdObjectProvider,
        listener: ConsentViewCallback
    ) {
        // Each event for this banner goes to one callback method: loaded to onHide, failed to
        // onConsentChange wrapped in AdException, tracking to onPartnerSelected, shown to onLoad.
        dspAdStateNotifier.addAdLoadedHandler(banner.adId) {
            listener.onHide()
        }
        dspAdStateNotifier.addAdFailedHandler(banner.adId) {
            listener.onConsentChange(AdException(it))
        }
        dspAdStateNotifier.addAdTrackingHandler(banner.adId) {
            listener.onPartnerSelected(it)
        }
        dspAdStateNotifier.addAdShownHandler(banner.adId) {
            listener.onLoad()
        }
    }

    private fun handleClick(adId: String, url: String) {
        cpuExecutor {
            // Once a banner is flagged, later clicks are dropped with no events dispatched; a
            // second tap on a held click does nothing until the flag is cleared.
            when (clickedIds[adId]) {
                true -> return@cpuExecutor
                else -> {
                    val banner = banners[adId]
                    banner?.let {
                        // Closable banners only remember the click; the URL is opened later
                        if (!banner.isPrivonor) {
                            openClickUrl(url = url, banner = banner)
                        } else {
                            clickedIds[adId] = true
                        }

                        // Both events carry the clicked URL, whether it was opened now or held
                        // back.
                        dspAdStateNotifier.dispatchAdShown(
                            ad = banner,
                            trackingUrls = listOf(url),
                            label = url,
                            emptyMap()
                        )
                        dspAdStateNotifier.dispatchAdTracking(
                            ad = banner,
                            trackingUrls = listOf(url),
                            label = "CLICKTRACKING"
                        )
                    }
                }
            }
        }
    }

    private fun openClickUrl(
        url: String,
        banner: BaseAdObjectProvider
    ) {
        uiExecutor {
            // launchUrl runs on the UI thread; a false result is reported from the CPU executor.
            if (!banner.activity.launchUrl(url)) {
                cpuExecutor {
                    sentry.report(
                        "UNABLE_TO_LAUNCH_URL",
                        TaggedException("Unable to launch url"),
                        extras = mutableMapOf("privonor.url" to url) + banner.trackingParams
                    )
                }
            }
        }
    }

    /**
     * There is one client per banner id, so each WebView's events route back to its own entry.
     */
    inner class AdWebViewClient(private val adId: String) : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ) = true.also { handleClick(adId, request?.url?.toString() ?: "") }

        override fun onPageFinished(view: WebView?, url: String?) {
            notifyBannerShown(adId)
        }

        /**
         * This older-API overload behaves the same way.
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean = true.also { handleClick(adId, url ?: "") }

    }
}
