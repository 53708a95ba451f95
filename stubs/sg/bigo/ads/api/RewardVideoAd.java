// Stand-in for Bigo Ads' RewardVideoAd: it keeps the ad response (its VAST under "adm") in its own field, where the
// data rule looks.
package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends Ad {
    private final Map<String, String> response = new HashMap<>();

    @Override
    public void load(String creativeId, String adm) {
        super.load(creativeId, adm);
        response.clear();
        if (adm != null) {
            response.put("adm", adm);
        }
    }
}
