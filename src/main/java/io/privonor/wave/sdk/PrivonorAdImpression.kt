/*
 * Holds one ad impression and turns it into a JSONObject with fixed keys. appId is always an empty
 * string, and currency is USD only when revenue is set, otherwise null.
 */
package io.privonor.wave.sdk

import org.json.JSONException
import org.json.JSONObject

data class PrivonorAdImpression(
    val userId: String,
    val placementId: String,
    val adUnit: String,
    val adNetwork: String,
    val revenue: Double?,
) {
    val appId: String = ""
    val currency: String? = if (revenue != null) "USD" else null

    @Throws(JSONException::class)
    fun getAllData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("appId", appId)
        jsonObject.put("userId", userId)
        jsonObject.put("placementId", placementId)
        jsonObject.put("adUnit", adUnit)
        jsonObject.put("adNetwork", adNetwork)
        // With org.json, putting a null value removes the key, so a null revenue or currency
        // leaves its key out.
        jsonObject.put("revenue", revenue)
        jsonObject.put("currency", currency)
        return jsonObject
    }

    /**
     * Copied from adUnit when the object is built.
     */
    @Deprecated("Use the new adUnit field", ReplaceWith("adUnit"))
    val type = adUnit

    @Deprecated("Use the new adNetwork field", ReplaceWith("adNetwork"))
    val bidderName = adNetwork
}
