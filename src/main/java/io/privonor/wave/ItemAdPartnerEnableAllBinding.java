/*
 * Binds an ad partner row that is already inflated. Its LinearLayout root holds a description, a
 * header, a title, a SwitchCompat and a toggle container. Callers inflate the row themselves and
 * pass its root to bind. bind looks up each required child by id in a fixed order. It returns a
 * binding only when all five exist, and otherwise throws a NullPointerException that names the
 * first id not found.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for an ad partner item with a header, description and switch.
 */
public final class ItemAdPartnerEnableAllBinding implements ViewBinding {
    /**
     * The root stays private and is reached through getRoot; the five children are public final
     * fields for direct use by adapters or screens.
     */
    private final LinearLayout rootView;
    public final TextView adPrefPartnerDesc;
    public final TextView iabTcfPartnerHeader;
    public final SwitchCompat itemSwitch;
    public final TextView itemTitle;
    public final LinearLayout toggleContainer;
    private ItemAdPartnerEnableAllBinding(LinearLayout rootView, final TextView adPrefPartnerDesc,
            final TextView iabTcfPartnerHeader, final SwitchCompat itemSwitch,
            final TextView itemTitle, final LinearLayout toggleContainer) {
        this.rootView = rootView;
        this.adPrefPartnerDesc = adPrefPartnerDesc;
        this.iabTcfPartnerHeader = iabTcfPartnerHeader;
        this.itemSwitch = itemSwitch;
        this.itemTitle = itemTitle;
        this.toggleContainer = toggleContainer;
    }

    /**
     * Binds the ItemAdPartnerEnableAllBinding type to an inflated view.
     */
    public static ItemAdPartnerEnableAllBinding bind(final View view) {
        // viewId is reassigned before each lookup, so when a check fails it still holds the id of
        // the view that was not found.
        int viewId = R.id.ad_pref_partner_desc;
        final TextView adPrefPartnerDesc = ViewBindings.findChildViewById(view, viewId);
        // Each lookup is nested inside the previous success, so a later child is searched for only
        // when every earlier one exists.
        if (adPrefPartnerDesc != null) {
            viewId = R.id.iab_tcf_partner_header;
            final TextView iabTcfPartnerHeader = ViewBindings.findChildViewById(view, viewId);
            if (iabTcfPartnerHeader != null) {
                viewId = R.id.item_switch;
                final SwitchCompat itemSwitch = ViewBindings.findChildViewById(view, viewId);
                if (itemSwitch != null) {
                    viewId = R.id.item_title;
                    final TextView itemTitle = ViewBindings.findChildViewById(view, viewId);
                    if (itemTitle != null) {
                        viewId = R.id.toggle_container;
                        final LinearLayout toggleContainer = ViewBindings.findChildViewById(view, viewId);
                        if (toggleContainer != null) {
                            // Reached only when all five children were found; the root must itself
                            // be a LinearLayout, or the cast throws ClassCastException.
                            return new ItemAdPartnerEnableAllBinding((LinearLayout) view, adPrefPartnerDesc, iabTcfPartnerHeader, itemSwitch, itemTitle, toggleContainer);
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. The resource name, not the raw integer, goes
        // into the message, and with several views absent only the earliest in the lookup order is
        // reported.
        final String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
