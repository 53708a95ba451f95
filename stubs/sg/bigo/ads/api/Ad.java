// Stand-in for Bigo Ads' ad base: a load fills the ad with the ad response (its markup under "adm" and the creative
// id) it was given.
package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

public abstract class Ad {
    private final Map<String, String> response = new HashMap<>();
    private String creativeId;

    /** Loads the ad from the given markup; the subclass tells its listener. */
    public void load(String creativeId, String adm) {
        this.creativeId = creativeId;
        response.clear();
        if (adm != null) {
            response.put("adm", adm);
        }
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isExpired() {
        return response.isEmpty();
    }

    public void destroy() {
        response.clear();
    }
}
