package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

internal class MintegralAdapter : BaseSdkInfo() {
    private class MintegralVersionHelper {
        fun readSdkVersion(): String {
            return try {
                val raw = AdapterVersionReader.getVersionField(
                    MBConfiguration::class.java,
                    "SDK_VERSION"
                )
                if (raw.contains("_")) raw.split("_")[1] else raw
            } catch (e: Exception) {
                ErrorLogger.log(e)
                "0"
            }
        }
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.MINTEGRAL
    }

    override fun fetchSdkVersion(): String {
        return helper.readSdkVersion()
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isAvailable("com.mbridge.msdk.out.MBConfiguration")
    }

    companion object {
        private val helper = MintegralVersionHelper()
    }
}
