/*
 * Pairs each ad configuration flag with a fixed integer code, from 900 to 902, available through
 * getValue.
 */
package p.haeg.adnetwork;

public enum AdConfigFlag {
    AUTOPLAY_SOUND(900),
    INTERSTITIAL_TIME_LIMIT(901),
    REWARDED_TIME_LIMIT(902);
    public final int value;

    AdConfigFlag(int value) {
        this.value = value;
    }

    public static AdConfigFlag[] getAll() {
        // Builds a new array on every call, in declaration order.
        return new AdConfigFlag[]{AUTOPLAY_SOUND, INTERSTITIAL_TIME_LIMIT, REWARDED_TIME_LIMIT};
    }

    public int getValue() {
        return value;
    }
}
