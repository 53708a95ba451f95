package p.haeg.adnetwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts ad objects into JSON payloads.
 */
public interface AdJsonBuilder {
    JSONObject toJson(Object ad, AdDataSource wrapper);

    JSONObject toJson(Object ad) throws JSONException;
}
