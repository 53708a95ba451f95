/*
 * JSON helpers: the form encoding of a request body, and all the strings a JSON object holds.
 */
package p.haeg.adnetwork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** The body URL-encoded (UTF-8), or "" for none. */
    public static String encode(JSONObject body) throws UnsupportedEncodingException, JSONException {
        return body == null ? "" : URLEncoder.encode(body.toString(), "UTF-8");
    }

    /** Every string value in the object and its nested objects and arrays. */
    public static Set<String> collectStrings(JSONObject object) {
        Set<String> strings = new HashSet<>();
        collect(object, strings);
        return strings;
    }

    private static void collect(Object value, Set<String> strings) {
        if (value instanceof String) {
            strings.add((String) value);
        } else if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                collect(((JSONObject) value).opt(keys.next()), strings);
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                collect(((JSONArray) value).opt(i), strings);
            }
        }
    }
}
