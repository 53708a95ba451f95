package p.haeg.adnetwork

import org.json.JSONObject

/** Meta interstitial: where its InterstitialAd lies in a mediator's ad object ("obj"). */
class FacebookInterstitialConfig(obj: JSONObject?) : AdConfigHolder2(obj, "interstitial")
