/*
 * Wraps a title row whose inflated view is itself the TextView, so bind casts the root and stores
 * it twice, as the root and as titleText.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for item_ad_pref_title: a section title of the consent lists, a lone TextView.
 */
public final class ItemAdPrefTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView titleText;

    private ItemAdPrefTitleBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdPrefTitleBinding bind(@NonNull View rootView) {
        // A null root fails here with the parameter's name, before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that isn't a TextView throws ClassCastException.
        TextView titleText = (TextView) rootView;
        return new ItemAdPrefTitleBinding(titleText, titleText);
    }
}
