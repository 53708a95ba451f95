package com.appharbr.sdk.engine;

import java.util.HashSet;
import java.util.Set;

/** The state of an ad with the reasons it was blocked or reported for. */
public class AdResult {
    public AdStateResult adStateResult;
    public final Set<AdBlockReason> blockReasons = new HashSet<>();
    public final Set<AdBlockReason> reportReasons = new HashSet<>();

    public AdResult(AdStateResult adStateResult) {
        this.adStateResult = adStateResult;
    }

    public AdStateResult getAdStateResult() {
        return adStateResult;
    }

    /** Moves to the given state only when it is stronger than the current one. */
    public void changeAdStateIfNeeded(AdStateResult newState) {
        if (newState != null && newState.ordinal() > adStateResult.ordinal()) {
            adStateResult = newState;
        }
    }

    /** Takes in the other result's state and reasons; returns this result. */
    public AdResult merge(AdResult other) {
        if (other != null) {
            changeAdStateIfNeeded(other.adStateResult);
            blockReasons.addAll(other.blockReasons);
            reportReasons.addAll(other.reportReasons);
        }
        return this;
    }

    public void releaseResources() {
        blockReasons.clear();
        reportReasons.clear();
    }
}
