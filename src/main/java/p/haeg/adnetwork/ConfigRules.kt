package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

/** The rule under the name in a format's section, or an empty one. */
internal fun parseRule(formatJson: JSONObject?, gson: Gson, name: String): RefGenericConfigAdNetworksDetails =
    formatJson?.optJSONObject(name)?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
        ?: RefGenericConfigAdNetworksDetails()

/** The "wv" (web view) rule of a format's section, or an empty one. */
internal fun parseWebView(formatJson: JSONObject?, gson: Gson) = parseRule(formatJson, gson, "wv")
