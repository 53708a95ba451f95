/*
 * Binds an ad preference row that is already inflated: a LinearLayout root holding a description,
 * a title, a SwitchCompat and a toggle container. bind searches for the four children by id, one
 * after another, and builds the binding only when every one exists. On the first one absent it
 * throws a NullPointerException carrying that view's resource name.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for an ad preference item with a description and switch.
 */
public final class AdPrefItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView adPrefDesc;
    public final SwitchCompat itemSwitch;
    public final TextView itemTitle;
    public final LinearLayout toggleContainer;
    private AdPrefItemBinding(LinearLayout rootView, final TextView adPrefDesc,
            final SwitchCompat itemSwitch, final TextView itemTitle,
            final LinearLayout toggleContainer) {
        this.rootView = rootView;
        this.adPrefDesc = adPrefDesc;
        this.itemSwitch = itemSwitch;
        this.itemTitle = itemTitle;
        this.toggleContainer = toggleContainer;
    }

    /**
     * Binds the AdPrefItemBinding type to an inflated view.
     */
    public static AdPrefItemBinding bind(final View view) {
        // viewId always holds the id currently searched for, which is what the shared error path
        // reports.
        int viewId = R.id.ad_pref_desc;
        final TextView adPrefDesc = ViewBindings.findChildViewById(view, viewId);
        if (adPrefDesc != null) {
            viewId = R.id.item_switch;
            final SwitchCompat itemSwitch = ViewBindings.findChildViewById(view, viewId);
            if (itemSwitch != null) {
                viewId = R.id.item_title;
                final TextView itemTitle = ViewBindings.findChildViewById(view, viewId);
                if (itemTitle != null) {
                    viewId = R.id.toggle_container;
                    final LinearLayout toggleContainer = ViewBindings.findChildViewById(view, viewId);
                    if (toggleContainer != null) {
                        // All four children exist at this point. The cast demands a LinearLayout
                        // root and throws ClassCastException for any other view type.
                        return new AdPrefItemBinding((LinearLayout) view, adPrefDesc, itemSwitch, itemTitle, toggleContainer);
                    }
                }
            }
        }
        // Single exit for every failed lookup; an absent item_switch, for instance, produces a
        // message naming item_switch, not ad_pref_desc.
        final String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
