/*
 * Yields an ad's JSON only through its data source; the one-argument form always returns null.
 */
package p.haeg.adnetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataExtractor implements AdJsonBuilder {


    @Override
    public JSONObject toJson(Object ad) throws JSONException {
       return null;
    }

    /**
     * Returns the data source's data when it is a JSONObject, otherwise null.
     */
    @Override
    public JSONObject toJson(Object ad, AdDataSource dataSource) {
        return dataSource.getData() instanceof  JSONObject ? (JSONObject)dataSource.getData() : null;
    }

}
