package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

/** Prints the integrated ad network SDKs with their versions, for the publisher in debug mode. */
object ConfigLogger {
    fun printAdapters(adapters: Map<AdSdk, AdapterBase>) {
        adapters.forEach { (adSdk, adapter) ->
            Logger2.logWarning("${adSdk.displayName}: ${adapter.version} [${adapter.status}] supported ${adapter.sdkVersionRange}")
        }
    }
}
