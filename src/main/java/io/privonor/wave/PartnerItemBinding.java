/*
 * Binds a partner row: bind finds the title, arrow, switch and privacy-policy views under the
 * given root by their ids and fails naming the first one that is missing.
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
 * View binding for item_additional_vendor_partner: a partner outside the IAB list, its switch and
 * the privacy-policy link that its arrow shows and hides.
 */
public final class PartnerItemBinding implements ViewBinding {
    /**
     * Given out by getRoot; bind casts the root it receives to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final SwitchCompat checkbox;

    @NonNull
    public final TextView privacyPolicyButton;

    private PartnerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView arrow,
                               @NonNull SwitchCompat checkbox, @NonNull TextView privacyPolicyButton) {
        this.rootView = rootView;
        this.title = title;
        this.arrow = arrow;
        this.checkbox = checkbox;
        this.privacyPolicyButton = privacyPolicyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartnerItemBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up, so the error below can name the view that was not found.
        int id;
        // Each missing view leaves this block early; only when all four are found does the block
        // return.
        missingId:
        {
            id = R.id.item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            id = R.id.expandable_indicator;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) break missingId;
            id = R.id.item_switch;
            SwitchCompat checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) break missingId;
            id = R.id.partner_privacy_policy_button;
            TextView privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyButton == null) break missingId;
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new PartnerItemBinding((LinearLayout) rootView, title, arrow, checkbox, privacyPolicyButton);
        }
        // Turns the missing id into its full resource name, of the form package:type/entry, for
        // the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
