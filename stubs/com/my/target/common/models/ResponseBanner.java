// Stand-in for the banner of a myTarget ad response: its id, type ("html": MRAID markup in source, else a banner of
// texts), tracking link and texts, read from the response's JSON.
package com.my.target.common.models;

import org.json.JSONObject;

public class ResponseBanner {
    private final String id;
    private final String type;
    private final String source;
    private final String trackingLink;
    private final String title;
    private final String description;

    public ResponseBanner(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        source = json.optString("source", null);
        trackingLink = json.optString("trackingLink", null);
        title = json.optString("title", null);
        description = json.optString("description", null);
    }
}
