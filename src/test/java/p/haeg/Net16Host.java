/*
 * Starts the shared backend and, before returning it, rewrites its Android SDK config with the
 * net16 rules. The stored config is a URL-encoded JSON string under the key json. It is decoded,
 * merged and encoded back in the same shape.
 */
package p.haeg;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import p.haeg.backend.HaegBackend;

/**
 * The host's part for the other networks' jobs: the backend stand-in whose SDK configuration also carries these
 * networks' rules (src/test/resources/haeg/net16/sdk_config.json), and the creatives their stand-ins serve.
 */
public final class Net16Host {
    private Net16Host() {
    }

    public static HaegBackend startBackend() throws Exception {
        HaegBackend backend = HaegHost.startBackend();
        Path file = backend.files.resolve("api/sdk_config/android");
        // The file is a JSON object whose json field holds the URL-encoded config, so two parses
        // and a decode are needed to reach it.
        JSONObject config = new JSONObject(URLDecoder.decode(new JSONObject(Files.readString(file)).getString("json"), "UTF-8"));
        JSONObject extra = new JSONObject(read("sdk_config.json"));
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Top-level arrays in the extra config are appended. The config must already have an
            // array under the same key, or getJSONArray throws.
            JSONArray list = extra.optJSONArray(key);
            if (list != null) {
                // Example: config {"a":[1]} with extra {"a":[2]} becomes {"a":[1,2]}. Entries are
                // not matched up, so duplicates stay.
                for (int i = 0; i < list.length(); i++) config.getJSONArray(key).put(list.get(i));
                continue;
            }
            // Any other value must be an object, or getJSONObject throws. A missing object is
            // created first.
            JSONObject into = config.optJSONObject(key), from = extra.getJSONObject(key);
            if (into == null) config.put(key, into = new JSONObject());
            // This merge goes one level deep: each name in the extra object replaces the config's
            // value whole, and nested objects are not merged.
            for (Iterator<String> names = from.keys(); names.hasNext(); ) {
                String name = names.next();
                into.put(name, from.get(name));
            }
        }
        // The merged config is written back before the backend is returned, so the SDK reads these
        // rules from the first fetch.
        Files.writeString(file, new JSONObject().put("json", URLEncoder.encode(config.toString(), "UTF-8")).toString());
        return backend;
    }

    /** A file of src/test/resources/haeg/net16. */
    public static String read(String name) throws Exception {
        try (InputStream in = Net16Host.class.getResourceAsStream("/haeg/net16/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
