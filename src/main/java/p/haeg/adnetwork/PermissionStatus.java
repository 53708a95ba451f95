/*
 * Names two missing-permission states and one state where all permissions are held.
 */
package p.haeg.adnetwork;

public enum PermissionStatus {
    MISSING_INTERNET_PERMISSION,
    MISSING_EXTERNAL_STORAGE_PERMISSION,
    HAVE_ALL_PERMISSIONS;

}
