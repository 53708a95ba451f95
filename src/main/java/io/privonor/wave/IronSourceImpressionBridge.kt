/*
 * Listens for impression events from an ad SDK that is reached only through reflection, and turns
 * each event into an ImpressionData for an ImpressionCallback. Class and method names come from
 * the ReflectionNames byte arrays, which pass through VigenereCipher.encrypt with the KeyProvider
 * key. Each reflected Class or Method is looked up lazily on first use. subscribe registers a
 * dynamic Proxy that implements the SDK's listener interface; the proxy's success callback
 * schedules invokeImpression on cpuExecutor, which reads revenue, auction id, network, placement
 * and ad unit through the reflected getters. A reflection failure in either step is passed to
 * callback.onError rather than thrown.
 */
package io.privonor.wave

import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.threading.cpuExecutor
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.random.Random

/**
 * The base class name is resolved inside the constructor call, before any of the lazy fields below
 * are touched.
 */
class IronSourceImpressionBridge : AdAdapter(ReflectionNames.BASE_CLASS_NAME.value()) {

    companion object

    // Reflection names are stored enciphered and deciphered on use
    private enum class ReflectionNames(private vararg val bytes: Byte) {
        BASE_CLASS_NAME(114, 107, 112, 46, 103, 105, 100, 100, 100, 113, 99, 122, 99, 97, 46, 113, 116, 122, 108, 118, 114, 122, 100, 100, 100, 102, 115, 46, 73, 110, 97, 114, 72, 107, 120, 109, 97, 118),
        IMPRESSION_DATA_LISTENER_CLASS_NAME(114, 107, 112, 46, 103, 105, 100, 100, 100, 113, 99, 122, 99, 97, 46, 113, 116, 122, 108, 118, 114, 122, 100, 100, 100, 102, 115, 46, 105, 105, 98, 118, 116, 111, 118, 100, 109, 101, 83, 113, 101, 99, 46, 81, 109, 108, 100, 105, 104, 111, 108, 106, 108, 85, 112, 106, 108, 78, 113, 97, 116, 97, 122, 105, 103),
        IRON_SOURCE_ADD_IMPRESSION_DATA_LISTENER_METHOD_NAME(112, 122, 103, 68, 107, 103, 103, 117, 100, 117, 113, 119, 110, 90, 109, 120, 112, 72, 108, 110, 114, 118, 99, 117, 99),
        LISTENER_ON_IMPRESSION_SUCCESS_METHOD_NAME(100, 106, 76, 104, 110, 105, 116, 105, 100, 107, 119, 118, 83, 113, 111, 103, 116, 111, 118),
        HASHCODE_METHOD_NAME(119, 119, 118, 99, 65, 102, 115, 117),

        IMPRESSION_DATA_CLASS_NAME(114, 107, 112, 46, 103, 105, 100, 100, 100, 113, 99, 122, 99, 97, 46, 113, 116, 122, 108, 118, 114, 122, 100, 100, 100, 102, 115, 46, 105, 105, 98, 118, 116, 111, 118, 100, 109, 101, 83, 113, 101, 99, 46, 81, 109, 108, 100, 105, 104, 111, 108, 106, 108, 85, 112, 106, 108),
        IMPRESSION_DATA_REVENUE_METHOD_NAME(118, 97, 119, 77, 99, 109, 116, 100, 102, 103),
        IMPRESSION_DATA_AUCTION_ID_METHOD_NAME(118, 97, 119, 86, 115, 116, 105, 121, 122, 112, 81, 108),
        IMPRESSION_DATA_AD_NETWORK_METHOD_NAME(118, 97, 119, 86, 98, 69, 116, 106, 104, 113, 122, 115),
        IMPRESSION_DATA_PLACEMENT_METHOD_NAME(118, 97, 119, 75, 106, 114, 114, 117, 120, 103, 118, 98),
        IMPRESSION_DATA_AD_UNIT_METHOD_NAME(118, 97, 119, 86, 98, 76, 99, 121, 101);

        /**
         * This runs on every call and caches nothing: the bytes are read as UTF-8 and shifted with
         * the key, so only the lazy fields keep the results.
         */
        fun value(): String = String(bytes, Charsets.UTF_8).let {
            VigenereCipher.encrypt(it, String(KeyProvider.INSTANCE.key, Charsets.UTF_8))
        }
    }

    /**
     * Lazy delegates use Kotlin's default synchronized mode, so each lookup runs once; if
     * Class.forName throws, nothing is stored and the next access tries again.
     */
    private val listenerClass: Class<*> by lazy {
        Class.forName(ReflectionNames.IMPRESSION_DATA_LISTENER_CLASS_NAME.value())
    }

    /**
     * The method is public on the base class and takes one listenerClass argument; subscribe calls
     * it with a null receiver, which works only if the method is static, and otherwise
     * Method.invoke throws into subscribe's catch.
     */
    private val addListenerMethod: Method by lazy {
        Class.forName(ReflectionNames.BASE_CLASS_NAME.value())
            .getMethod(
                ReflectionNames.IRON_SOURCE_ADD_IMPRESSION_DATA_LISTENER_METHOD_NAME.value(),
                listenerClass
            )
    }

    /**
     * Cached so the proxy handler can compare method names without running the cipher again on
     * every listener call.
     */
    private val successCallbackName: String by lazy {
        ReflectionNames.LISTENER_ON_IMPRESSION_SUCCESS_METHOD_NAME.value()
    }

    private val hashCodeName: String by lazy {
        ReflectionNames.HASHCODE_METHOD_NAME.value()
    }

    private val impressionDataClass: Class<*> by lazy {
        Class.forName(ReflectionNames.IMPRESSION_DATA_CLASS_NAME.value())
    }

    /**
     * Each getter is a public no-argument method on the impression data class; a name that doesn't
     * match makes getMethod throw NoSuchMethodException, which reaches invokeImpression's catch.
     */
    private val revenueMethod: Method by lazy {
        impressionDataClass.getMethod(ReflectionNames.IMPRESSION_DATA_REVENUE_METHOD_NAME.value())
    }

    private val auctionIdMethod: Method by lazy {
        impressionDataClass.getMethod(ReflectionNames.IMPRESSION_DATA_AUCTION_ID_METHOD_NAME.value())
    }

    private val adNetworkMethod: Method by lazy {
        impressionDataClass.getMethod(ReflectionNames.IMPRESSION_DATA_AD_NETWORK_METHOD_NAME.value())
    }

    private val placementMethod: Method by lazy {
        impressionDataClass.getMethod(ReflectionNames.IMPRESSION_DATA_PLACEMENT_METHOD_NAME.value())
    }

    private val adUnitMethod: Method by lazy {
        impressionDataClass.getMethod(ReflectionNames.IMPRESSION_DATA_AD_UNIT_METHOD_NAME.value())
    }

    private fun invokeImpression(
        impressionData: Any,
        callback: ImpressionCallback
    ) {
        // This runs on cpuExecutor, not on the thread that fired the listener. Revenue goes
        // through toString, so any boxed number works; the other fields use safe casts, so a
        // non-String result becomes null instead of an error.
        try {
            val impressionObject = ImpressionData(
                revenue = revenueMethod.invoke(impressionData)?.toString(),
                auctionId = auctionIdMethod.invoke(impressionData) as? String,
                network = adNetworkMethod.invoke(impressionData) as? String,
                placementId = placementMethod.invoke(impressionData) as? String,
                placementType = (adUnitMethod.invoke(impressionData) as? String)
                    ?.toPlacementType()
            )
            callback.onImpression(impressionObject)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    /**
     * An impression counts as fresh for under 120 000 ms after its timestamp; for example, one
     * stamped at 1 000 000 stays fresh while now is below 1 120 000.
     */
    override fun isFresh(impressionData: ImpressionData): Boolean =
        DateTimeUtils.nowMillis() - impressionData.timestamp < 120_000L

    override fun subscribe(callback: ImpressionCallback) {
        try {
            // Calling the Method like a function uses Kotlin's invoke operator on Method.invoke,
            // with null as the receiver and the proxy as the only argument.
            addListenerMethod(
                null,
                Proxy.newProxyInstance(
                    listenerClass.classLoader,
                    arrayOf(listenerClass)
                ) { _, method, args ->
                    // the proxy answers hashCode with an Int and every other call with Unit
                    when (method.name) {
                        // args[0] is the SDK's impression data object; the handler returns at
                        // once, so the listener call never waits for the getters to be read.
                        successCallbackName -> {
                            cpuExecutor {
                                invokeImpression(impressionData = args[0], callback = callback)
                            }
                        }

                        hashCodeName -> Random.nextInt()

                        else -> Unit
                    }
                }
            )
        } catch (e: Exception) {
            // This catches a missing class or method, or a failed registration; in that case the
            // listener is never registered.
            callback.onError(e)
        }
    }

    /**
     * The checks run in order, so an ad unit containing both "rewarded_video" and "banner" maps to
     * VIDEO_REWARDED. Matching ignores case, so "Rewarded_Video" also matches; with no match the
     * result is null.
     */
    private fun String.toPlacementType(): PlacementType? {
        return when {
            contains("rewarded_video", ignoreCase = true) -> PlacementType.VIDEO_REWARDED
            contains("interstitial", ignoreCase = true) -> PlacementType.VIDEO_INTERSTITIAL
            contains("banner", ignoreCase = true) -> PlacementType.BANNER
            else -> null
        }
    }
}
