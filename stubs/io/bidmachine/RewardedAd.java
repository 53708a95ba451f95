// Stand-in for BidMachine's RewardedAd.
package io.bidmachine;

public class RewardedAd extends BidMachineAd<RewardedAd, Object, Object, Object, Object, Object> {
}
