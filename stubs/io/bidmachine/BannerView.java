// Stand-in for BidMachine's BannerView.
package io.bidmachine;

public class BannerView extends BidMachineAd<BannerView, Object, Object, Object, Object, Object> {
}
