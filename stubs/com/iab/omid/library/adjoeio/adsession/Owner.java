// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): who reports the events of a session.
package com.iab.omid.library.adjoeio.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
