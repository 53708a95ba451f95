/*
 * Binds the views of the TCF consent screen layout to typed fields. inflate builds the layout, may
 * attach it to a parent, and passes the root to bind. bind looks up each required child by id and
 * fails on the first one that is missing. The root must be a LinearLayout because bind casts it,
 * and getRoot returns that same root.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPrivonorTcfBinding implements ViewBinding {

    @NonNull
    public final AppCompatButton acceptButton;

    @NonNull
    public final AppCompatButton changeChoicesButton;

    @NonNull
    public final LinearLayout consentContainer;

    @NonNull
    public final ScrollView consentScrollableContainer;

    @NonNull
    public final TextView layerTitle;

    @NonNull
    public final TextView mainScreenDescription;

    /**
     * Root of the inflated layout, kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    private ActivityPrivonorTcfBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatButton appCompatButton, @NonNull AppCompatButton appCompatButton2, @NonNull LinearLayout linearLayout2, @NonNull ScrollView scrollView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.acceptButton = appCompatButton;
        this.changeChoicesButton = appCompatButton2;
        this.consentContainer = linearLayout2;
        this.consentScrollableContainer = scrollView;
        this.layerTitle = textView;
        this.mainScreenDescription = textView2;
    }

    @NonNull
    public static ActivityPrivonorTcfBinding bind(@NonNull View view) {
        // Checks the six children in a fixed order, and i always holds the id just tried so the
        // exception can name the missing view. For example, if accept_button is found but
        // change_choices is not, i is R.id.change_choices when the nested ifs fall through.
        int i = R.id.accept_button;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
        if (appCompatButton != null) {
            i = R.id.change_choices;
            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(view, i);
            if (appCompatButton2 != null) {
                i = R.id.consent_container;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.consent_scrollable_container;
                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                    if (scrollView != null) {
                        i = R.id.layer_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.main_screen_description;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                // The view passed in becomes the root, so a root that is not a
                                // LinearLayout throws ClassCastException here.
                                return new ActivityPrivonorTcfBinding((LinearLayout) view, appCompatButton, appCompatButton2, linearLayout, scrollView, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and turns that id into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityPrivonorTcfBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and
        // attaching happens below.
        View viewInflate = layoutInflater.inflate(R.layout.activity_privonor_tcf, viewGroup, false);
        // When z is true the parent must be non-null, since addView is called on it.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPrivonorTcfBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent and does not attach, so no container supplies layout params for the
        // root.
        return inflate(layoutInflater, null, false);
    }
}
