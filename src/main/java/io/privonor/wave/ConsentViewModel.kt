/*
 * Backs an ad-preference consent screen. It loads vendor toggles grouped by consent tab from
 * adPrefLoader into vendorsByPurpose. From that map it rebuilds a flat list of an enable-all
 * header, section titles, toggles and a partners entry, and posts the list to CategoryEvent. User
 * actions arrive through dispatch, which runs on cpuExecutor and updates the map, the enable-all
 * state and the list. Save, reset and revoke report a consent choice to tcfService and then fire
 * ConsentSaved. Strings come from a locale-specific context once loadVendors has applied one, and
 * otherwise from the application.
 */
package io.privonor.wave

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.threading.cpuExecutor
import java.lang.ref.WeakReference

internal class ConsentViewModel(
    app: Application,
    private val adPrefLoader: AdPrefLoader,
    private val tcfService: TcfConsentManager2
) : AndroidViewModel(app) {

    private var consentEnabled = false
    private var allAccepted = false
    private val application: Application = app
    private val vendorsByPurpose = mutableMapOf<ConsentTab, List<AdPref>>()
    /**
     * Weak, so this reference alone does not keep the localized context alive; localeContext holds
     * the same context strongly.
     */
    private var contextRef = WeakReference<Context?>(null)
    private var localeContext: Context? = null
    private val LoadingEvent = MultiOwnerLiveData<Boolean>()

    private val LoadedEvent = MutableLiveData<Boolean>()

    private val ItemsEvent = MutableLiveData<Boolean>()

    private val CategoryEvent =
        MutableLiveData<List<ListItem>>()
    private val NavEvent = MultiOwnerLiveData<Unit?>()
    private val PartnersEvent = MultiOwnerLiveData<String>()

    private val AllAcceptedEvent = MutableLiveData<Boolean>()

    private val ConsentSaved = MultiOwnerLiveData<Unit?>()

    fun getConsentSaved(): LiveData<*> = ConsentSaved

    fun getAccepted(): LiveData<List<ListItem>> = CategoryEvent

    fun getAllAccepted(): LiveData<Boolean> = AllAcceptedEvent

    /**
     * Carries the learn-more link that handleAdPrefs posts for a vendor, not a loaded flag.
     */
    fun getLoaded(): LiveData<String> = PartnersEvent

    /**
     * Emits true when loadVendors starts and false when loadConsents finishes.
     */
    fun getEnabled(): LiveData<Boolean> = LoadingEvent

    fun getNavigation(): LiveData<*> = NavEvent

    fun getContextRef(): WeakReference<Context?> = contextRef

    /**
     * Emits true once adPrefLoader.loadAsync calls back; getItemsLiveData carries the result of
     * loadAdPrefs.
     */
    fun getItems(): LiveData<Boolean> = LoadedEvent

    fun getItemsLiveData(): LiveData<Boolean> = ItemsEvent

    fun setConsentEnabled(enabled: Boolean) {
        consentEnabled = enabled
    }

    fun resetConsents() {
        cpuExecutor {
            // Reset reports accept-all to tcfService only; vendorsByPurpose and the posted list
            // are left as they are.
            tcfService.onConsentState(ConsentChoice.AcceptAll(2))
            ConsentSaved.postNotify()
        }
    }

    fun saveConsents() {
        cpuExecutor {
            adPrefLoader.saveVendors(vendorsByPurpose)

            // The flag is written only when consent is enabled; a false state leaves whatever flag
            // was stored before.
            if (consentEnabled) adPrefLoader.saveFlag(true)
            tcfService.onConsentState(ConsentChoice.ConfirmChoices(2))
            ConsentSaved.postNotify()
        }
    }

    fun revokeConsents() {
        cpuExecutor {
            tcfService.onConsentState(ConsentChoice.WithdrawConsent)
            ConsentSaved.postNotify()
        }
    }

    fun loadConsents() {
        cpuExecutor {
            // tcfString is passed to the loader as the string resolver. After the map is replaced,
            // consentEnabled is refreshed before updateAllAccepted, which reads it, and
            // allAccepted is set before rebuildItems puts it into the header.
            val flattenAdPrefs = adPrefLoader.loadVendors(::tcfString)
            vendorsByPurpose.clear()
            vendorsByPurpose.putAll(flattenAdPrefs)
            refreshConsentState()
            updateAllAccepted()
            rebuildItems()
            LoadingEvent.postValue(false)
        }
    }

    fun updateAllAccepted() {
        // Only visible toggles count; all of them must be on and consent must be enabled
        val allSwitches = vendorsByPurpose.values.map { vendors ->
            val visibleToggles = vendors.filter { it.switchVisible }
            visibleToggles.map { it.switchEnabled }.distinct()
        }
        // Example: two tabs whose visible toggles are [true, true] and [true, false] give the
        // distinct lists [true] and [true, false]. The flattened list contains false, so
        // allAccepted is false. With no visible toggles at all, the result equals consentEnabled.
        allAccepted = !allSwitches.flatten().contains(false) && consentEnabled
        AllAcceptedEvent.postValue(allAccepted)
    }

    fun loadVendors() {
        // LoadingEvent is set synchronously before the background load starts; everything after
        // this line runs on cpuExecutor and posts its results.
        LoadingEvent.setValue(true)
        cpuExecutor {
            adPrefLoader.loadAsync {
                LoadedEvent.postValue(true)
                ItemsEvent.postValue(adPrefLoader.loadAdPrefs())
                // The locale is applied last; strings resolved before this call use the
                // application's own locale.
                applyLocale(adPrefLoader.currentLocale())
            }
        }
    }

    private fun refreshConsentState() {
        consentEnabled = adPrefLoader.hasStoredConsent()
    }

    private fun rebuildItems() {
        val items = mutableListOf<ListItem>()
        items.add(
            EnableAllPrefItem(
                AdHeaderPref(
                    allAccepted,
                    tcfString(R.string.consent_ad_preferences_enable_all_toggle),
                    tcfString(R.string.consent_ad_preferences_general_info)
                )
            )
        )

        // mutableMapOf keeps insertion order, so sections appear in the order loadConsents
        // inserted them. SPECIAL_PURPOSES vendors get no title and follow whatever section
        // precedes them.
        vendorsByPurpose.forEach { (purpose, vendors) ->
            if (purpose != ConsentTab.SPECIAL_PURPOSES) {
                items.add(TitleListItem(purposeHeader(purpose)))
            }
            items.addAll(vendors.map { ConsentToggleItem(it) })
        }
        items.add(TitleListItem(tcfString(R.string.consent_partners_title)))
        items.add(PartnerItem(tcfString(R.string.consent_view_partners_button)))
        CategoryEvent.postValue(items)
    }

    fun applyConsentEnabled(consentEnabled: Boolean) {
        setConsentEnabled(consentEnabled)
        updateAllAccepted()
    }

    /**
     * Sets every vendor toggle, both flags and the stored flag at once, leaving
     * legIntSwitchEnabled values as they are. The event is posted directly rather than through
     * updateAllAccepted, so it follows the requested value even when no toggle is visible.
     */
    fun applyAllConsent(enabled: Boolean) {
        consentEnabled = enabled
        allAccepted = enabled
        persistAllAccepted(enabled)
        vendorsByPurpose.replaceAll { _, vendors ->
            vendors.map { it.copy(switchEnabled = enabled) }
        }
        rebuildItems()
        AllAcceptedEvent.postValue(enabled)
    }

    private fun persistAllAccepted(enabled: Boolean) {
        cpuExecutor { adPrefLoader.saveFlag(enabled) }
    }


    fun dispatch(action: SettingsAction) {
        cpuExecutor {
            // All branches run off the caller's thread on cpuExecutor; partner switch changes are
            // accepted and do nothing.
            when (action) {
                is SettingsAction.NavigateAction -> handleAdPrefs(action.nav as AdPrefAction.NavigationAction)

                is SettingsAction.AdPrefAction.LegSwitchAdPrefChange -> setVendorAccepted(
                    action.adPref,
                    action.checked
                )

                is SettingsAction.AdPrefAction.AdPrefSwitchChange -> setVendorConsent(
                    action.adPref,
                    action.checked
                )

                is SettingsAction.EnableAllChange -> applyAllConsent(action.checked)
                is SettingsAction.PartnerAction.PartnerSwitchChange -> {}
                is SettingsAction.PartnerAction.LegSwitchPartnerChange -> {}
            }
        }
    }

    private fun tcfString(id: Int): String {
        // Prefers the localized context while it is still reachable, and falls back to the
        // application's default-locale strings.
        return contextRef.get()?.getString(id) ?: application.getString(id)
    }

    private fun setVendorConsent(pref: AdPref, enabled: Boolean) {
        // A vendor whose tab has no entry in the map is ignored.
        val categoryItems = vendorsByPurpose[pref.type] ?: return
        val updated = categoryItems.toMutableList()
        // Every entry with a matching key is updated, whereas setVendorAccepted changes only the
        // first match.
        updated.indices.forEach { i ->
            if (updated[i].key == pref.key) {
                updated[i] = updated[i].copy(switchEnabled = enabled)
            }
        }
        vendorsByPurpose[pref.type] = updated
        updateAcceptedState(enabled)
        rebuildItems()
    }

    private fun setVendorAccepted(pref: AdPref, accepted: Boolean) {
        val categoryItems = vendorsByPurpose[pref.type] ?: return
        val updated = categoryItems.toMutableList()
        val index = updated.indexOfFirst { it.key == pref.key }
        // A missing key leaves the map and the list untouched; this path never changes
        // allAccepted.
        if (index > -1) {
            updated[index] = updated[index].copy(legIntSwitchEnabled = accepted)
            vendorsByPurpose[pref.type] = updated
            rebuildItems()
        }
    }

    private fun updateAcceptedState(consentEnabled: Boolean) {
        // Turning one toggle off while all were accepted clears the flag at once without a rescan;
        // any other change rescans through updateAllAccepted.
        if (AllAcceptedEvent.value == true && consentEnabled.not()) {
            allAccepted = false
            AllAcceptedEvent.postValue(false)
            return
        }
        updateAllAccepted()
    }

    private fun handleAdPrefs(navigation: AdPrefAction.NavigationAction) {
        when (navigation) {
            is AdPrefAction.NavigationAction.LearnMore -> {
                // Nothing is posted when the loader has no link for this vendor.
                adPrefLoader.linkFor(navigation.adPref)?.let { PartnersEvent.postValue(it) }
            }

            AdPrefAction.NavigationAction.PartnersView -> {
                NavEvent.postNotify()
            }
        }
    }

    private fun applyLocale(locale: String?) {
        // A null locale keeps the current context and strings.
        locale ?: return
        val config = Configuration(application.resources.configuration)
        config.setLocale(LocaleHelper.parseLocale(locale))
        val localizedContext = application.createConfigurationContext(config)
        setContext(localizedContext)
    }

    private fun setContext(context: Context?) {
        localeContext = context
        contextRef = WeakReference(context)
    }

    override fun onCleared() {
        // Only the weak reference is cleared; localeContext still holds the context.
        contextRef.clear()
        super.onCleared()
    }

    private fun purposeHeader(tab: ConsentTab): String {
        return when (tab) {
            // Special purposes share the purposes header text, though rebuildItems never asks for
            // a header for that tab.
            ConsentTab.SPECIAL_PURPOSES,
            ConsentTab.PURPOSES -> tcfString(R.string.consent_purposes_section_header)

            ConsentTab.FEATURES -> tcfString(R.string.consent_features_section_header)
            ConsentTab.SPECIAL_FEATURES -> tcfString(R.string.consent_special_features_section_header)
        }
    }
}
