// Stand-in for Prebid's RewardedEventHandler: the primary ad server's side of a Prebid ad unit.
package org.prebid.mobile.rendering.bidding.interfaces;

public interface RewardedEventHandler {
}
