/*
 * Holds the views of the license screen: a FrameLayout root and one WebView inside it. Both
 * inflate methods end in bind, which can also be given a root that is already inflated. bind finds
 * the WebView by id and throws a NullPointerException naming that id when the layout does not
 * contain it.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The binding wrapper for the layout/activity_license.
 */
public final class ActivityLicenseBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView licenseWebview;
    private ActivityLicenseBinding(FrameLayout rootView, final WebView licenseWebview) {
        this.rootView = rootView;
        this.licenseWebview = licenseWebview;
    }

    /**
     * Binds the ActivityLicenseBinding type to an inflated view.
     */
    public static ActivityLicenseBinding bind(final View view) {
        int viewId = R.id.license_webview;
        final WebView licenseWebview = ViewBindings.findChildViewById(view, viewId);
        if (licenseWebview == null) {
            final String missingId = view.getResources().getResourceName(viewId);
            // getResourceName turns the numeric id into its resource name, so the message names
            // the view that is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the bound view to be a FrameLayout; any other root throws
        // ClassCastException.
        return new ActivityLicenseBinding((FrameLayout) view, licenseWebview);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflate and bind the ActivityLicenseBinding type from the given LayoutInflater.
     */
    public static ActivityLicenseBinding inflate(LayoutInflater inflater) {
        return ActivityLicenseBinding.inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflate and bind the ActivityLicenseBinding type from the given LayoutInflater.
     */
    public static ActivityLicenseBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards. Passing true with a null parent
        // throws NullPointerException at addView.
        final View view = inflater.inflate(R.layout.activity_license, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
