/*
 * Parses one fullscreen element from JSON: a placement code, a progress bar style of four ratios,
 * and an element object with an optional text style and an optional image. The placement is
 * matched by candidate ordinal, while the object type is matched by raw value. An unknown code in
 * either throws ParseException2, and @SneakyThrows lets it escape undeclared, like the
 * JSONException raised for missing keys.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.EnumConverter;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.ImageResource2;
import com.elvovia.ad.internal.ad.fullscreen.ElementObject;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenElement;
import com.elvovia.ad.internal.ad.fullscreen.ProgressConfig;
import com.elvovia.ad.internal.ad.fullscreen.TextStyle2;
import com.elvovia.ad.internal.exception.ParseException2;

import lombok.SneakyThrows;

import org.json.JSONObject;

public abstract class FullscreenElementParser {
    @SneakyThrows
    public static FullscreenElement parseFullscreenElement(JSONObject f) {
        int typej = f.getInt("p");
        int placement = 0;
        for (int s : EnumConverter.values(10)) {
            if (EnumConverter.ordinal(s) == typej) {
                placement = s;
                break;
            }
        }
        if (placement == 0) {
            throw new ParseException2(
                    ErrorCode.ENUM_UNKNOWN_ELEMENT_POSITION, typej);
        }

        JSONObject s = f.getJSONObject("s");
        // All four ratios are required doubles, passed on without range checks; the pr and lr keys
        // feed the height ratios.
        double playWidthRatio = s.getDouble("pw");
        double playHeightRatio = s.getDouble("pr");
        double leftWidthRatio = s.getDouble("lw");
        double leftHeightRatio = s.getDouble("lr");
        ProgressConfig progressBarStyle = new ProgressConfig(playWidthRatio, playHeightRatio, leftWidthRatio, leftHeightRatio);

        JSONObject e = f.getJSONObject("o");
        int otypej = e.getInt("t");
        int objectType = 0;
        for (int os : EnumConverter.values(2)) {
            if (os == otypej) {
                objectType = os;
                break;
            }
        }
        if (objectType == 0) {
            throw new ParseException2(
                    ErrorCode.ENUM_UNKNOWN_ELEMENT_OBJECT_TYPE, otypej);
        }
        // tx and iu are read regardless of the object type, so either, both or neither may be
        // present, and a missing one stays null.
        TextStyle2 textStyle = null;
        if (e.has("tx")) {
            JSONObject tx = e.getJSONObject("tx");
            String backgroundColor = tx.getString("bg");
            String text = tx.getString("t");
            String textColor = tx.getString("tc");
            textStyle = new TextStyle2(backgroundColor, text, textColor);
        }
        ImageResource2 imageResource = null;
        if (e.has("iu")) {
            JSONObject iu = e.getJSONObject("iu");
            imageResource = ImageParser.parseImageResource(iu);
        }
        ElementObject elementObject = new ElementObject(objectType, textStyle, imageResource);

        return new FullscreenElement(placement, progressBarStyle, elementObject);
    }
}
