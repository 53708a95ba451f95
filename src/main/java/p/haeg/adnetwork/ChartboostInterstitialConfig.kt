/*
 * Reads Chartboost interstitial settings through AdConfigBase2 under the section name
 * "interstitial".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class ChartboostInterstitialConfig(obj: JSONObject?) : AdConfigBase2(obj, "interstitial")
