/*
 * Reads three integers from the "ric" object nested under the given ad-format key and exposes them
 * as width (pre_ri_md), height (l_md) and position (ri_md). Each value is 0 when the JSON, the
 * format section or the key is missing.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RicConfigReader(configJson: JSONObject?, adFormat: String) : ViewSizeProvider {

    var ricJson: JSONObject? = configJson?.optJSONObject(adFormat)?.optJSONObject("ric")

    override fun getWidth(): Int = ricJson?.optInt("pre_ri_md") ?: 0

    override fun getHeight(): Int = ricJson?.optInt("l_md") ?: 0

    override fun getPosition(): Int = ricJson?.optInt("ri_md") ?: 0
}
