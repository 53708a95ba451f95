/*
 * Wraps the dialog_ad_partner layout: a LinearLayout root with a title TextView and a
 * RecyclerView. inflate creates the layout and hands it to bind, which looks up both children by
 * id and throws a NullPointerException naming the first one it cannot find.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartnerListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound to R.id.ad_pref_title, the same id AdvertisingPreferencesBinding uses for its
     * adPrefTitle, so a layout used here must contain a view with that id.
     */
    @NonNull
    public final TextView customPartnerContainerTitle;

    @NonNull
    public final RecyclerView partnerList;

    private PartnerListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView customPartnerContainerTitle,
            @NonNull RecyclerView partnerList) {
        this.rootView = rootView;
        this.customPartnerContainerTitle = customPartnerContainerTitle;
        this.partnerList = partnerList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartnerListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ad_pref_title;
            TextView customPartnerContainerTitle = ViewBindings.findChildViewById(rootView, id);
            if (customPartnerContainerTitle != null) {
                id = R.id.partner_list;
                RecyclerView partnerList = ViewBindings.findChildViewById(rootView, id);
                if (partnerList != null) {
                    return new PartnerListBinding((LinearLayout) rootView, customPartnerContainerTitle, partnerList);
                }
            }
            break missingId;
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PartnerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; the view is added below
        // when attachToParent is true, which then requires a non-null parent.
        final View root = inflater.inflate(R.layout.dialog_ad_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
