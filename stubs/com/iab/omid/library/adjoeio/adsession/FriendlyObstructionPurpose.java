// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): why a view lies over the measured ad.
package com.iab.omid.library.adjoeio.adsession;

public enum FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }
