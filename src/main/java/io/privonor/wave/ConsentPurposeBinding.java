/*
 * Wraps the views of one collapsible consent item whose root is a LinearLayout: three LinearLayout
 * containers, one ImageView, two SwitchCompat toggles and sixteen TextViews. bind is the only way
 * to build it. It looks up all twenty-two children by id, in the same order the fields are
 * declared, and passes them to the private constructor. If any lookup returns null, the id of that
 * view is turned into its resource name and thrown in a NullPointerException. As a result, every
 * field of a built binding is non-null.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a collapsible consent item.
 */
public final class ConsentPurposeBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout and returned by getRoot; unlike the other
     * fields it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.collapsible_container; like every public field here it is final and set
     * once by the constructor, so callers can change the views' state but cannot swap the
     * references.
     */
    @NonNull
    public final LinearLayout collapsibleContainer;

    /**
     * First of five title and description TextView pairs, each found under its own id; in each
     * pair the Desc field is declared before its Title field, matching the lookup order in bind.
     */
    @NonNull
    public final TextView consentBasedPurposesDesc;

    @NonNull
    public final TextView consentBasedPurposesTitle;

    @NonNull
    public final TextView consentFeaturesDesc;

    @NonNull
    public final TextView consentFeaturesTitle;

    @NonNull
    public final TextView consentLegitimateDesc;

    @NonNull
    public final TextView consentLegitimateTitle;

    @NonNull
    public final TextView consentSpecialFeaturesDesc;

    @NonNull
    public final TextView consentSpecialFeaturesTitle;

    @NonNull
    public final TextView consentSpecialPurposesDesc;

    @NonNull
    public final TextView consentSpecialPurposesTitle;

    /**
     * Found under R.id.data_category_text_button and typed as a TextView rather than a Button, so
     * it gets no button styling from its type; handlers are set on it as on any View.
     */
    @NonNull
    public final TextView dataCategoryTextButton;

    /**
     * Bound to R.id.expandable_indicator, one of the two ids that ExpandableItemBinding also looks
     * up.
     */
    @NonNull
    public final ImageView expandableIndicator;

    /**
     * One of two SwitchCompat toggles; the other is legitimateInterestSwitch, found under a
     * separate id.
     */
    @NonNull
    public final SwitchCompat itemSwitch;

    /**
     * Bound to R.id.item_title, the other id shared with ExpandableItemBinding.
     */
    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final TextView legitimateExplanationButton;


    /**
     * Container found under its own id, separate from toggleContainer and collapsibleContainer;
     * all three are LinearLayouts looked up by bind.
     */
    @NonNull
    public final LinearLayout legitimateInterestContainer;

    @NonNull
    public final SwitchCompat legitimateInterestSwitch;

    @NonNull
    public final TextView legitimateInterestTitle;

    @NonNull
    public final TextView legitimateListDesc;

    @NonNull
    public final TextView partnerPrivacyPolicyButton;

    /**
     * Looked up last in bind, so its id is reported as missing only when all twenty-one earlier
     * views are present.
     */
    @NonNull
    public final LinearLayout toggleContainer;

    /**
     * Private, so a binding exists only through bind, which has already checked every argument for
     * null before this runs.
     */
    private ConsentPurposeBinding(@NonNull LinearLayout rootView,
                                 @NonNull LinearLayout collapsibleContainer,
                                 @NonNull TextView consentBasedPurposesDesc,
                                 @NonNull TextView consentBasedPurposesTitle,
                                 @NonNull TextView consentFeaturesDesc,
                                 @NonNull TextView consentFeaturesTitle,
                                 @NonNull TextView consentLegitimateDesc,
                                 @NonNull TextView consentLegitimateTitle,
                                 @NonNull TextView consentSpecialFeaturesDesc,
                                 @NonNull TextView consentSpecialFeaturesTitle,
                                 @NonNull TextView consentSpecialPurposesDesc,
                                 @NonNull TextView consentSpecialPurposesTitle,
                                 @NonNull TextView dataCategoryTextButton,
                                 @NonNull ImageView expandableIndicator,
                                 @NonNull SwitchCompat itemSwitch,
                                 @NonNull TextView itemTitle,
                                 @NonNull TextView legitimateExplanationButton,
                                 @NonNull LinearLayout legitimateInterestContainer,
                                 @NonNull SwitchCompat legitimateInterestSwitch,
                                 @NonNull TextView legitimateInterestTitle,
                                 @NonNull TextView legitimateListDesc,
                                 @NonNull TextView partnerPrivacyPolicyButton,
                                 @NonNull LinearLayout toggleContainer) {
        // Plain assignments of each argument, with no null checks repeated here, since bind has
        // already done them.
        this.rootView = rootView;
        this.collapsibleContainer = collapsibleContainer;
        this.consentBasedPurposesDesc = consentBasedPurposesDesc;
        this.consentBasedPurposesTitle = consentBasedPurposesTitle;
        this.consentFeaturesDesc = consentFeaturesDesc;
        this.consentFeaturesTitle = consentFeaturesTitle;
        this.consentLegitimateDesc = consentLegitimateDesc;
        this.consentLegitimateTitle = consentLegitimateTitle;
        this.consentSpecialFeaturesDesc = consentSpecialFeaturesDesc;
        this.consentSpecialFeaturesTitle = consentSpecialFeaturesTitle;
        this.consentSpecialPurposesDesc = consentSpecialPurposesDesc;
        this.consentSpecialPurposesTitle = consentSpecialPurposesTitle;
        this.dataCategoryTextButton = dataCategoryTextButton;
        this.expandableIndicator = expandableIndicator;
        this.itemSwitch = itemSwitch;
        this.itemTitle = itemTitle;
        this.legitimateExplanationButton = legitimateExplanationButton;
        this.legitimateInterestContainer = legitimateInterestContainer;
        this.legitimateInterestSwitch = legitimateInterestSwitch;
        this.legitimateInterestTitle = legitimateInterestTitle;
        this.legitimateListDesc = legitimateListDesc;
        this.partnerPrivacyPolicyButton = partnerPrivacyPolicyButton;
        this.toggleContainer = toggleContainer;
    }

    /**
     * Returns the LinearLayout root, narrowing the View type that ViewBinding.getRoot declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentPurposeBinding bind(@NonNull View rootView) {
        // Tracks which id is being looked up; each step assigns it before calling
        // findChildViewById, so when a lookup fails the value left here is the id of the missing
        // view.
        int id;
        // Labeled block: a failed lookup falls out of the nested ifs to the break below, which
        // skips to the error path; only full success returns from inside.
        missingId:
        {
            id = R.id.collapsible_container;
            // findChildViewById looks through the descendants of rootView and returns null when no
            // view has the id, rather than throwing.
            LinearLayout collapsibleContainer = ViewBindings.findChildViewById(rootView, id);
            // Each null check gates the next lookup, so lookups stop at the first missing view: if
            // item_switch is absent, later ids such as item_title are never searched and the error
            // names item_switch.
            if (collapsibleContainer != null) {
                id = R.id.consent_based_purposes_desc;
                TextView consentBasedPurposesDesc = ViewBindings.findChildViewById(rootView, id);
                if (consentBasedPurposesDesc != null) {
                    id = R.id.consent_based_purposes_title;
                    TextView consentBasedPurposesTitle = ViewBindings.findChildViewById(rootView, id);
                    if (consentBasedPurposesTitle != null) {
                        id = R.id.consent_features_desc;
                        TextView consentFeaturesDesc = ViewBindings.findChildViewById(rootView, id);
                        if (consentFeaturesDesc != null) {
                            id = R.id.consent_features_title;
                            TextView consentFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
                            if (consentFeaturesTitle != null) {
                                id = R.id.consent_legitimate_desc;
                                TextView consentLegitimateDesc = ViewBindings.findChildViewById(rootView, id);
                                if (consentLegitimateDesc != null) {
                                    id = R.id.consent_legitimate_title;
                                    TextView consentLegitimateTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (consentLegitimateTitle != null) {
                                        id = R.id.consent_special_features_desc;
                                        TextView consentSpecialFeaturesDesc = ViewBindings.findChildViewById(rootView, id);
                                        if (consentSpecialFeaturesDesc != null) {
                                            id = R.id.consent_special_features_title;
                                            TextView consentSpecialFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
                                            if (consentSpecialFeaturesTitle != null) {
                                                id = R.id.consent_special_purposes_desc;
                                                TextView consentSpecialPurposesDesc = ViewBindings.findChildViewById(rootView, id);
                                                if (consentSpecialPurposesDesc != null) {
                                                    id = R.id.consent_special_purposes_title;
                                                    TextView consentSpecialPurposesTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (consentSpecialPurposesTitle != null) {
                                                        id = R.id.data_category_text_button;
                                                        TextView dataCategoryTextButton = ViewBindings.findChildViewById(rootView, id);
                                                        if (dataCategoryTextButton != null) {
                                                            id = R.id.expandable_indicator;
                                                            ImageView expandableIndicator = ViewBindings.findChildViewById(rootView, id);
                                                            if (expandableIndicator != null) {
                                                                id = R.id.item_switch;
                                                                // findChildViewById is generic, so the result is
                                                                // cast to the type this variable asks for; a view
                                                                // with this id but another type fails here with
                                                                // ClassCastException, not with the missing-view
                                                                // error.
                                                                SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
                                                                if (itemSwitch != null) {
                                                                    id = R.id.item_title;
                                                                    TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (itemTitle != null) {
                                                                        id = R.id.legitimate_explanation_button;
                                                                        TextView legitimateExplanationButton = ViewBindings.findChildViewById(rootView, id);
                                                                        if (legitimateExplanationButton != null) {
                                                                            id = R.id.legitimate_interest_container;
                                                                            LinearLayout legitimateInterestContainer = ViewBindings.findChildViewById(rootView, id);
                                                                            // Finding this container does not narrow the search
                                                                            // for the views that follow; each of them is again
                                                                            // searched from rootView.
                                                                            if (legitimateInterestContainer != null) {
                                                                                id = R.id.legitimate_interest_switch;
                                                                                SwitchCompat legitimateInterestSwitch = ViewBindings.findChildViewById(rootView, id);
                                                                                if (legitimateInterestSwitch != null) {
                                                                                    id = R.id.legitimate_interest_title;
                                                                                    TextView legitimateInterestTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (legitimateInterestTitle != null) {
                                                                                        id = R.id.legitimate_list_desc;
                                                                                        TextView legitimateListDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (legitimateListDesc != null) {
                                                                                            id = R.id.partner_privacy_policy_button;
                                                                                            TextView partnerPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (partnerPrivacyPolicyButton != null) {
                                                                                                id = R.id.toggle_container;
                                                                                                LinearLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (toggleContainer != null) {
                                                                                                    // All twenty-two lookups succeeded. The cast throws
                                                                                                    // ClassCastException if the root view is not a
                                                                                                    // LinearLayout. The argument order must match the
                                                                                                    // constructor's parameter list exactly, because most
                                                                                                    // parameters share the type TextView and a swap
                                                                                                    // would still compile.
                                                                                                    return new ConsentPurposeBinding((LinearLayout) rootView,
                                                                                                            collapsibleContainer, consentBasedPurposesDesc, consentBasedPurposesTitle,
                                                                                                            consentFeaturesDesc, consentFeaturesTitle, consentLegitimateDesc,
                                                                                                            consentLegitimateTitle, consentSpecialFeaturesDesc, consentSpecialFeaturesTitle,
                                                                                                            consentSpecialPurposesDesc, consentSpecialPurposesTitle, dataCategoryTextButton,
                                                                                                            expandableIndicator, itemSwitch, itemTitle, legitimateExplanationButton,
                                                                                                            legitimateInterestContainer, legitimateInterestSwitch, legitimateInterestTitle,
                                                                                                            legitimateListDesc, partnerPrivacyPolicyButton, toggleContainer);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; it ends the labeled block and moves on to
            // building the error.
            break missingId;
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows
        // the layout id instead of a bare number.
        final String missingId =
                rootView.getResources().getResourceName(id);
        // Throwing here instead of returning a partly filled binding keeps every field non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
