// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): the kind of creative a session measures.
package com.iab.omid.library.adjoeio.adsession;

public enum CreativeType { HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
