package p.haeg.adnetwork

import org.json.JSONObject

/** Chartboost banner: its settings (ChartboostBannerSettings: ad object, web view, "cview" for AdMob, "g_obj" for GAM …). */
class ChartboostBannerConfig(obj: JSONObject?) : ChartboostBannerSettings(obj)
