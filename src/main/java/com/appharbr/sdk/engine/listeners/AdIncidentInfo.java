/*
 * Holds the block and report reasons, fixed at construction, and a shouldLoadNewAd flag that stays
 * writable. View, format, unit id, network and creative id are filled in through setters and stay
 * null until set. The reason arrays are stored and returned as the same objects, so a change made
 * to an array by whoever holds it shows in every later getter call.
 */
package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

/** What the publisher is told about one blocked or reported ad. */
public class AdIncidentInfo {
    private final AdBlockReason[] blockReasons;
    private final AdBlockReason[] reportReasons;
    /**
     * Not final, unlike the reason arrays: setShouldLoadNewAd can change it after construction.
     */
    private boolean shouldLoadNewAd;
    /**
     * Typed Object, so a reader must cast it to whatever was set.
     */
    private Object view;
    private AdFormat adFormat;
    private String unitId;
    private AdSdk adNetwork;
    private String creativeId;

    public AdIncidentInfo(AdBlockReason[] blockReasons, AdBlockReason[] reportReasons, boolean shouldLoadNewAd) {
        this.blockReasons = blockReasons;
        this.reportReasons = reportReasons;
        this.shouldLoadNewAd = shouldLoadNewAd;
    }

    public AdBlockReason[] getBlockReasons() {
        return blockReasons;
    }

    public AdBlockReason[] getReportReasons() {
        return reportReasons;
    }

    public boolean shouldLoadNewAd() {
        return shouldLoadNewAd;
    }

    public void setShouldLoadNewAd(boolean shouldLoadNewAd) {
        this.shouldLoadNewAd = shouldLoadNewAd;
    }

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AdSdk getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(AdSdk adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }
}
