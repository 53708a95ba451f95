/*
 * Wraps the privonor_bottom_sheet layout: a LinearLayout root with two Buttons, a close ImageView,
 * a shield ImageView, an info container and a nested bar bound through InfoLogoBinding. The
 * inflate overloads create the layout and call bind. bind looks up each child by id in field order
 * and throws a NullPointerException naming the first missing one. The nested bar is checked in two
 * steps: its own id is checked here, then its info and logo children are checked inside
 * InfoLogoBinding.bind.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the privonor bottom sheet layout.
 */
public final class PrivonorBottomSheetBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * A sub-binding for the view found under R.id.bottom_info_bar, not a View itself; its getRoot
     * gives the FrameLayout.
     */
    @NonNull
    public final InfoLogoBinding infoLogoFrameLayout;
    
    @NonNull
    public final Button buttonAbout;
    
    @NonNull
    public final Button buttonSystemInfo;
    
    @NonNull
    public final ImageView closeSheet;
    
    @NonNull
    public final LinearLayout infoContainer;
    
    @NonNull
    public final ImageView shield;
    
    private PrivonorBottomSheetBinding(@NonNull LinearLayout rootView,
                                    @NonNull InfoLogoBinding infoLogoFrameLayout,
                                    @NonNull Button buttonAbout, @NonNull Button buttonSystemInfo,
                                    @NonNull ImageView closeSheet, @NonNull LinearLayout infoContainer,
                                    @NonNull ImageView shield) {
        this.rootView = rootView;
        this.infoLogoFrameLayout = infoLogoFrameLayout;
        this.buttonAbout = buttonAbout;
        this.buttonSystemInfo = buttonSystemInfo;
        this.closeSheet = closeSheet;
        this.infoContainer = infoContainer;
        this.shield = shield;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static PrivonorBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottom_info_bar;
            // Looked up as a plain View because it is only passed on to InfoLogoBinding.bind,
            // which casts it to FrameLayout.
            View bottomInfoBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomInfoBar != null) {
                // Runs before the remaining lookups; if info or logo is missing,
                // InfoLogoBinding.bind throws its own NullPointerException naming that id, and
                // this method's missingId path is never reached.
                InfoLogoBinding infoLogoFrameLayout = InfoLogoBinding.bind(bottomInfoBar);
                id = R.id.button_about;
                Button buttonAbout = ViewBindings.findChildViewById(rootView, id);
                if (buttonAbout != null) {
                    id = R.id.button_system_info;
                    Button buttonSystemInfo = ViewBindings.findChildViewById(rootView, id);
                    if (buttonSystemInfo != null) {
                        id = R.id.close_sheet;
                        ImageView closeSheet = ViewBindings.findChildViewById(rootView, id);
                        if (closeSheet != null) {
                            id = R.id.info_container;
                            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
                            if (infoContainer != null) {
                                id = R.id.shield;
                                ImageView shield = ViewBindings.findChildViewById(rootView, id);
                                if (shield != null) {
                                    return new PrivonorBottomSheetBinding((LinearLayout) rootView,
                                            infoLogoFrameLayout, buttonAbout, buttonSystemInfo, closeSheet,
                                            infoContainer, shield);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        final String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static PrivonorBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates with no parent and never attaches, so the root gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static PrivonorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; attaching happens below only when attachToParent is true, and
        // then parent must be non-null.
        final View root = inflater.inflate(R.layout.privonor_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
