package p.haeg.adnetwork

import org.json.JSONObject

class BannerAdConfig2(adMobObj: JSONObject?) : AdConfigHolder(adMobObj, "banner")
