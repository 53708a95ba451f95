/*
 * Searches an Activity's view hierarchy, from the decor view's root down, for the first view whose
 * class package starts with a given prefix, or whose class name equals a given name. The Activity
 * overloads check the array and the root and then delegate to the recursive View overloads,
 * returning null on every miss.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class ViewTreeSearch {
    public static View getRootView2(Activity a) {
        if (a == null) return null;
        // Any exception, such as one from a missing window, is logged and yields null.
        try {
            return a.getWindow().getDecorView().getRootView();
        } catch (Exception e) {
            Logger2.log(e);
        }
        return null;
    }
    public static View findViewByPackage(Activity a, String[] targetPackage) {
        if (targetPackage == null || targetPackage.length < 1) return null;
        View v = getRootView2(a);
        if (v == null) return null;
        return findViewByPackage(v, targetPackage);
    }

    public static View findViewByClassName(Activity a, String[] targetPackage) {
        if (targetPackage == null || targetPackage.length < 1) return null;
        View v = getRootView2(a);
        if (v == null) return null;
        return findViewByClassName(v, targetPackage);
    }


    /**
     * The search is pre-order and depth-first: a view is tested before its children, the children
     * go in index order, and the first match returns. Prefixes match loosely, so "com.ab" matches
     * both packages "com.ab.x" and "com.abc". Views with no package still have their children
     * searched.
     */
    public static View findViewByPackage(View v, String[] targetPackage) {
        if (v == null) return null;
        String openerPackageName = null;
        if (v.getClass().getPackage() != null) {
            openerPackageName = v.getClass().getPackage().getName();
        }
        if (!TextUtils.isEmpty(openerPackageName)) {
            for (String tp : targetPackage) {
                if (openerPackageName.startsWith(tp)) {
                    return v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View viewFromTree = findViewByPackage(vg.getChildAt(i), targetPackage);
                if (viewFromTree != null) {
                    return viewFromTree;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Matches getName() exactly, so a subclass of a listed class does not match, and nested
     * classes need their $ form. The array must be non-null when this overload is called directly.
     */
    public static View findViewByClassName(View v, String[] targetPackage) {
        if (v == null) return null;
        String openerPackageName = v.getClass().getName();
        if (!TextUtils.isEmpty(openerPackageName)) {
            for (String tp : targetPackage) {
                if (tp.equals(openerPackageName)) {
                    return v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View viewFromTree = findViewByClassName(vg.getChildAt(i), targetPackage);
                if (viewFromTree != null) {
                    return viewFromTree;
                }
            }
            return null;
        }
        return null;
    }
}
