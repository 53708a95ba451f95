/*
 * Exercises the Wave consent screen end to end in Robolectric. The SDK is started through
 * WaveConsentHost, TCFActivity is opened as an app opens it, and taps are simulated on its views.
 * The TC string the SDK stores is then decoded with ConsentStringParser to check which purpose,
 * special-feature and vendor ids it carries. The SDK and its stored string live for the whole
 * process, so a test waits for the string to differ from the value read before its action rather
 * than for a fixed value. The malformed-string test restores the previous string in finally so
 * that later tests can decode it.
 */
package io.privonor.wave

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.privonor.wave.WaveConsentHost.open
import io.privonor.wave.WaveConsentHost.toggle
import io.privonor.wave.WaveConsentHost.waitFor
import io.privonor.wave.api.config.service.v1.ConfigRequest
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.ui.TCFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The consent jobs of the Wave SDK as an app runs them: the SDK started against the stand-in backend
 * once per process; each test first asks for the consent screen again, as a new config version does.
 */
@RunWith(RobolectricTestRunner::class)
class WaveConsentTest {
    /**
     * start() initializes the SDK only once, so every test receives the same settings provider.
     */
    private lateinit var tcf: TcfRepository
    /**
     * Each test instance has a fresh listener, so its events hold only this test's presented and
     * finished.
     */
    private val listener = WaveConsentHost.Listener()

    @Before
    fun start() {
        tcf = WaveConsentHost.start()
        tcf.setCmpShown(true)
    }

    /**
     * Turns a decoded id set into a list, so that assertEquals can compare it with listOf.
     */
    private fun ids(values: IntIterable) = values.toList()

    /** The stored TC string, decoded, once it is no longer [old]. */
    private fun stored(old: String?): ConsentData {
        // Waiting for a change rather than a value works whatever an earlier test stored. When old
        // is null, any stored string ends the wait.
        waitFor("a new TC string") { tcf.getTcString() != old }
        return ConsentStringParser.parse(tcf.getTcString())
    }

    /**
     * Looks the dialog up by tag, in the parent's child fragment manager for nested dialogs and
     * otherwise in the activity's. It waits until the dialog holds the view with that id, then
     * returns both, so the caller can dismiss the dialog and use the view.
     */
    private fun <T : View> dialogList(screen: TCFActivity, tag: String, parent: DialogFragment? = null, id: Int = R.id.ad_pref_list): Pair<DialogFragment, T> {
        var dialog: DialogFragment? = null
        waitFor("the $tag dialog") {
            val fragments = parent?.childFragmentManager ?: screen.supportFragmentManager
            dialog = fragments.findFragmentByTag(tag) as DialogFragment?
            dialog?.dialog?.findViewById<View>(id) != null
        }
        return dialog!! to dialog!!.requireDialog().requireViewById<T>(id)
    }

    /**
     * Returns the switch itself so its checked state can be read, whereas toggle only taps it.
     */
    private fun switch(list: RecyclerView, title: String) =
        WaveConsentHost.row(list, title).requireViewById<CompoundButton>(R.id.item_switch)

    @Test
    fun vendorListIsFetchedFromTheBackendAndParsed() {
        // The first RequestConfig call must carry the SDK hash header and a ConfigRequest body.
        val request = WaveConsentHost.backend.calls.first { it.path.endsWith("/RequestConfig") }
        assertEquals(WaveConsentHost.SDK_HASH, request.headers["x-privonor-sdk-hash"])
        assertTrue(request.message is ConfigRequest)

        val config = tcf.getTcfModel()!!.tcfConfig!!
        assertEquals(61 to 4, config.gvl.vendorListVersion to config.gvl.tcfPolicyVersion)
        assertEquals(listOf(1, 2, 3, 4), config.gvl.purposes.values.map { it.id })
        // Vendors 8, 25 and 132, in this order, are the full vendor list that the later tests'
        // decoded strings are compared against.
        assertEquals(listOf(8, 25, 132), config.gvl.vendors.values.map { it.id })
        val cobalt = config.gvl.vendors.getValue("132")
        assertEquals(listOf(3) to "https://cobalt.example/li", cobalt.legIntPurposes to cobalt.urls[0].legIntClaim)
        assertEquals(1714665924000L, config.gvl.lastUpdated.time)
        // Additional vendors and Google vendors come in separate maps, keyed by id as a string.
        assertEquals("Quill Metrics" to "Tern Ads", config.additionalVendors.getValue("501").name to config.googleVendors.getValue("89").name)
    }

    @Test
    fun screenOpensFromPrivonorWaveAndAcceptOrRejectStoresThatChoice() {
        val screen = open(listener)
        // presented is reported once the screen opens, before any tap.
        assertEquals(listOf("presented"), listener.events)
        val text = screen.get().requireViewById<TextView>(R.id.main_screen_description)
        // The description is filled in only after the screen starts, so the test waits for it
        // before checking its text.
        waitFor("the privacy text") { text.text.isNotEmpty() }
        assertTrue(text.text.startsWith("We and our 4 partners"))

        val old = tcf.getTcString()
        screen.get().requireViewById<View>(R.id.accept_button).performClick()
        val all = stored(old)
        screen.pause().stop().destroy()
        // finished is awaited after the activity is destroyed, as the second listener event.
        waitFor("finished") { listener.events.size == 2 }
        assertEquals(listOf(1, 2, 3, 4), ids(all.purposeConsents))
        assertEquals(listOf(1, 2), ids(all.specialFeatureOptIns))
        assertEquals(listOf(8, 25, 132), ids(all.vendorConsents))
        // Legitimate interest is stored for vendors 8 and 132, and none is stored for vendor 25.
        assertEquals(listOf(8, 132), ids(all.vendorLegitimateInterests))

        // With a valid consent stored, the screen stays closed unless the app asks for the choices again
        tcf.setCmpShown(false)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val quiet = WaveConsentHost.Listener()
        PrivonorWave.openConsentScreen(host, quiet)
        waitFor("finished") { quiet.events.isNotEmpty() }
        assertEquals(listOf("finished") to null, quiet.events to shadowOf(host).nextStartedActivity)
        // Asked again, the preferences dialog opens
        val again = open(WaveConsentHost.Listener(), forceUserInput = true)
        val (dialog, _) = dialogList<View>(again.get(), "TCFLayer2Dialog")
        val withdraw = dialog.requireDialog().requireViewById<View>(R.id.withdraw_consent)
        waitFor("withdraw shown") { withdraw.visibility == View.VISIBLE }
        val accepted = tcf.getTcString()
        withdraw.performClick()
        val rejected = stored(accepted)
        waitFor("the screen closes") { again.get().isFinishing }
        again.pause().stop().destroy()
        // Withdrawing must store a string with no purpose consents, no special features and no
        // vendor consents.
        assertEquals(emptyList<Int>(), ids(rejected.purposeConsents) + ids(rejected.specialFeatureOptIns))
        assertEquals(emptyList<Int>(), ids(rejected.vendorConsents))
    }

    @Test
    fun purposeAndVendorTogglesLeaveTheirIdsOutOfTheString() {
        val screen = open(listener)
        screen.get().requireViewById<View>(R.id.change_choices).performClick()
        val (dialog, list) = dialogList<RecyclerView>(screen.get(), "TCFLayer2Dialog")
        // Whatever an earlier choice left, all on first
        switch(list, "Enable all").run { if (!isChecked) performClick() }
        // This is the only purpose that is switched off, and purpose 3 is the only one missing
        // from the result below.
        toggle(list, "Create profiles for personalised advertising")
        // A purpose's illustrations open in a dialog of their own
        WaveConsentHost.row(list, "Use limited data to select advertising").run {
            requireViewById<View>(R.id.item_title).performClick()
            requireViewById<View>(R.id.learn_more).performClick()
        }
        // Nested dialogs are found through the parent dialog's child fragment manager, not the
        // activity's.
        val (learnMore, illustrations) = dialogList<TextView>(screen.get(), "TCFLearnMoreDialog", dialog, R.id.consent_illustrations)
        assertTrue(illustrations.text.contains("An app shows a car ad near a car dealer."))
        learnMore.dismiss()
        WaveConsentHost.row(list, "View partners").performClick()
        val (partners, partnerList) = dialogList<RecyclerView>(screen.get(), "AdPartnerDialog", dialog, R.id.partner_list)
        // A partner's data categories open in a dialog of their own
        WaveConsentHost.row(partnerList, "Bramble Media").run {
            requireViewById<View>(R.id.item_title).performClick()
            requireViewById<View>(R.id.data_category_text_button).performClick()
        }
        val (categories, categoryList) = dialogList<RecyclerView>(screen.get(), "TCFPartnerDataCategoriesDialog", partners, R.id.data_category_list)
        waitFor("the data categories") { categoryList.childCount == 1 }
        assertEquals("Device characteristics", categoryList.getChildAt(0).requireViewById<TextView>(R.id.data_category_title).text.toString())
        categories.dismiss()
        // Turning Bramble Media off is the only vendor change, and vendor 25 is the only one
        // dropped from the result below.
        toggle(partnerList, "Bramble Media")
        // The partners' enable-all switch goes off before the user closes the dialog
        waitFor("enable all off") { !switch(partnerList, "Enable all").isChecked }
        partners.dismiss()
        // The confirm button is tapped only after the partners dialog has been removed from its
        // parent.
        waitFor("the partners dialog to close") { !partners.isAdded }

        val old = tcf.getTcString()
        dialog.requireDialog().requireViewById<View>(R.id.confirm_choices).performClick()
        val chosen = stored(old)
        screen.pause().stop().destroy()
        assertEquals(listOf(1, 2, 4), ids(chosen.purposeConsents))
        // No special-feature switch was touched, so both features stay opted in.
        assertEquals(listOf(1, 2), ids(chosen.specialFeatureOptIns))
        assertEquals(listOf(8, 132), ids(chosen.vendorConsents))
    }

    @Test
    fun malformedStoredStringLeavesTheScreenWithoutItsChoices() {
        val previous = tcf.getTcString().orEmpty()
        // The string cannot be decoded, so reading it while the screen is set up throws.
        val malformed = "CQvc-EaQvc"
        store(malformed)
        try {
            val screen = open(listener)
            // Reading the stored string throws before the screen gets its model: the executor reports it
            waitFor("the report") { WaveConsentHost.backend.reports.any { "DecodeException" in it.second } }
            val text = screen.get().requireViewById<TextView>(R.id.main_screen_description)
            screen.get().requireViewById<View>(R.id.accept_button).performClick()
            screen.pause().stop().destroy()
            waitFor("finished") { listener.events.size == 2 }
            // Without a model the description stays empty and accepting stores nothing, so the
            // malformed string remains in place.
            assertEquals("" to malformed, text.text.toString() to tcf.getTcString())
        } finally {
            // Restores the earlier string so that later tests in the process find a decodable one.
            store(previous)
        }
    }

    /** Stores [tcString] through the SDK's own writer, as an earlier run would have left it. */
    private fun store(tcString: String) =
        tcf.savePrivonorTcfModel(TcfModel(tcString, "", 3, 4, true, "DE", false, "", "", "", "", "", null))
}
