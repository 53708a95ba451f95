// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): a user interaction with a media ad.
package com.iab.omid.library.adjoeio.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
