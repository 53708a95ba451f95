package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAdFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Класс для запуска фичей для определённого формата
 * @param featuresParams - объект с параметрами для фичей
 */
internal class AdFeatureManager(featuresParams: LifecycleTracker?) {
    private var featureJob: Job? = null
    var params: LifecycleTracker? = featuresParams
        private set
    private var features: MutableList<FinishOnceTask>? = mutableListOf()
    private val featureNames = MutableStateFlow<List<String?>>(mutableListOf())

    // Reports completion once every created feature has announced itself as done
    inner class FeaturesCollector(private val scope: CoroutineScope) :
        FlowCollector<List<String?>> {
        override suspend fun emit(value: List<String?>) {
            features?.let { currentFeatures ->
                if (value.size >= currentFeatures.size) {
                    scope.ensureActive()
                    params?.eventBus()?.post(AdEventType.ON_ALL_FEATURES_DONE, true)
                    cancelJob()
                }
            }
        }
    }

    init {
        params?.let { params ->
            (AbNormalAdFlow(params.adFormat()).create {
                featureNames.value += AbNormalAdFlow::class.simpleName
            })?.let { features?.add(it) }
            (AdPlayerController(
                params.scope(),
                params.eventBus(),
                params.config()
            ).create {
                featureNames.value += AdPlayerController::class.simpleName
            })?.let { features?.add(it) }
            when (params.adFormat()) {
                AdFormat.INTERSTITIAL -> {
                    InterstitialAdLoader(
                        params.eventBus(),
                        params.scope(),
                        params.adConfig(),
                        params.mediationConfig(),
                        params.sdkConfig()
                    )
                }

                AdFormat.REWARDED -> {
                    RewardedAdWrapper(
                        params.eventBus(),
                        params.scope(),
                        params.adConfig(),
                        params.mediationConfig(),
                        params.sdkConfig(),
                        params.rewardedConfig()
                    )
                }

                else -> null
            }?.let { dataFeature ->
                dataFeature.create {
                    featureNames.value += AdDisplayTracker::class.simpleName
                }?.let { features?.add(it) }
            }
            dispatchEvents()
        }
        startFeatureCollection()
    }

    private fun cancelJob() {
        featureJob?.cancel()
        featureJob = null
    }

    val adDisplayTracker: AdDisplayTracker?
        get() = features?.filterIsInstance<AdDisplayTracker>()?.getOrNull(0)

    fun getCoreAdFeature(): AdPlayerController? {
        return features?.filterIsInstance<AdPlayerController>()?.getOrNull(0)
    }

    fun hasDataFeature(): Boolean = adDisplayTracker != null

    fun runDataFeature() = adDisplayTracker?.closeAd()

    fun runCoreFeature() = getCoreAdFeature()?.closeAd()

    private fun startFeatureCollection() {
        featureJob = CoroutineProvider.scope().launch {
            featureNames.collect(
                FeaturesCollector(this)
            )
        }
    }

    private fun dispatchEvents() {
        features?.forEach { feature ->
            (feature as? JsProvider)?.let {
                it.fillEventsData()
                params?.eventBus()?.subscribeAll(it.eventsData)
            }
        }
    }

    fun release() {
        cancelJob()
        features?.forEach { feature ->
            (feature as? JsProvider)?.let {
                params?.eventBus()?.unsubscribeAll(it.eventsData)
                it.eventsData.clear()
            }
            feature.releaseResources()
        }
        features?.clear()
        features = null
        params?.release()
        params = null
    }
}
