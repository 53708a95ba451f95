/*
 * Banner settings that reuse the VungleSettings loader with the "banner" key.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal class BannerAdapter2(obj: JSONObject?) : VungleSettings(obj, "banner")
