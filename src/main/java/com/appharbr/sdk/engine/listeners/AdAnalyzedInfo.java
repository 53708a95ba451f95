/*
 * Carries one analysis result, fixed at construction. The view, format, unit id and network are
 * filled in afterwards through setters and stay null until then.
 */
package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult;

/** What the publisher is told about the analysis of one loaded ad. */
public class AdAnalyzedInfo {
    private final AHAdAnalyzedResult result;
    /**
     * Typed Object, so a reader must cast it to whatever ad view or ad object was set.
     */
    private Object view;
    private AdFormat adFormat;
    private String unitId;
    private AdSdk adNetwork;

    public AdAnalyzedInfo(AHAdAnalyzedResult result) {
        this.result = result;
    }

    public AHAdAnalyzedResult getResult() {
        return result;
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
}
