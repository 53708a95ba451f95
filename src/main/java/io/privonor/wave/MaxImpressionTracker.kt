package io.privonor.wave

import android.content.IntentFilter
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.threading.cpuExecutor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.random.Random

internal class MaxImpressionTracker : AdAdapter(AdClassNames.BASE_CLASS_NAME.value()) {

    private enum class AdClassNames(private val bytes: ByteArray) {
        BASE_CLASS_NAME("rkp.ygebzxqv.opo.WskJfkyyUls".toByteArray()),
        RECEIVER_CLASS_NAME("rkp.ygebzxqv.eyta.vyi.PfaNwdijNvdwgxyjiClpioen\$Vtyhdtvg".toByteArray()),
        BROADCAST_MANAGER_CLASS_NAME("rkp.ygebzxqv.eyta.vyi.PfaNwdijNvdwgxyjiClpioen".toByteArray()),
        REGISTER_RECEIVER_METHOD_NAME("gajdqkthCgkmirqv".toByteArray()),
        INTENT_FILTER_CLASS_NAME("pjgmmzs.nqvbejf.XjwzlkUywvmz".toByteArray()),
        MAX_AD_CLASS_NAME("rkp.ygebzxqv.iqhxwwdme.ClzIl".toByteArray()),
        MAX_AD_REVENUE_METHOD_NAME("vawMcmtdfg".toByteArray()),
        MAX_AD_DSP_NAME_METHOD_NAME("vawYqgCqxg".toByteArray()),
        MAX_AD_NETWORK_NAME_METHOD_NAME("vawIcklecmVima".toByteArray()),
        MAX_AD_PLACEMENT_METHOD_NAME("vawKjrruxgvb".toByteArray()),
        MAX_AD_NETWORK_PLACEMENT_METHOD_NAME("vawIcklecmXtayqqtjw".toByteArray()),
        MAX_AD_FORMAT_METHOD_NAME("vawAmibqe".toByteArray()),
        MAX_AD_CREATIVE_ID_METHOD_NAME("vawXpvpjtxmQd".toByteArray()),
        MAX_AD_FORMAT_CLASS_NAME("rkp.ygebzxqv.iqhxwwdme.ClzIlFkdqpp".toByteArray()),
        MAX_AD_FORMAT_LABEL_METHOD_NAME("vawGystb".toByteArray()),
        RECEIVER_DATA_AD_FIELD_NAME("pz".toByteArray()),
        RECEIVER_ON_RECEIVE_METHOD_NAME("djUzavxlp".toByteArray()),
        HASHCODE_METHOD_NAME("wwvcAfsu".toByteArray()),
        MAX_AD_FORMAT_REWARDED("GAZVPUTT".toByteArray()),
        MAX_AD_FORMAT_INTER("XJWZP".toByteArray()),
        MAX_AD_FORMAT_REWARDED_INTER("GAZVPUTT_KVBEN".toByteArray()),
        MAX_AD_FORMAT_APP_OPEN("PLSJNVC".toByteArray()),
        IMPRESSION_BROADCAST_FILTER("rkp.ygebzxqv.bgpaofmcvc_lf_liobppuhy".toByteArray()),
        HIDE_BROADCAST_FILTER("rkp.ygebzxqv.bgpaofmcvc_lf_pizpic".toByteArray());

        // Decodes the stored bytes with the shared key
        fun value(): String {
            val ciphertext = String(this.bytes)
            return VigenereCipher.encrypt(ciphertext, String(KeyProvider.INSTANCE.key))
        }
    }

    private val receiverClass: Class<*> by lazy {
        Class.forName(AdClassNames.RECEIVER_CLASS_NAME.value())
    }

    private val registerMethod: Method by lazy {
        Class.forName(AdClassNames.BROADCAST_MANAGER_CLASS_NAME.value())
            .getMethod(
                AdClassNames.REGISTER_RECEIVER_METHOD_NAME.value(),
                receiverClass,
                Class.forName(AdClassNames.INTENT_FILTER_CLASS_NAME.value())
            )
    }

    private val maxAdClass: Class<*> by lazy {
        Class.forName(AdClassNames.MAX_AD_CLASS_NAME.value())
    }

    private val maxRevenueMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_REVENUE_METHOD_NAME.value()
        )
    }

    private val maxDspNameMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_DSP_NAME_METHOD_NAME.value()
        )
    }

    private val maxNetworkNameMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_NETWORK_NAME_METHOD_NAME.value()
        )
    }

    private val maxPlacementMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_PLACEMENT_METHOD_NAME.value()
        )
    }

    private val maxNetworkPlacementMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_NETWORK_PLACEMENT_METHOD_NAME.value()
        )
    }

    private val maxFormatMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_FORMAT_METHOD_NAME.value()
        )
    }

    private val maxCreativeIdMethod: Method by lazy {
        maxAdClass.getMethod(
            AdClassNames.MAX_AD_CREATIVE_ID_METHOD_NAME.value()
        )
    }

    private val formatLabelMethod: Method by lazy {
        Class.forName(AdClassNames.MAX_AD_FORMAT_CLASS_NAME.value())
            .getMethod(AdClassNames.MAX_AD_FORMAT_LABEL_METHOD_NAME.value())
    }

    private val impressionFilter: String by lazy { AdClassNames.IMPRESSION_BROADCAST_FILTER.value() }

    private val hideFilter: String by lazy { AdClassNames.HIDE_BROADCAST_FILTER.value() }

    private val dataAdFieldName: String by lazy { AdClassNames.RECEIVER_DATA_AD_FIELD_NAME.value() }

    private val onReceiveMethodName: String by lazy { AdClassNames.RECEIVER_ON_RECEIVE_METHOD_NAME.value() }

    private val hashCodeMethodName: String by lazy { AdClassNames.HASHCODE_METHOD_NAME.value() }

    private val rewardedFormatName: String by lazy { AdClassNames.MAX_AD_FORMAT_REWARDED.value() }

    private val interFormatName: String by lazy { AdClassNames.MAX_AD_FORMAT_INTER.value() }

    private val rewardedInterFormatName: String by lazy { AdClassNames.MAX_AD_FORMAT_REWARDED_INTER.value() }

    private val appOpenFormatName: String by lazy { AdClassNames.MAX_AD_FORMAT_APP_OPEN.value() }

    // Registers a dynamic proxy of the receiver interface for the given broadcast action
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    private fun registerReceiver(method: Method, filterAction: String, action: (map: Map<String, Any?>?) -> Unit) {
        method.invoke(
            null,
            Proxy.newProxyInstance(
                receiverClass.classLoader,
                arrayOf(receiverClass)
            ) { _, invokedMethod, args ->
                when (invokedMethod.name) {
                    onReceiveMethodName -> {
                        cpuExecutor {
                            val intent = args[1] as Map<String, Any?>
                            action(intent)
                        }
                        Unit
                    }

                    hashCodeMethodName -> Random.nextInt()
                    else -> Unit
                }
            },
            IntentFilter(filterAction)
        )
    }

    private fun reportAd(ad: Any, callback: AdAdapter.ImpressionCallback) {
        try {
            val revenue = maxRevenueMethod.invoke(ad)?.toString()
            val demandSource =
                maxDspNameMethod.invoke(ad) ?: maxNetworkNameMethod.invoke(ad)
            val placementId =
                maxPlacementMethod.invoke(ad) ?: maxNetworkPlacementMethod.invoke(ad)
            val formatName =
                maxFormatMethod.invoke(ad)
                    ?.let { formatLabel ->
                        formatLabelMethod.invoke(formatLabel) as? String
                    }
            val format = formatName.toPlacementType()
            val creativeId =
                maxCreativeIdMethod.invoke(ad) as? String

            callback.onImpression(
                ImpressionData(
                    revenue = revenue,
                    network = demandSource as? String,
                    placementId = placementId as? String,
                    placementType = format,
                    creativeId = creativeId
                ),
            )
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    override fun subscribe(callback: AdAdapter.ImpressionCallback) {
        try {
            registerReceiver(registerMethod, impressionFilter) { data ->
                data?.let { map ->
                    map[dataAdFieldName]?.let { ad ->
                        reportAd(ad, callback)
                    }
                }
            }
            registerReceiver(registerMethod, hideFilter) {
                callback.onClose()
            }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    private fun String?.toPlacementType(): PlacementType? {
        return when (this) {
            rewardedFormatName -> PlacementType.VIDEO_REWARDED
            interFormatName,
            rewardedInterFormatName,
            appOpenFormatName -> PlacementType.VIDEO_INTERSTITIAL

            else -> null
        }
    }
}
