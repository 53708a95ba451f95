// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): when an impression counts.
package com.iab.omid.library.adjoeio.adsession;

public enum ImpressionType { BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE }
