package io.privonor.wave

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's part for Wave's consent screens: it starts the SDK against the stand-in backend (whose config names
 * the TCF config file it serves), opens the consent screen with PrivonorWave.openConsentScreen, accepts all, and
 * prints what its CMP listener heard, the IABTCF_ preferences its ad partners read and the stored string decoded.
 */
@RunWith(RobolectricTestRunner::class)
class WaveConsentExample {
    @Test
    fun run() {
        val tcf = WaveConsentHost.start()
        println("vendor list: ${tcf.getTcfModel()?.tcfConfig?.gvl?.vendors?.values?.map { it.name }}")
        val listener = WaveConsentHost.Listener()
        val screen = WaveConsentHost.open(listener)
        screen.get().requireViewById<View>(R.id.accept_button).performClick()
        screen.pause().stop().destroy()
        WaveConsentHost.waitFor("the listener") { listener.events.size == 2 }
        println("listener: ${listener.events}")

        // The screen closes at once; the choice is stored in the background, the additional consent last
        val app = RuntimeEnvironment.getApplication()
        val store = app.getSharedPreferences(app.packageName + "_preferences", 0)
        WaveConsentHost.waitFor("the stored choice") { store.contains("IABTCF_AddtlConsent") }
        val prefs = store.all
        prefs.filterKeys { it.startsWith("IABTCF_") }.toSortedMap().forEach { (key, value) -> println("$key = $value") }
        val data = ConsentStringParser.parse(prefs["IABTCF_TCString"] as String)
        println("decoded: purposes ${data.purposeConsents.toList()}, special features ${data.specialFeatureOptIns.toList()}, " +
            "vendors ${data.vendorConsents.toList()}, vendor legitimate interests ${data.vendorLegitimateInterests.toList()}")
    }
}
