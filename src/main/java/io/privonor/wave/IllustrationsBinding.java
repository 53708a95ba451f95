/*
 * View binding for the dialog_tcf_learn_more layout: inflate creates the view tree and hands it to
 * bind, which looks up the three required TextViews by ID and wraps them together with the
 * LinearLayout root.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IllustrationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adPrefTitle;

  @NonNull
  public final TextView consentIllustrations;

  @NonNull
  public final TextView iabTcfPartnerHeader;

  private IllustrationsBinding(@NonNull LinearLayout rootView, @NonNull TextView adPrefTitle,
      @NonNull TextView consentIllustrations, @NonNull TextView iabTcfPartnerHeader) {
    this.rootView = rootView;
    this.adPrefTitle = adPrefTitle;
    this.consentIllustrations = consentIllustrations;
    this.iabTcfPartnerHeader = iabTcfPartnerHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IllustrationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so the returned root is always
    // the inflated layout; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_tcf_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IllustrationsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out of this block leaves
    // id naming the first missing view.
    missingId: {
      id = R.id.ad_pref_title;
      TextView adPrefTitle = ViewBindings.findChildViewById(rootView, id);
      if (adPrefTitle == null) {
        break missingId;
      }

      id = R.id.consent_illustrations;
      TextView consentIllustrations = ViewBindings.findChildViewById(rootView, id);
      if (consentIllustrations == null) {
        break missingId;
      }

      id = R.id.iab_tcf_partner_header;
      TextView iabTcfPartnerHeader = ViewBindings.findChildViewById(rootView, id);
      if (iabTcfPartnerHeader == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new IllustrationsBinding((LinearLayout) rootView, adPrefTitle, consentIllustrations,
          iabTcfPartnerHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
