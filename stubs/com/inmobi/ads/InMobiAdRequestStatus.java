// Stand-in for InMobi's request status.
package com.inmobi.ads;

/**
 * Holds only a message; InMobi's also carries a status code.
 */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
