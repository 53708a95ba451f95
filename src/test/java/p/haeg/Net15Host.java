package p.haeg;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;

import p.haeg.backend.HaegBackend;

/**
 * The host's part for the AppLovin/MAX, ironSource/LevelPlay and Unity jobs: the backend stand-in whose SDK
 * configuration also carries these networks' rules (src/test/resources/haeg/net15/sdk_config.json), and the ads
 * their stand-in networks serve (src/test/resources/haeg/net15).
 */
public final class Net15Host {
    private Net15Host() {
    }

    public static HaegBackend startBackend() throws Exception {
        HaegBackend backend = HaegHost.startBackend();
        Path file = backend.files.resolve("api/sdk_config/android");
        JSONObject config = new JSONObject(URLDecoder.decode(new JSONObject(Files.readString(file)).getString("json"), "UTF-8"));
        merge(config, new JSONObject(read("sdk_config.json")));
        Files.writeString(file, new JSONObject().put("json", URLEncoder.encode(config.toString(), "UTF-8")).toString());
        return backend;
    }

    /** A file of src/test/resources/haeg/net15. */
    public static String read(String name) throws Exception {
        try (InputStream in = Net15Host.class.getResourceAsStream("/haeg/net15/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates the ad activity that the host activity was asked to start, shows it a moment, then closes it. */
    @SuppressWarnings("unchecked")
    public static Activity showAndClose(Activity host) throws Exception {
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        if (intent == null) return null;
        ActivityController<Activity> shown = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        HaegHost.waitFor(() -> false, 1500);
        shown.pause().stop().destroy();
        HaegHost.waitFor(() -> false, 500);
        return shown.get();
    }

    /** Objects are merged key by key; the "adapters" lists by ad format (their adapter names joined). */
    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && into.optJSONObject(key) != null) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else if (value instanceof JSONArray && into.optJSONArray(key) != null) {
                JSONArray target = into.getJSONArray(key);
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    JSONObject entry = ((JSONArray) value).getJSONObject(i);
                    JSONObject same = null;
                    for (int j = 0; j < target.length(); j++) {
                        if (target.getJSONObject(j).optInt("adf") == entry.optInt("adf")) same = target.getJSONObject(j);
                    }
                    if (same != null) merge(same, entry);
                    else target.put(entry);
                }
            } else {
                into.put(key, value);
            }
        }
    }
}
