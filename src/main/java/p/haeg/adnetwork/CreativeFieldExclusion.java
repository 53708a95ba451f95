/*
 * Gson exclusion strategy that skips every jumpResult field and every creativeId field after the
 * first one this instance is asked about.
 */
package p.haeg.adnetwork;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class CreativeFieldExclusion implements ExclusionStrategy {
    /**
     * Never reset, so the count runs across every use of this instance.
     */
    public int creativeIdCount = 0;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (f.getName().equals("creativeId")) {
            creativeIdCount++;
            return creativeIdCount > 1; // skip every occurrence after the first
        }
        // Skip "jumpResult" field
        return f.getName().equals("jumpResult");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
