/*
 * What kind of creative an ad holds: its markup or payload type (JSON, VAST, MRAID, HTML, native) and,
 * for the plain kinds, whether it is a video, HTML or a normal ad.
 */
package p.haeg.adnetwork;

public enum AdType2 {
    UNKNOWN,
    NORMAL,
    VIDEO,
    HTML,
    INTERSTITIAL_AD_JSON,
    INTERSTITIAL_AD_JSON_2,
    INTERSTITIAL_VAST,
    REWARDED_AD_JSON,
    REWARDED_AD_JSON_2,
    REWARDED_AD_VAST,
    REWARDED_AD_MRAID,
    REWARDED_AD_HTML,
    REWARDED_INTERSTITIAL_AD_HTML,
    NATIVE_AD,
    NATIVE_BANNER_AD,
    NATIVE_VAST,
    UNIFIED_NATIVE_AD,
    UNIFIED_NATIVE_AD_WITH_VIDEO
}
