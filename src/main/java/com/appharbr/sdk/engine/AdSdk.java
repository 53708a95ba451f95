package com.appharbr.sdk.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ad networks and mediations the SDK knows. The id is what the remote configuration uses in its
 * network lists; the lower-case name is the key of a network in the configuration's JSON objects.
 */
public enum AdSdk {
    NONE(0, "None"),
    ADMOB(1, "AdMob"),
    GAM(2, "Google Ad Manager"),
    MAX(3, "MAX"),
    APPLOVIN(4, "AppLovin"),
    IRONSOURCE(5, "ironSource"),
    LEVELPLAY(6, "LevelPlay"),
    UNITY(7, "Unity Ads"),
    FACEBOOK(8, "Meta Audience Network"),
    PANGLE(9, "Pangle"),
    MINTEGRAL(10, "Mintegral"),
    MYTARGET(11, "myTarget"),
    YANDEX(12, "Yandex"),
    VUNGLE(13, "Vungle"),
    INMOBI(14, "InMobi"),
    FYBER(15, "Fyber"),
    ADCOLONY(16, "AdColony"),
    BIGO_ADS(17, "Bigo Ads"),
    PREBID(18, "Prebid"),
    BID_MACHINE(19, "BidMachine"),
    MOLOCO(20, "Moloco"),
    CHARTBOOST(21, "Chartboost"),
    AMAZON(22, "Amazon"),
    NIMBUS(23, "Nimbus"),
    APPODEAL(24, "Appodeal"),
    XMEDIATOR(25, "XMediator"),
    GRAVITE(26, "Gravite"),
    ADMOST(27, "AdMost"),
    MESON(28, "Meson"),
    AUTOMATTIC(29, "Automattic"),
    CRITEO(30, "Criteo"),
    DT_EXCHANGE(31, "DT Exchange"),
    HYPRMX(32, "HyprMX"),
    INNERACTIVE(33, "Inneractive"),
    KIDOZ(34, "Kidoz"),
    LIFTOFF(35, "Liftoff"),
    MAIO(36, "maio"),
    SMAATO(37, "Smaato"),
    TAPJOY(38, "Tapjoy"),
    CUSTOM(99, "Custom");

    private final int id;
    private final String displayName;

    AdSdk(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return displayName;
    }

    public String getLowerCaseName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The network with this id, or NONE. */
    public static AdSdk valueFrom(int id) {
        for (AdSdk adSdk : values()) {
            if (adSdk.id == id) return adSdk;
        }
        return NONE;
    }

    /** The network named so (constant, lower-case or display name, any case), or NONE. */
    public static AdSdk valueFrom(String name) {
        if (name == null) return NONE;
        for (AdSdk adSdk : values()) {
            if (adSdk.name().equalsIgnoreCase(name) || adSdk.displayName.equalsIgnoreCase(name)) return adSdk;
        }
        return NONE;
    }

    /** The known networks of these ids, in their order; unknown ids are left out. */
    public static List<AdSdk> valueFrom(int[] ids) {
        List<AdSdk> adSdks = new ArrayList<>();
        for (int id : ids) {
            AdSdk adSdk = valueFrom(id);
            if (adSdk != NONE) adSdks.add(adSdk);
        }
        return adSdks;
    }
}
