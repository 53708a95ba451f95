/*
 * View binding for the dialog_tcf_partner_data_categories layout: inflate builds the view tree and
 * passes it to bind, which requires a title TextView and a RecyclerView list under a LinearLayout
 * root.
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

public final class DataCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adPrefTitle;

  @NonNull
  public final RecyclerView dataCategoryList;

  private DataCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView adPrefTitle,
      @NonNull RecyclerView dataCategoryList) {
    this.rootView = rootView;
    this.adPrefTitle = adPrefTitle;
    this.dataCategoryList = dataCategoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view is added to parent afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tcf_partner_data_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the exception after the block reports the resource
    // name of whichever view was not found.
    missingId: {
      id = R.id.ad_pref_title;
      TextView adPrefTitle = ViewBindings.findChildViewById(rootView, id);
      if (adPrefTitle == null) {
        break missingId;
      }

      id = R.id.data_category_list;
      RecyclerView dataCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (dataCategoryList == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new DataCategoryBinding((LinearLayout) rootView, adPrefTitle, dataCategoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
