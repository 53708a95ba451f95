package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdBlockReason;

import org.json.JSONException;
import org.json.JSONObject;

/** One detection in an ad: the value (a URL) a rule matched, what the rule asks for and why. */
public class AdCallbackPayload {
    public final String value;
    public final Decision action;
    public final AdBlockReason reason;

    public AdCallbackPayload(String value, Decision action, AdBlockReason reason) {
        this.value = value;
        this.action = action;
        this.reason = reason;
    }

    public String getValue() {
        return value;
    }

    public Decision getAction() {
        return action;
    }

    public AdBlockReason getReason() {
        return reason;
    }

    /** The detection as a report carries it. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
            json.put("action", action.name());
            if (reason != null) json.put("reason", reason.getId());
        } catch (JSONException e) {
            Logger2.log(e);
        }
        return json;
    }
}
