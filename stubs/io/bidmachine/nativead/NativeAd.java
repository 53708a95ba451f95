// Stand-in for BidMachine's native ad: whether it carries a video.
package io.bidmachine.nativead;

import io.bidmachine.BidMachineAd;

public class NativeAd extends BidMachineAd<NativeAd, Object, Object, Object, Object, Object> {
    private boolean video;

    public void setHasVideo(boolean video) {
        this.video = video;
    }

    public boolean hasVideo() {
        return video;
    }
}
