package p.haeg.adnetwork;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/** Encodes a network's ad object (Mintegral's campaign …) as JSON with Gson, leaving out the fields the strategy skips. */
public final class RequestEncoder {

    private RequestEncoder() {
    }

    public static JSONObject toJson(Object object, ExclusionStrategy exclusion) throws JSONException {
        return new JSONObject(new GsonBuilder().setExclusionStrategies(exclusion).create().toJson(object));
    }
}
