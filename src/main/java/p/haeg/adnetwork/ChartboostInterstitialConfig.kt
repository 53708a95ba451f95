package p.haeg.adnetwork

import org.json.JSONObject

class ChartboostInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
