/*
 * Told when an ad view is attached and when it is detached.
 */
package com.elvovia.ad.internal.viewability;

public interface ViewabilityCallback {
    void onViewAttached();

    void onViewDetached();
}
