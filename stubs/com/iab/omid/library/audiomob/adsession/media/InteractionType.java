// Stand-in for the OM SDK's user interaction types (the measurement service is not rebuilt here).
package com.iab.omid.library.audiomob.adsession.media;

public enum InteractionType {
    CLICK
}
