// Stand-in for BidMachine's protobuf ad extension: its rendering configuration. Its bytes are a JSON encoding that
// parseFrom reads back.
package io.bidmachine.protobuf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.bidmachine.protobuf.rendering.Rendering;

public class AdExtension {
    private final Rendering renderingConfiguration;

    public AdExtension(Rendering renderingConfiguration) {
        this.renderingConfiguration = renderingConfiguration;
    }

    public Rendering getRenderingConfiguration() {
        return renderingConfiguration;
    }

    /**
     * Writes one JSON array per phase, each holding {name, source} objects, where a generated
     * protobuf message would write the binary protobuf wire format.
     */
    public byte[] toByteArray() {
        JSONArray phases = new JSONArray();
        try {
            for (Rendering.Phase phase : renderingConfiguration.getPhasesList()) {
                JSONArray ads = new JSONArray();
                for (Rendering.Ad ad : phase.getAdsList()) {
                    ads.put(new JSONObject().put("name", ad.getName()).put("source", ad.getSource()));
                }
                phases.put(ads);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return phases.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A missing name or source is read back as an empty string, because optString gives "" for a
     * missing key.
     */
    public static AdExtension parseFrom(byte[] data) throws InvalidProtocolBufferException {
        if (data == null) {
            throw new InvalidProtocolBufferException("no data");
        }
        try {
            JSONArray phases = new JSONArray(new String(data, StandardCharsets.UTF_8));
            List<Rendering.Phase> phaseList = new ArrayList<>();
            for (int i = 0; i < phases.length(); i++) {
                JSONArray ads = phases.getJSONArray(i);
                List<Rendering.Ad> adList = new ArrayList<>();
                for (int j = 0; j < ads.length(); j++) {
                    JSONObject ad = ads.getJSONObject(j);
                    adList.add(new Rendering.Ad(ad.optString("name"), ad.optString("source")));
                }
                phaseList.add(new Rendering.Phase(adList));
            }
            return new AdExtension(new Rendering(phaseList));
        } catch (JSONException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    /** The error of bytes that are no extension. */
    public static class InvalidProtocolBufferException extends Exception {
        public InvalidProtocolBufferException(String message) {
            super(message);
        }
    }
}
