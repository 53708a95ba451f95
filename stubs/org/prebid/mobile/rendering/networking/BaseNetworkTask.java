// Stand-in for Prebid's network task: it holds the response of the request it made.
package org.prebid.mobile.rendering.networking;

public class BaseNetworkTask {
    private final String responseString;

    public BaseNetworkTask(String responseString) {
        this.responseString = responseString;
    }
}
