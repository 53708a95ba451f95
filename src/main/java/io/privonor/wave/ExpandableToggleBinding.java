/*
 * Gives typed access to the views of one expandable consent row, looked up once from its inflated
 * view. bind walks the required ids in a fixed order and keeps the id it is on. At the first view
 * it can't find, it throws with that id's resource name; when all are found, it casts the root to
 * LinearLayout and wraps it. Callers then use the public fields and getRoot instead of searching
 * the view tree again.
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
 * View binding for item_expandable_toggle: a purpose or feature row of the consent dialog, its
 * switch and its collapsible details with the legitimate-interest switch.
 */
public final class ExpandableToggleBinding implements ViewBinding {
    /**
     * The inflated row itself, handed back by getRoot; each public field is a view found under it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by R.id.group_type; several fields use ids whose names differ from their own.
     */
    @NonNull
    public final TextView sectionTitle;

    /**
     * Looked up by R.id.item_title.
     */
    @NonNull
    public final TextView preferenceTitle;

    @NonNull
    public final SwitchCompat itemSwitch;

    /**
     * Looked up by R.id.expandable_indicator.
     */
    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final LinearLayout collapsibleContainer;

    /**
     * Looked up by R.id.detail_desc.
     */
    @NonNull
    public final TextView description;

    @NonNull
    public final TextView vendorPurpose;

    @NonNull
    public final TextView learnMore;

    @NonNull
    public final LinearLayout legitimateInterestContainer;

    @NonNull
    public final TextView legitimateInterestTitle;

    /**
     * Looked up by R.id.legitimate_desc.
     */
    @NonNull
    public final TextView legitimateInterestDescription;

    @NonNull
    public final SwitchCompat legitimateInterestSwitch;

    /**
     * Private: instances come only from bind, after every view has been found, so no field is
     * null.
     */
    private ExpandableToggleBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionTitle,
                                    @NonNull TextView preferenceTitle, @NonNull SwitchCompat itemSwitch,
                                    @NonNull ImageView arrowIcon, @NonNull LinearLayout collapsibleContainer,
                                    @NonNull TextView description, @NonNull TextView vendorPurpose,
                                    @NonNull TextView learnMore, @NonNull LinearLayout legitimateInterestContainer,
                                    @NonNull TextView legitimateInterestTitle,
                                    @NonNull TextView legitimateInterestDescription,
                                    @NonNull SwitchCompat legitimateInterestSwitch) {
        this.rootView = rootView;
        this.sectionTitle = sectionTitle;
        this.preferenceTitle = preferenceTitle;
        this.itemSwitch = itemSwitch;
        this.arrowIcon = arrowIcon;
        this.collapsibleContainer = collapsibleContainer;
        this.description = description;
        this.vendorPurpose = vendorPurpose;
        this.learnMore = learnMore;
        this.legitimateInterestContainer = legitimateInterestContainer;
        this.legitimateInterestTitle = legitimateInterestTitle;
        this.legitimateInterestDescription = legitimateInterestDescription;
        this.legitimateInterestSwitch = legitimateInterestSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableToggleBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id whose view was missing.
        int id;
        // A labelled block: each break missingId skips the return and lands on the throw below it,
        // so one error path serves all twelve lookups.
        missingId:
        {
            id = R.id.group_type;
            // findChildViewById returns null when no view under the root has the id.
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) break missingId;
            id = R.id.item_title;
            TextView preferenceTitle = ViewBindings.findChildViewById(rootView, id);
            if (preferenceTitle == null) break missingId;
            id = R.id.item_switch;
            SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
            if (itemSwitch == null) break missingId;
            id = R.id.expandable_indicator;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) break missingId;
            id = R.id.collapsible_container;
            LinearLayout collapsibleContainer = ViewBindings.findChildViewById(rootView, id);
            if (collapsibleContainer == null) break missingId;
            id = R.id.detail_desc;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missingId;
            id = R.id.vendor_purpose;
            TextView vendorPurpose = ViewBindings.findChildViewById(rootView, id);
            if (vendorPurpose == null) break missingId;
            id = R.id.learn_more;
            TextView learnMore = ViewBindings.findChildViewById(rootView, id);
            if (learnMore == null) break missingId;
            id = R.id.legitimate_interest_container;
            LinearLayout legitimateInterestContainer = ViewBindings.findChildViewById(rootView, id);
            if (legitimateInterestContainer == null) break missingId;
            id = R.id.legitimate_interest_title;
            TextView legitimateInterestTitle = ViewBindings.findChildViewById(rootView, id);
            if (legitimateInterestTitle == null) break missingId;
            id = R.id.legitimate_desc;
            TextView legitimateInterestDescription = ViewBindings.findChildViewById(rootView, id);
            if (legitimateInterestDescription == null) break missingId;
            id = R.id.legitimate_interest_switch;
            SwitchCompat legitimateInterestSwitch = ViewBindings.findChildViewById(rootView, id);
            if (legitimateInterestSwitch == null) break missingId;
            // Reached only with all twelve views found; a root that isn't a LinearLayout throws
            // ClassCastException here rather than the missing-view error.
            return new ExpandableToggleBinding((LinearLayout) rootView, sectionTitle, preferenceTitle, itemSwitch,
                    arrowIcon, collapsibleContainer, description, vendorPurpose, learnMore,
                    legitimateInterestContainer, legitimateInterestTitle, legitimateInterestDescription,
                    legitimateInterestSwitch);
        }
        // getResourceName gives the full package:type/entry name, so a missing item switch is
        // reported with a name ending in id/item_switch.
        final String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException and never as a null return, so
        // callers need not null-check the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
