/*
 * Builds a CustomLayout from its JSON form: parseCustomLayout reads the canvas size, a list of
 * positioned layout objects and a list of click areas. It calls parseTriggerCondition for each
 * object or area that has a cn condition. Each layout object's integer type selects which single
 * content slot of LayoutElement is filled, and the remaining slots are passed as null. Codes are
 * matched against EnumConverter candidates, some by raw value and some by ordinal, and an
 * unmatched code throws ParseException2. The first bad entry aborts the whole parse, with no
 * partial layout returned.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.EnumConverter;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.ImageResource2;
import com.elvovia.ad.internal.ad.custom_layout.ClickArea;
import com.elvovia.ad.internal.ad.custom_layout.ColorScheme;
import com.elvovia.ad.internal.ad.custom_layout.ContainerContent;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.ImagePair;
import com.elvovia.ad.internal.ad.custom_layout.LayoutElement;
import com.elvovia.ad.internal.ad.custom_layout.LayoutObject;
import com.elvovia.ad.internal.ad.custom_layout.ListContent;
import com.elvovia.ad.internal.ad.custom_layout.TextContent;
import com.elvovia.ad.internal.ad.custom_layout.TimeRange;
import com.elvovia.ad.internal.ad.custom_layout.TriggerCondition;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.exception.AdResponseException;
import com.elvovia.ad.internal.exception.ParseException2;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CustomLayoutParser {

    @SneakyThrows
    public static TriggerCondition parseTriggerCondition(JSONObject js) {
        // Used when tr is absent; a present tr replaces it entirely.
        TimeRange t = new TimeRange(1, null, null);
        if (js.has("tr")) {
            JSONObject tr = js.getJSONObject("tr");
            int tt = tr.getInt("t");
            int timeRangeType = 0;
            for (int s : EnumConverter.values(5)) {
                // Time range types are matched by raw candidate value, whereas sn and ps below
                // match on ordinal. For example, tr.t of 2 needs a candidate equal to 2, but sn of
                // 2 needs a candidate whose ordinal is 2.
                if (s == tt) {
                    timeRangeType = s;
                    break;
                }
            }
            if (timeRangeType == 0) {
                throw new ParseException2(
                        ErrorCode.ENUM_UNKNOWN_TIME_RANGE_TYPE, tt);
            }
            // s and e are independent and either may be null; nothing checks that start comes
            // before end.
            Integer start = null;
            if (tr.has("s")) {
                start = tr.getInt("s");
            }
            Integer end = null;
            if (tr.has("e")) {
                end = tr.getInt("e");
            }
            t = new TimeRange(timeRangeType, start, end);
        }

        // default is 1.
        int i = 1;
        if (js.has("sn")) {
            int is = js.getInt("sn");
            // Cleared to 0 so that an unmatched sn is detected instead of falling back to the
            // default 1.
            i = 0;
            for (int s : EnumConverter.values(3)) {
                if (EnumConverter.ordinal(s) == is) {
                    i = s;
                    break;
                }
            }
            if (i == 0) {
                throw new ParseException2(
                        ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_SOUND_CONDITION, is);
            }
        }

        // default is 1.
        int p = 1;
        if (js.has("ps")) {
            int ip = js.getInt("ps");
            // Same reset as for sn, so an unknown ps code throws rather than keeping 1.
            p = 0;
            for (int s : EnumConverter.values(3)) {
                if (EnumConverter.ordinal(s) == ip) {
                    p = s;
                    break;
                }
            }
            if (p == 0) {
                throw new ParseException2(
                        ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_PLAYBACK_CONDITION, ip);
            }
        }

        return new TriggerCondition(t, i, p);
    }

    /**
     * Requires w, h, the ls object array and the cs click-area array, even when the arrays are
     * empty. Objects and click areas keep their JSON order in the resulting lists; no sorting by z
     * is done here.
     */
    @SneakyThrows
    public static CustomLayout parseCustomLayout(JSONObject js) {
        int lw = js.getInt("w");
        int lh = js.getInt("h");

        JSONArray cs = js.getJSONArray("ls");
        final List<LayoutObject> objects = new ArrayList<>();
        for (int i = 0; i < cs.length(); ++i) {
            final JSONObject obj = cs.getJSONObject(i);
            // The outer entry carries the geometry and condition, while its nested o object
            // carries the typed content; o also holds its type code under its own key o.
            final JSONObject o = obj.getJSONObject("o");
            // type
            int ot = o.getInt("o");
            int type = 0;
            for (int s : EnumConverter.values(9)) {
                // The type code is matched by raw value, but the switch below branches on that
                // candidate's ordinal, and LayoutElement receives ordinal plus one. For example,
                // ordinal 0 gives 1 with text content, and ordinal 8 gives 9 with no content.
                if (s == ot) {
                    type = s;
                    break;
                }
            }
            if (type == 0) {
                throw new ParseException2(
                        ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_OBJECT_TYPE, ot);
            }
            final LayoutElement element;
            switch (EnumConverter.ordinal(type)) {
                case 0: {
                    JSONObject t_json = o.getJSONObject("t");
                    final String text = t_json.getString("t");
                    final String textColor = t_json.getString("c");
                    final String backgroundColor = t_json.getString("bg");
                    // 0 stands for no gravity when g is absent; a present g must match a candidate
                    // by raw value or parsing stops.
                    int gt = 0;
                    if (t_json.has("g")) {
                        int gti = t_json.getInt("g");
                        for (int s : EnumConverter.values(3)) {
                            if (s == gti) {
                                gt = s;
                                break;
                            }
                        }
                        if (gt == 0) {
                            throw new ParseException2(
                                    ErrorCode.ENUM_UNKNOWN_TEXT_GRAVITY, gti);
                        }
                    }
                    // Nullable boxes separate an absent style field, passed as null, from an
                    // explicit false or 0.
                    Boolean fontBold = null;
                    if (t_json.has("f")) {
                        fontBold = t_json.getBoolean("f");
                    }
                    Boolean bgBold = null;
                    if (t_json.has("bf")) {
                        bgBold = t_json.getBoolean("bf");
                    }
                    Integer fontSize = null;
                    if (t_json.has("s")) {
                        fontSize = t_json.getInt("s");
                    }
                    TextContent textContent =
                            new TextContent(text, textColor, backgroundColor, gt, fontBold, bgBold, fontSize);
                    element = new LayoutElement(1, textContent, null, null, null, null, null, null);
                }
                break;
                case 1: {
                    JSONObject i_json = o.getJSONObject("i");
                    // Image parsing and its failures are delegated to ImageParser.
                    ImageResource2 image = ImageParser.parseImageResource(i_json);
                    element = new LayoutElement(2, null, image, null, null, null, null, null);
                }
                break;
                case 2: {
                    // The m object must be present or getJSONObject throws; this case passes no
                    // content into the element.
                    JSONObject m_json = o.getJSONObject("m");
                    element = new LayoutElement(3, null, null, null, null, null, null, null);
                }
                break;
                case 3: {
                    JSONObject h_json = o.getJSONObject("h");
                    FormatConfig holderConfig;
                    int hw = h_json.getInt("w");
                    int hh = h_json.getInt("h");
                    // Stays null when r is absent, which is distinct from the empty list produced
                    // by an empty r array.
                    ArrayList<ImageResource2> ris = null;
                    if (h_json.has("r")) {
                        JSONArray ris_json = h_json.getJSONArray("r");
                        ris = new ArrayList<>();
                        for (int l = 0; l < ris_json.length(); ++l) {
                            ris.add(ImageParser.parseImageResource(ris_json.getJSONObject(l)));
                        }
                    }
                    String channelId = h_json.getString("s");
                    // The channel id comes from the required s key.
                    holderConfig = new FormatConfig(hw, ris, channelId);
                    element = new LayoutElement(4, null, null, holderConfig, null, null, null, null);
                }
                break;
                case 4: {
                    JSONObject a_json = o.getJSONObject("a");
                    // rep
                    boolean r = a_json.getBoolean("r");
                    ArrayList<ImageResource2> animationImages = new ArrayList<>();
                    // Unlike the holder resources, is is required here, and the images keep their
                    // array order. ms gives the duration as an int with no range check.
                    JSONArray is_json = a_json.getJSONArray("is");
                    for (int k = 0; k < is_json.length(); ++k) {
                        ImageResource2 image = ImageParser.parseImageResource(is_json.getJSONObject(k));
                        animationImages.add(image);
                    }
                    int durationInMS = a_json.getInt("ms");
                    ListContent listContent = new ListContent(r, animationImages, durationInMS);
                    element = new LayoutElement(5, null, null, null, listContent, null, null, null);
                }
                break;
                case 5: {
                    JSONObject e_json = o.getJSONObject("p");
                    JSONObject ri0_json = e_json.getJSONObject("f");
                    ImageResource2 ri0 = ImageParser.parseImageResource(ri0_json);
                    JSONObject ri1_json = e_json.getJSONObject("b");
                    ImageResource2 ri1 = ImageParser.parseImageResource(ri1_json);
                    ImagePair imagePair = new ImagePair(ri0, ri1);
                    element = new LayoutElement(6, null, null, null, null, imagePair, null, null);
                }
                break;
                case 7: {
                    JSONObject cs_json = o.getJSONObject("cs");
                    JSONArray is_json = cs_json.getJSONArray("is");
                    ArrayList<ImageResource2> contentImages;
                    if (is_json == null) {
                        contentImages = new ArrayList<>();
                    } else {
                        contentImages = new ArrayList<>();
                        for (int k = 0; k < is_json.length(); ++k) {
                            ImageResource2 image = ImageParser.parseImageResource(is_json.getJSONObject(k));
                            contentImages.add(image);
                        }
                    }
                    // bg is optional and stays null when absent.
                    String style = null;
                    if (cs_json.has("bg")) {
                        style = cs_json.getString("bg");
                    }
                    ContainerContent containerContent = new ContainerContent(contentImages, style);
                    element = new LayoutElement(8, null, null, null, null, null, null, containerContent);
                }
                break;
                case 8: {
                    // This type carries no payload, so only its geometry and condition describe
                    // it.
                    element = new LayoutElement(9, null, null, null, null, null, null, null);
                }
                break;
                case 6: {
                    JSONObject c_json = o.getJSONObject("c");
                    String featureColor = c_json.getString("cc");
                    String accentColor = c_json.getString("pc");
                    String backgroundColor = c_json.getString("bc");
                    String textColor = c_json.getString("fc");
                    // The constructor takes background before accent, so the argument order
                    // differs from the order the keys are read in; keep the two aligned when
                    // editing.
                    ColorScheme colorScheme = new ColorScheme(featureColor, backgroundColor, accentColor, textColor);
                    element = new LayoutElement(7, null, null, null, null, null, colorScheme, null);
                }
                break;
                // Reached when the matched candidate's ordinal falls outside 0 to 8. It raises
                // AdResponseException rather than ParseException2, and the exception carries no
                // value.
                default: {
                    throw new AdResponseException(
                            ErrorCode.AD_RESPONSE_PARSER_UNKNOWN_CUSTOM_LAYOUT_OBJECT_TYPE, null);
                }
            }

            // The geometry keys are all required ints, with no range checks.
            int ox = obj.getInt("x");
            int oy = obj.getInt("y");
            int oz = obj.getInt("z");
            int ow = obj.getInt("w");
            int oh = obj.getInt("h");
            TriggerCondition conditionJs = null;
            if (obj.has("cn")) {
                conditionJs = parseTriggerCondition(obj.getJSONObject("cn"));
            }
            // 0 means no obstruction type when ob is absent. A present ob is matched by ordinal;
            // for example, ob of 1 needs the candidate with ordinal 1.
            int fs = 0;
            if (obj.has("ob")) {
                int fsi = obj.getInt("ob");
                for (int s : EnumConverter.values(4)) {
                    if (EnumConverter.ordinal(s) == fsi) {
                        fs = s;
                        break;
                    }
                }
                if (fs == 0) {
                    throw new ParseException2(ErrorCode.ENUM_UNKNOWN_FRIENDLY_OBSTRUCTION_TYPE, fsi);
                }
            }
            final LayoutObject layoutObject = new LayoutObject(element, ox, oy, oz, ow, oh, conditionJs, fs);
            objects.add(layoutObject);
        }

        // The click-area array is read only after every layout object has parsed, so an error in
        // an object is reported before click areas are examined.
        JSONArray clickAreasJs = js.getJSONArray("cs");
        final List<ClickArea> clickAreas = new ArrayList<>();
        for (int i = 0; i < clickAreasJs.length(); ++i) {
            final JSONObject clickAreaJs = clickAreasJs.getJSONObject(i);
            // clickArea type
            int cti = clickAreaJs.getInt("t");
            int ct = 0;
            for (int s : EnumConverter.values(9)) {
                // Click types are matched by ordinal, unlike the object type above, which is
                // matched by raw value.
                if (EnumConverter.ordinal(s) == cti) {
                    ct = s;
                    break;
                }
            }
            if (ct == 0) {
                throw new ParseException2(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_CLICK_TYPE, cti);
            }
            int x = clickAreaJs.getInt("x");
            int y = clickAreaJs.getInt("y");
            int z = clickAreaJs.getInt("z");
            int w = clickAreaJs.getInt("w");
            int h = clickAreaJs.getInt("h");
            TriggerCondition c = null;
            if (clickAreaJs.has("cn")) {
                c = parseTriggerCondition(clickAreaJs.getJSONObject("cn"));
            }
            // url is optional and stays null when absent.
            String url = null;
            if (clickAreaJs.has("url")) {
                url = clickAreaJs.getString("url");
            }
            final ClickArea clickArea = new ClickArea(ct, x, y, z, w, h, c, url);
            clickAreas.add(clickArea);
        }

        // The canvas w and h read at the start are separate from each object's and click area's
        // own w and h.
        return new CustomLayout(lw, lh, objects, clickAreas);
    }

}
