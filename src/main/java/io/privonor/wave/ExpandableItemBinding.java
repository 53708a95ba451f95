/*
 * Wraps an expandable item whose root is a LinearLayout holding an indicator ImageView and a title
 * TextView. bind looks both up by id, indicator first, and throws a NullPointerException naming
 * the first one it cannot find; the root itself is not looked up.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for an expandable item.
 */
public final class ExpandableItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView expandableIndicator;

    @NonNull
    public final TextView itemTitle;

    /**
     * Not looked up by id: bind passes the root view for both rootView and this field, so the two
     * references point to the same object.
     */
    @NonNull
    public final LinearLayout itemViewRoot;

    private ExpandableItemBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView expandableIndicator,
                                 @NonNull TextView itemTitle,
                                 @NonNull LinearLayout itemViewRoot) {
        this.rootView = rootView;
        this.expandableIndicator = expandableIndicator;
        this.itemTitle = itemTitle;
        this.itemViewRoot = itemViewRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableItemBinding bind(@NonNull View rootView) {
        // Holds the id being searched so the error names the missing view; if the indicator is
        // absent, item_title is never looked up.
        int id;
        missingId:
        {
            id = R.id.expandable_indicator;
            ImageView expandableIndicator = ViewBindings.findChildViewById(rootView, id);
            if (expandableIndicator != null) {
                id = R.id.item_title;
                TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
                if (itemTitle != null) {
                    // The root is cast twice, once for each LinearLayout parameter; either cast
                    // throws ClassCastException if the root is not a LinearLayout.
                    return new ExpandableItemBinding((LinearLayout) rootView, expandableIndicator,
                            itemTitle, (LinearLayout) rootView);
                }
            }
            break missingId;
        }
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
