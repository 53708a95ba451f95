/*
 * Describes the Mintegral SDK to the adapter layer. The SDK counts as present when its
 * configuration class can be found, and its version is read from that class's SDK_VERSION field
 * through one helper shared by all instances.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

internal class MintegralAdapter : AdapterBase() {
    private class MintegralVersionHelper {
        fun readSdkVersion(): String {
            return try {
                val raw = DefaultHolder.getVersionField(
                    MBConfiguration::class.java,
                    "SDK_VERSION"
                )
                // Only the part after the first underscore is kept, so "a_b" gives "b" and "a_b_c"
                // also gives "b". A value with no underscore is returned whole.
                if (raw.contains("_")) raw.split("_")[1] else raw
            } catch (e: Exception) {
                // Any failure to read the field is logged and reported as version "0".
                Logger2.log(e)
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
        return ClassAvailability.isClassAvailable("com.mbridge.msdk.out.MBConfiguration")
    }

    companion object {
        private val helper = MintegralVersionHelper()
    }
}
