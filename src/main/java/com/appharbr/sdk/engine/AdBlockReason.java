package com.appharbr.sdk.engine;

/** Why an ad was blocked or reported; the id is what the SDK stores in an abnormal ad's triggers. */
public enum AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD(1);

    private final int id;

    AdBlockReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
