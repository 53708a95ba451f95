// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): where a media ad plays.
package com.iab.omid.library.adjoeio.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
