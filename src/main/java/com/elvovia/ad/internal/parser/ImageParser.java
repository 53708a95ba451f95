/*
 * Builds an ImageResource2 from an image object's "u", "w" and "h"; each is read with a get
 * method, so a missing one throws JSONException.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.ad.ImageResource2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImageParser {
    public static ImageResource2 parseImageResource(JSONObject js) throws JSONException {
        String url = js.getString("u");
        int width = js.getInt("w");
        int height = js.getInt("h");
        return new ImageResource2(url, width, height);
    }
}
