/*
 * Holds typed references to the views of the dialog_advertising_preferences layout: a LinearLayout
 * root with a title, a progress bar, a RecyclerView list, a spacer and three AppCompat buttons.
 * inflate creates the layout and passes it to bind, which looks up each child by id in a fixed
 * order and builds the binding only when all seven are found. The first id that finds no view is
 * turned into its resource name and thrown in a NullPointerException, so a layout missing any of
 * these views fails at bind time rather than later.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvertisingPreferencesBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it, and it is never looked up
     * by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonAcceptAll;

    @NonNull
    public final Space buttonSpace;

    @NonNull
    public final RecyclerView adPrefList;

    @NonNull
    public final ProgressBar adPrefProgress;

    @NonNull
    public final TextView adPrefTitle;

    @NonNull
    public final AppCompatButton buttonConfirmChoices;

    @NonNull
    public final AppCompatButton buttonWithdrawConsent;

    private AdvertisingPreferencesBinding(@NonNull LinearLayout rootView,
                                          @NonNull AppCompatButton buttonAcceptAll,
                                          @NonNull Space buttonSpace, @NonNull RecyclerView adPrefList,
                                          @NonNull ProgressBar adPrefProgress, @NonNull TextView adPrefTitle,
                                          @NonNull AppCompatButton buttonConfirmChoices,
                                          @NonNull AppCompatButton buttonWithdrawConsent) {
        this.rootView = rootView;
        this.buttonAcceptAll = buttonAcceptAll;
        this.buttonSpace = buttonSpace;
        this.adPrefList = adPrefList;
        this.adPrefProgress = adPrefProgress;
        this.adPrefTitle = adPrefTitle;
        this.buttonConfirmChoices = buttonConfirmChoices;
        this.buttonWithdrawConsent = buttonWithdrawConsent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdvertisingPreferencesBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; when a lookup returns null, control leaves the
        // nested ifs with this id still set, so the error names exactly the view that was missing.
        int id;
        // The labeled block lets the not-found path jump past the lookups to the single
        // error-reporting code below.
        missingId:
        {
            id = R.id.accept_all_button;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no view has the id.
            AppCompatButton buttonAcceptAll = ViewBindings.findChildViewById(rootView, id);
            if (buttonAcceptAll != null) {
                id = R.id.acceptance_buttons_space;
                Space buttonSpace = ViewBindings.findChildViewById(rootView, id);
                if (buttonSpace != null) {
                    id = R.id.ad_pref_list;
                    RecyclerView adPrefList = ViewBindings.findChildViewById(rootView, id);
                    if (adPrefList != null) {
                        id = R.id.adPref_progress;
                        ProgressBar adPrefProgress = ViewBindings.findChildViewById(rootView, id);
                        if (adPrefProgress != null) {
                            id = R.id.ad_pref_title;
                            TextView adPrefTitle = ViewBindings.findChildViewById(rootView, id);
                            if (adPrefTitle != null) {
                                id = R.id.confirm_choices;
                                AppCompatButton buttonConfirmChoices = ViewBindings.findChildViewById(rootView, id);
                                if (buttonConfirmChoices != null) {
                                    id = R.id.withdraw_consent;
                                    AppCompatButton buttonWithdrawConsent = ViewBindings.findChildViewById(rootView, id);
                                    if (buttonWithdrawConsent != null) {
                                        // The cast throws ClassCastException if the root view is
                                        // not a LinearLayout.
                                        return new AdvertisingPreferencesBinding((LinearLayout) rootView,
                                                buttonAcceptAll, buttonSpace, adPrefList, adPrefProgress, adPrefTitle,
                                                buttonConfirmChoices, buttonWithdrawConsent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdvertisingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the root layout params from
        // parent without adding it; adding happens below only when asked.
        final View root = inflater.inflate(R.layout.dialog_advertising_preferences, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

}
