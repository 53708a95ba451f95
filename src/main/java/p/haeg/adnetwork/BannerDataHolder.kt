package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class BannerDataHolder(val config: AdConfigBase?,
                                val mediationSdk: AdSdk,
                                val adFormat: AdFormat,
                                val refId: AdObjectType) : AdDataSource<Any> {
    private var cachedData: String? = null

    override fun fetchData(adView: WeakReference<Any>) {
        if (cachedData.isNullOrBlank() && config != null) {
            val view = adView.get() ?: return
            val details = config.details
            if (details != null) {
                cachedData = JsonFieldSearcher.findJson(
                    refId = refId,
                    adView = view,
                    me = details.me,
                    mediationKeys = details.keys,
                    mediationDataKey = details.getActualMd(mediationSdk, adFormat),
                )?.optString(details.value)
            }
        }
    }

    override fun getData() = cachedData
}
