package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The data of an ad whose JSON lies in its ad object: the JSON object found by a config's JSON rule (me, keys, md) and
 * its field named by the rule's value as the creative id.
 */
internal class JsonRuleData(
    private val adObjectType: AdObjectType,
    private val rule: RefJsonConfigAdNetworksDetails?
) : AbstractAdDataExtractor<Any>() {
    private var data: JSONObject? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (data != null) return
        val ad = adView.get() ?: return
        val rule = rule ?: return
        data = JsonFieldSearcher.findJson(adObjectType, ad, rule.me, rule.keys, rule.md)
    }

    override fun getData(): JSONObject? = data

    override fun getDataSource(): String = rule?.value?.let { data?.optString(it) }.orEmpty()

    override fun release() {
        data = null
    }
}
