/*
 * Wraps a FrameLayout root holding two ImageViews, info and logo. bind looks up info and then logo
 * by id, and throws a NullPointerException naming the first missing one;
 * PrivonorBottomSheetBinding uses it for its nested bottom bar.
 */
package io.privonor.wave;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoLogoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView info;

    @NonNull
    public final ImageView logo;

    private InfoLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView info, @NonNull ImageView logo) {
        this.rootView = rootView;
        this.info = info;
        this.logo = logo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoLogoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.info;
            ImageView info = ViewBindings.findChildViewById(rootView, id);
            if (info != null) {
                id = R.id.logo;
                ImageView logo = ViewBindings.findChildViewById(rootView, id);
                if (logo != null) {
                    // The cast throws ClassCastException unless the bound view is a FrameLayout,
                    // so a nested view bound through this class must have a FrameLayout root.
                    return new InfoLogoBinding((FrameLayout) rootView, info, logo);
                }
            }
            break missingId;
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
