// Stand-in for BidMachine's ad base: a load fills the ad with the auction result and the ad response (its markup,
// under the key "adm", and its protobuf ad) it was given.
package io.bidmachine;

import com.explorestack.protobuf.adcom.Ad;

import java.util.HashMap;
import java.util.Map;

import io.bidmachine.models.AuctionResult;

public abstract class BidMachineAd<SelfType, AdRequestType, AdObjectType, AdObjectParamsType, UnifiedAdRequestParamsType, AdListenerType> {
    private AuctionResult auctionResult;
    private final Map<String, Object> response = new HashMap<>();
    private Ad ad;

    /** Loads the ad from an auction won by the creative (its markup, or its protobuf ad when given). */
    public void load(AuctionResult auctionResult, String markup, Ad ad) {
        this.auctionResult = auctionResult;
        response.clear();
        if (markup != null) {
            response.put("adm", markup);
        }
        this.ad = ad;
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public boolean isLoaded() {
        return auctionResult != null;
    }

    public void destroy() {
        auctionResult = null;
        response.clear();
        ad = null;
    }
}
