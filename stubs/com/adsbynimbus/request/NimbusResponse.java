// Stand-in for Nimbus' auction response: the winning bid's markup, type and creative id.
package com.adsbynimbus.request;

public class NimbusResponse {
    private final String markup;
    private final String type;
    private final String crid;

    public NimbusResponse(String markup, String type, String crid) {
        this.markup = markup;
        this.type = type;
        this.crid = crid;
    }

    public String markup() {
        return markup;
    }

    public String type() {
        return type;
    }

    public String crid() {
        return crid;
    }
}
