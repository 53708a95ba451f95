package com.appharbr.sdk.configuration.model.adnetworks;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * One search rule of the remote configuration, read with Gson: where to look in an ad object (key, path,
 * keys, reg) and how far (md, the search depth; ml and me, minimal lengths). "mmd" may give a depth per
 * mediation, by the mediation's lower-case name.
 */
public class RefGenericConfigAdNetworksDetails {
    public Integer md = 0;
    public Integer ml = 0;
    public Integer me = 0;
    public String key = "";
    public String[] keys = new String[0];
    public String reg = "";
    public String path = "";
    public String rcid = "";
    public Map<String, Integer> mmd;

    public Integer getMd() {
        return md;
    }

    public Integer getMl() {
        return ml;
    }

    public Integer getMe() {
        return me;
    }

    public String getKey() {
        return key;
    }

    public String[] getKeys() {
        return keys;
    }

    public String getReg() {
        return reg;
    }

    public String getPath() {
        return path;
    }

    public String getRawCidRawData() {
        return rcid;
    }

    /** The search depth when the ad came through this mediation: its own depth if configured, else md. */
    public Integer getActualMd(AdSdk mediation, AdFormat adFormat) {
        if (mmd != null && mediation != null && mmd.containsKey(mediation.getLowerCaseName())) {
            return mmd.get(mediation.getLowerCaseName());
        }
        return md;
    }

    @Override
    public String toString() {
        return "md=" + md + ", ml=" + ml + ", me=" + me + ", key=" + key + ", reg=" + reg + ", path=" + path;
    }
}
