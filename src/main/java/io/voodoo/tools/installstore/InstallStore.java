/*
 * Reports which package installed the running app, using the current Unity activity as its
 * Context. It picks the platform API by SDK level and lets the caller choose the strings returned
 * for failure and for no installer.
 */
package io.voodoo.tools.installstore;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class InstallStore {
    public static String get(String errorStoreValue, String defaultStoreValue) {
        try {
            Context context = UnityPlayer.currentActivity;
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            String installerPackageName = null;

            // API 30 (R) and later use getInstallSourceInfo; older levels use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Object installSourceInfo = packageManager.getInstallSourceInfo(packageName);
                if (installSourceInfo != null) {
                    installerPackageName = ((InstallSourceInfo) installSourceInfo).getInstallingPackageName();
                }
            } else {
                installerPackageName = packageManager.getInstallerPackageName(packageName);
            }

            // A null or empty installer name falls through to defaultStoreValue.
            if (installerPackageName != null && !installerPackageName.isEmpty()) {
                return installerPackageName;
            }
        } catch (Exception e) {
            // Any exception, such as a null current activity or an unknown package name, returns
            // errorStoreValue instead.
            return errorStoreValue;
        }

        return defaultStoreValue;
    }
}
