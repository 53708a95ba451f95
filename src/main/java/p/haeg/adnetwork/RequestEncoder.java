package p.haeg.adnetwork;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/** Encodes an object's fields as JSON (through Gson), leaving out the fields the strategy skips. */
public class RequestEncoder {

    public static JSONObject toJson(Object object, ExclusionStrategy exclusion) throws JSONException {
        return new JSONObject(new GsonBuilder().setExclusionStrategies(exclusion).create().toJson(object));
    }
}
