// Stand-in for BidMachine's InterstitialAd.
package io.bidmachine;

public class InterstitialAd extends BidMachineAd<InterstitialAd, Object, Object, Object, Object, Object> {
}
