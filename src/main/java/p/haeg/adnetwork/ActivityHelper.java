/*
 * Checks on what a WebView's scripts give back.
 */
package p.haeg.adnetwork;

public class ActivityHelper {

    /** True when a script's result holds nothing: null, only whitespace, or the JavaScript "null". */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("null");
    }
}
