/*
 * Presents one ad partner as an expandable row with a consent switch and, when the partner has the
 * data, a legitimate-interest switch and purpose and feature descriptions. bindItem always resets
 * the row to collapsed with the optional sections hidden. The detail sections are filled only when
 * the user expands the row through toggleCollapsed. Every user action becomes a SettingsAction
 * passed to getBinding()?.onEvent, so no event is sent when getBinding returns null. List diffing
 * uses isSameItem for identity and isContentSame to decide whether a rebind is needed.
 */
package io.privonor.wave

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

internal class AdPartnerItem(private val adPartner: AdPrefPartner) :
    BindingHolder({ ConsentPurposeBinding.bind(it) }) {

    // Rows count as the same item when they carry the same partnerId, whatever their switch
    // states.
    override fun isSameItem(other: ListItem): Boolean {
        return other is AdPartnerItem && adPartner.partnerId == other.adPartner.partnerId
    }

    override val layoutRes: Int
        get() = R.layout.item_partner_detail

    override fun getItemData(): Any = adPartner

    // Only the id, the consent switch and the legitimate-interest switch are compared, so a change
    // to names or descriptions alone is not a content change. A null legInt compares equal to one
    // whose legIntEnabled is false.
    override fun isContentSame(other: ListItem): Boolean {
        return other is AdPartnerItem
                && adPartner.partnerId == other.adPartner.partnerId
                && adPartner.partnerSwitchEnabled == other.adPartner.partnerSwitchEnabled
                && (adPartner.legInt?.legIntEnabled == true) == (other.adPartner.legInt?.legIntEnabled == true)
    }

    override fun bindItem(binding: ViewBinding, position: Int, payload: List<Any>) {
        with(binding as ConsentPurposeBinding) {
            // This only logs; the switch below shows partnerSwitchEnabled, not enabled.
            if (adPartner.partnerSwitchEnabled != adPartner.enabled) {
                Logger.logDebug("AdPartnerItem#bind: Not Equal")
            }
            itemTitle.text = adPartner.partnerName
            itemSwitch.isChecked = adPartner.partnerSwitchEnabled

            // Hiding and collapsing on every bind keeps a reused view from showing sections bound
            // for another partner; the sections are bound again on expand.
            hideOptionalSections()
            collapsibleContainer.setGone()

            setClickListeners()
        }
    }

    /**
     * Hides optional sections by default.
     */
    private fun ConsentPurposeBinding.hideOptionalSections() {
        consentBasedPurposesTitle.isVisible = false
        consentBasedPurposesDesc.isVisible = false
        consentSpecialPurposesTitle.isVisible = false
        consentSpecialPurposesDesc.isVisible = false
        consentFeaturesTitle.isVisible = false
        consentFeaturesDesc.isVisible = false
        consentSpecialFeaturesTitle.isVisible = false
        consentSpecialFeaturesDesc.isVisible = false
        dataCategoryTextButton.isVisible = false
        partnerPrivacyPolicyButton.isVisible = false
        expandableIndicator.setImageResource(R.drawable.privonor_arrow_right)
    }

    /**
     * Sets click listeners for various UI components.
     */
    private fun ConsentPurposeBinding.setClickListeners() {
        // The title and the arrow both toggle the same collapsible container.
        itemTitle.setOnClickListener { onTitleClick() }
        expandableIndicator.setOnClickListener { onToggleClick() }
        itemSwitch.setOnClickListener { onConsentCheckClick() }
        legitimateInterestSwitch.setOnClickListener { onVendorCheckChanged() }
        // The explanation button opens vendorUrl while the policy button opens privacyUrl; when
        // the URL is null the click does nothing.
        legitimateExplanationButton.setOnClickListener { onPrivacyLinkClick() }
        partnerPrivacyPolicyButton.setOnClickListener { onPolicyLinkClick() }
        dataCategoryTextButton.setOnClickListener { onPartnerClick() }
    }

    private fun onPartnerClick() {
        getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.LinkAction.DataCategory(adPartner)))
    }

    private fun onPolicyLinkClick() {
        adPartner.privacyUrl?.let {
            getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.LinkAction.LaunchUrl(it)))
        }
    }

    private fun onPrivacyLinkClick() {
        adPartner.vendorUrl?.let {
            getBinding()?.onEvent(SettingsAction.NavigateAction(AdPrefAction.LinkAction.LaunchUrl(it)))
        }
    }

    private fun ConsentPurposeBinding.onToggleClick() {
        toggleCollapsed()
    }

    private fun ConsentPurposeBinding.onTitleClick() {
        toggleCollapsed()
    }

    private fun ConsentPurposeBinding.onConsentCheckClick() {
        // isChecked is read after the click has already flipped the switch, so the event carries
        // the state the user chose.
        getBinding()?.onEvent(
            SettingsAction.PartnerAction.PartnerSwitchChange(
                adPartner,
                itemSwitch.isChecked
            )
        )
    }

    private fun ConsentPurposeBinding.onVendorCheckChanged() {
        val checked = legitimateInterestSwitch.isChecked
        getBinding()?.onEvent(
            SettingsAction.PartnerAction.LegSwitchPartnerChange(
                adPartner,
                checked
            )
        )
    }

    /**
     * Binds data to various sections within the layout.
     *
     * Purpose and feature sections are shown only when the partner provides a description for them.
     * The legitimate interest views are hidden when the partner has no legitimate interest data.
     *
     */
    private fun ConsentPurposeBinding.bindConsentSections() {
        // A section appears only when its description is non-null; its title is bound even if it
        // is null, which shows an empty title.
        adPartner.purposeDesc?.let {
            bindText(consentBasedPurposesTitle, adPartner.purposeTitle)
            bindText(consentBasedPurposesDesc, it.trim())

        }
        adPartner.specialPurposeDesc?.let {
            bindText(consentSpecialPurposesTitle, adPartner.specialPurposeTitle)
            bindText(consentSpecialPurposesDesc, it.trim())
        }

        adPartner.featureDesc?.let {
            bindText(consentFeaturesTitle, adPartner.featureTitle)
            bindText(consentFeaturesDesc, it.trim())
        }
        adPartner.specialFeatureDesc?.let {
            bindText(consentSpecialFeaturesTitle, adPartner.specialFeatureTitle)
            bindText(consentSpecialFeaturesDesc, it.trim())
        }
        // These two buttons are made visible on every expand, even when their text is null.
        bindText(dataCategoryTextButton, adPartner.dataCategoryText)
        bindText(partnerPrivacyPolicyButton, adPartner.privacyPolicyButtonText)
        bindLegitimateInterest()
    }

    private fun ConsentPurposeBinding.bindLegitimateInterest() {
        val legitimateInterest = adPartner.legInt
        // Descriptions are trimmed, while titles and button text are shown exactly as given.
        if (legitimateInterest != null) {
            legitimateInterestSwitch.isChecked = legitimateInterest.legIntEnabled
            consentLegitimateTitle.text = legitimateInterest.consentLegTitle
            consentLegitimateDesc.text = legitimateInterest.consentLegDesc.trim()
            legitimateInterestTitle.text = legitimateInterest.legIntTitle
            legitimateExplanationButton.text = legitimateInterest.legExplanationText
            legitimateListDesc.text = legitimateInterest.legIntListDesc.trim()
        } else {
            legitimateInterestContainer.setGone()
            consentLegitimateTitle.setGone()
            legitimateListDesc.setGone()
            legitimateExplanationButton.setGone()
            consentLegitimateDesc.setGone()
        }
    }

    // All optional views go through this method, so setting the text and making the view visible
    // always happen together; hideOptionalSections does the reverse.
    private fun bindText(textView: TextView, text: String?) {
        textView.apply {
            setText(text)
            isVisible = true
        }
    }

    /**
     * Toggles the visibility of collapsible content and updates the indicator based on visibility.
     */
    private fun ConsentPurposeBinding.toggleCollapsed() {
        // The container's visibility is the only collapse state and nothing is stored in the item,
        // so a rebind always returns the row to collapsed.
        val isVisible = collapsibleContainer.isVisible
        if (isVisible) {
            collapsibleContainer.setGone()
            expandableIndicator.setImageResource(R.drawable.privonor_arrow_right)
        } else {
            // Sections are bound on each expand, so they show the partner data as it is at that
            // moment.
            bindConsentSections()
            collapsibleContainer.setVisible()
            expandableIndicator.setImageResource(R.drawable.privonor_arrow_down)
        }
    }
}
