// Stand-in for the ad kit's ad server (an ad service, not rebuilt): plain HTTP with JSON on loopback. It registers the
// app ids that it was given, answers an ad request of a registered app from the creative file
// "<slot id>.<rewarded|interstitial>.json" in the directory that it was given (no such file: no fill), and keeps each
// request that it got. The kit finds it through the com.belrorix.adkit.endpoint system property.
package com.belrorix.adkit.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdKitBackend implements AutoCloseable {
    /** Each request that it got: its path, a space, its body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Path creatives;
    private final List<String> appIds;
    private final HttpServer server;

    public AdKitBackend(Path creatives, String... appIds) throws IOException {
        this.creatives = creatives;
        this.appIds = List.of(appIds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(body);
            if (path.equals("/register") && appIds.contains(request.optString("app_id"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer.put("token", token);
            } else if (path.equals("/ads") && tokens.contains(request.optString("token"))) {
                String format = request.getBoolean("rewarded") ? "rewarded" : "interstitial";
                Path creative = creatives.resolve(request.getString("slot_id") + "." + format + ".json");
                answer = Files.exists(creative) ? new JSONObject(Files.readString(creative)) : answer.put("ad_type", "NO_FILL");
                answer.put("id", UUID.randomUUID().toString());
            } else if (!path.equals("/track")) {
                status = path.equals("/register") ? 403 : path.equals("/ads") ? 401 : 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
