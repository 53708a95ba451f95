/*
 * Holds the ad-partner consent screen as a map from section type to mutable entry lists, and
 * publishes a flattened list of display items through LiveData. initWithContext fills the map once
 * on cpuExecutor. After that, dispatchAction routes each user action to a handler on the same
 * executor. Handlers replace entries with edited copies, may recompute the header "enable all"
 * flag, and then rebuild the display list. Results are sent with postValue, since the work runs
 * off the main thread. Until the map is filled, updates find nothing to change.
 */
package io.privonor.wave

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.tcf.ui.datacategory.DataCategory
import io.privonor.wave.threading.cpuExecutor
import java.lang.ref.WeakReference

class AdPartnersViewModel(
    app: Application,
    private val adPartnerLoader: PartnerConsentMapper
) : AndroidViewModel(app) {

    private val application: Application = app
    /**
     * Weak so the view model does not keep the caller's Context alive; once it is cleared,
     * resolveString falls back to the application.
     */
    private var contextRef: WeakReference<Context?> = WeakReference(null)

    /**
     * mutableMapOf keeps insertion order, so the order in initPartners (Header, Partner,
     * AdditionalPartner) is also the order of sections on screen.
     */
    private val partnerGroups =
        mutableMapOf<PartnerListItemType, MutableList<AdHeaderBase>>()

    private val mutableDisplayItems = MutableLiveData<List<ListItem>>()
    val displayItems: LiveData<List<ListItem>> = mutableDisplayItems

    private val mutableAllEnabled = MutableLiveData<Boolean>()
    val allEnabled: LiveData<Boolean> = mutableAllEnabled

    /**
     * Receives the URL of each LaunchUrl link action.
     */
    private val mutableNavigationState = MultiOwnerLiveData<String>()
    val navigationState: LiveData<String> = mutableNavigationState

    /**
     * Receives the loader's data categories for a partner when a DataCategory link is tapped.
     */
    private val mutableDetailState = MultiOwnerLiveData<List<DataCategory>>()
    val detailState: LiveData<List<DataCategory>> = mutableDetailState

    /**
     * Hands the live groups to the loader off the calling thread; it neither rebuilds nor
     * republishes the display list.
     */
    fun refreshPartners() {
        cpuExecutor {
            adPartnerLoader.applySelections(partnerGroups)
        }
    }

    /**
     * Flattens the sections in map order. The additional section always gets its title item, even
     * when its list is empty. Each cast assumes a section holds only its own entry type; anything
     * else throws ClassCastException.
     */
    private fun rebuildDisplayList() {
        val items = mutableListOf<ListItem>()

        partnerGroups.forEach { (type, group) ->
            when (type) {
                PartnerListItemType.Header ->
                    items.addAll(group.map { it as AdHeaderPartner }.map { PartnerEnableAllItem(it) })

                PartnerListItemType.Partner ->
                    items.addAll(group.map { it as AdPrefPartner }.map { AdPartnerItem(it) })

                PartnerListItemType.AdditionalPartner -> {
                    items.add(TitleListItem(resolveString(R.string.consent_other_partners_section_header)))
                    items.addAll(group.map { it as AdditionalAdPartner }
                        .map { AdditionalPartnerItem(it) })
                }
            }
        }

        mutableDisplayItems.postValue(items)
    }

    /**
     * Turning an entry off while the header is on drops the header at once, without scanning. Any
     * other change rescans. For example, with three partners on, disabling one sets the header
     * off; enabling it again rescans, finds no false, and sets it on.
     */
    private fun updateToggleState(enabled: Boolean) {
        if (allEnabled.value == true && !enabled) {
            applyHeaderState(false)
        } else {
            refreshHeaderState()
        }
    }

    /**
     * Only rewrites the header entries and the flag. Callers that need the list redrawn must call
     * rebuildDisplayList themselves.
     */
    private fun applyHeaderState(enabled: Boolean) {
        partnerGroups[PartnerListItemType.Header]?.forEachIndexed { index, item ->
            val header = item as AdHeaderPartner
            partnerGroups[PartnerListItemType.Header]?.set(
                index,
                header.copy(allEnabled = enabled)
            )
        }
        mutableAllEnabled.postValue(enabled)
    }

    // The header toggle is on only if no partner outside the header is disabled
    private fun refreshHeaderState() {
        // True when any non-header entry reports enabled == false; null does not count as
        // disabled. Values [true, null, false] give true, so the header goes off. [true, null]
        // gives false, and empty sections also leave the header on.
        val allConsented = partnerGroups.asSequence()
            .filter(NonHeaderEntryFilter)
            .map(PartnerIdMapper)
            .flatten()
            .contains(false)

        applyHeaderState(!allConsented)
    }

    /**
     * Every action runs on cpuExecutor. AdPref switch actions are ignored here. A NavigateAction
     * must carry an AdPrefAction.LinkAction, as the cast requires.
     */
    fun dispatchAction(action: SettingsAction) {
        cpuExecutor {
            when (action) {
                is SettingsAction.PartnerAction.LegSwitchPartnerChange -> updatePrefPartner(
                    action.partner,
                    action.checked
                )

                is SettingsAction.PartnerAction.PartnerSwitchChange -> updatePartnerConsent(
                    action.partner,
                    action.checked
                )

                is SettingsAction.EnableAllChange -> setAllEnabled(action.checked)
                is SettingsAction.NavigateAction -> handleNavigation(action.nav as AdPrefAction.LinkAction)
                is SettingsAction.AdPrefAction.AdPrefSwitchChange -> Unit
                is SettingsAction.AdPrefAction.LegSwitchAdPrefChange -> Unit
            }
        }
    }

    /**
     * The data categories are fetched from the loader on the executor thread before being posted.
     */
    private fun handleNavigation(action: AdPrefAction.LinkAction) {
        when (action) {
            is AdPrefAction.LinkAction.DataCategory ->
                mutableDetailState.postValue(adPartnerLoader.getDataCategories(action.adPartner))

            is AdPrefAction.LinkAction.LaunchUrl ->
                mutableNavigationState.postValue(action.url)
        }
    }

    /**
     * Posts the flag first, then rewrites every entry in each section: allEnabled on headers,
     * partnerSwitchEnabled on partners, checked on additional partners. legInt is left as it is.
     */
    private fun setAllEnabled(enabled: Boolean) {
        mutableAllEnabled.postValue(enabled)

        partnerGroups.forEach { (type, group) ->
            when (type) {
                PartnerListItemType.Header -> {
                    group.forEachIndexed { index, item ->
                        val header = item as AdHeaderPartner
                        group[index] = header.copy(allEnabled = enabled)
                    }
                }

                PartnerListItemType.Partner -> {
                    group.forEachIndexed { index, item ->
                        val pref = item as AdPrefPartner
                        group[index] = pref.copy(partnerSwitchEnabled = enabled)
                    }
                }

                PartnerListItemType.AdditionalPartner -> {
                    group.forEachIndexed { index, item ->
                        val additional = item as AdditionalAdPartner
                        group[index] = additional.copy(checked = enabled)
                    }
                }
            }
        }

        rebuildDisplayList()
    }

    /**
     * Touches only the Partner section's legInt flag, and returns early before initialization. A
     * null legInt stays null. An unknown id changes nothing. The header state is not recomputed
     * here.
     */
    private fun updatePrefPartner(partner: AdHeaderBase, enabled: Boolean) {
        val bucket = partnerGroups[PartnerListItemType.Partner] ?: return
        val position = bucket.indexOfFirst { it.partnerId == partner.partnerId }

        if (position > -1) {
            val pref = bucket[position] as AdPrefPartner
            bucket[position] = pref.copy(legInt = pref.legInt?.copy(legIntEnabled = enabled))
            adPartnerLoader.setConsent(partner, enabled)
            rebuildDisplayList()
        }
    }

    /**
     * The emptiness guard makes repeated initWithContext calls reuse the loaded groups instead of
     * reloading them.
     */
    private fun initPartners(enabled: Boolean) {
        if (partnerGroups.isNotEmpty()) {
            return
        }

        partnerGroups[PartnerListItemType.Header] = mutableListOf(
            AdHeaderPartner(
                allEnabled = enabled,
                switchTitle = resolveString(R.string.consent_ad_preferences_enable_all_toggle),
                description = resolveString(R.string.consent_partners_description),
                partnerHeaderText = resolveString(R.string.consent_iab_partners_section_header)
            )
        )
        partnerGroups[PartnerListItemType.Partner] = adPartnerLoader
            .getVendorItems(enabled) { resolveString(it) }
            .toMutableList()
        partnerGroups[PartnerListItemType.AdditionalPartner] = adPartnerLoader
            .getAdditionalVendorItems(enabled) { resolveString(it) }
            .toMutableList()

        // With enabled false the header starts off, but the rescan turns it on if no loaded entry
        // reports false. When enabled is true, the header is left on as built.
        if (!enabled) refreshHeaderState()
        rebuildDisplayList()
    }

    /**
     * Chooses the section by the partner's runtime type and updates every entry with the same
     * partnerId. The toggle update and the rebuild run only if at least one entry matched.
     */
    private fun updatePartnerConsent(partner: AdHeaderBase, enabled: Boolean) {
        var updated = false

        if (partner is AdPrefPartner) {
            partnerGroups[PartnerListItemType.Partner]?.forEachIndexed { index, item ->
                if (item.partnerId == partner.partnerId) {
                    partnerGroups[PartnerListItemType.Partner]?.set(
                        index,
                        (item as AdPrefPartner).copy(partnerSwitchEnabled = enabled)
                    )
                    updated = true
                }
            }
        } else if (partner is AdditionalAdPartner) {
            partnerGroups[PartnerListItemType.AdditionalPartner]?.forEachIndexed { index, item ->
                if (item.partnerId == partner.partnerId) {
                    // Copies the incoming partner rather than the stored item, so the incoming
                    // partner's other fields replace the stored ones.
                    partnerGroups[PartnerListItemType.AdditionalPartner]?.set(
                        index,
                        partner.copy(checked = enabled)
                    )
                    updated = true
                }
            }
        }

        if (updated) {
            updateToggleState(enabled)
            rebuildDisplayList()
        }
    }

    // Prefers the attached context so strings follow its configuration
    private fun resolveString(id: Int): String {
        return contextRef.get()?.getString(id) ?: application.getString(id)
    }

    fun initWithContext(context: Context, enabled: Boolean) {
        cpuExecutor {
            // Set before initPartners on the same executor, so the strings in the first load
            // resolve against this context.
            contextRef = WeakReference(context)
            initPartners(enabled)
        }
    }

    companion object {
        /**
         * Keeps every section except the header.
         */
        private object NonHeaderEntryFilter :
            (Map.Entry<PartnerListItemType, List<AdHeaderBase>>) -> Boolean {
            fun isNotHeaderEntry(entry: Map.Entry<PartnerListItemType, List<AdHeaderBase>>): Boolean {
                return entry.key != PartnerListItemType.Header
            }

            override fun invoke(p1: Map.Entry<PartnerListItemType, List<AdHeaderBase>>): Boolean {
                return isNotHeaderEntry(p1)
            }
        }

        private object PartnerIdMapper :
            (Map.Entry<PartnerListItemType, List<AdHeaderBase>>) -> List<Boolean?> {
            fun collectPartnerIds(entry: Map.Entry<PartnerListItemType, List<AdHeaderBase>>): List<Boolean?> {
                // Reduces each section to its distinct enabled values, so there are at most three:
                // true, false and null.
                return entry.value.map { it.enabled }.distinct()
            }

            override fun invoke(p1: Map.Entry<PartnerListItemType, List<AdHeaderBase>>): List<Boolean?> {
                return collectPartnerIds(p1)
            }
        }
    }
}
