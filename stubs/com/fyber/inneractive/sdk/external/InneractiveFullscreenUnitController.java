// Stand-in for Fyber's full-screen unit controller.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenUnitController {
    String spotId;

    public boolean isAvailable() {
        return spotId != null;
    }
}
