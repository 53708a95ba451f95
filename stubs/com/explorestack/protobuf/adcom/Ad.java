// Stand-in for BidMachine's protobuf (AdCOM) ad: it holds its extension.
package com.explorestack.protobuf.adcom;

import io.bidmachine.protobuf.AdExtension;

public class Ad {
    private final AdExtension extension;

    public Ad(AdExtension extension) {
        this.extension = extension;
    }
}
