/*
 * Reports whether the app holds the INTERNET permission, as HAVE_ALL_PERMISSIONS or
 * MISSING_INTERNET_PERMISSION, through a single enum instance.
 */
package p.haeg.adnetwork;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public enum InternetPermissionChecker {
    INSTANCE;

    public static InternetPermissionChecker[] getAll() {
        return new InternetPermissionChecker[]{INSTANCE};
    }

    @NonNull
    public PermissionStatus getPermissionStatus(@NonNull Context context) {
        // The result of the internet check is passed on unchanged in every case.
        PermissionStatus internetPermissionStatus = queryInternetPermission(context);
        if (internetPermissionStatus == PermissionStatus.MISSING_INTERNET_PERMISSION) {
            return internetPermissionStatus;
        }

        return internetPermissionStatus;
    }

    @NonNull
    public PermissionStatus queryInternetPermission(@NonNull Context context) {
        // INTERNET is a normal permission, granted at install when the manifest declares it, so
        // this check reflects the manifest.
        if (ContextCompat.checkSelfPermission(context,
                "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
            return PermissionStatus.HAVE_ALL_PERMISSIONS;
        }

        return PermissionStatus.MISSING_INTERNET_PERMISSION;
    }
}
