package com.appharbr.sdk.engine;

/** Why an ad was blocked or reported; the id is what the SDK stores in an abnormal ad's triggers. */
public enum AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD(1),
    /** The creative loads from a domain of the block list ("domains"). */
    BLOCKED_DOMAIN(2),
    /** The creative leads to a landing page on a domain of the click block list ("clkDomains"). */
    BLOCKED_LANDING_PAGE(3);

    private final int id;

    AdBlockReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The reason with this id, or null. */
    public static AdBlockReason valueFrom(int id) {
        for (AdBlockReason reason : values()) {
            if (reason.id == id) return reason;
        }
        return null;
    }
}
