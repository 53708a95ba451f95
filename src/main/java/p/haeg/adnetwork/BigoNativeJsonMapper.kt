package p.haeg.adnetwork

import org.json.JSONObject
import sg.bigo.ads.api.NativeAd

class BigoNativeJsonMapper : AdJsonBuilder {
    override fun toJson(ad: Any): JSONObject? {
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.NativeAd")) {
            return null
        }
        if (ad is NativeAd) {
            val obj = JSONObject()

            obj.put("title",ad.title)
            obj.put("description",ad.description)
            obj.put("action",ad.callToAction)
            ad.creativeType?.name?.let { obj.put("type", it) }
            obj.put("advertiser",ad.advertiser)
            obj.put("warning",ad.warning)
            obj.put("hasIcon",ad.hasIcon())
            ad.videoController?.let { obj.put("has_video_controller", true) }

            return obj
        }
        return null
    }

    override fun toJson(nativeAd: Any, extractor: AdDataSource<*>?): JSONObject? {
        return extractor?.data as? JSONObject
    }
}
