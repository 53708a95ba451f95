package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Yandex's rewarded ads (the SDK that mediates). */
internal class YandexRewardedNewAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.YANDEX, AdFormat.REWARDED)
