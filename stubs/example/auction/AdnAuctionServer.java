// Stand-in for the io.adn ad network's hosts (auction.example, events.example; the ad backend is not rebuilt here):
// one plain HTTP server on loopback. POST /rtb/bid reads the SDK's bid request and answers with a bid built from the
// creative file given for the requested placement; POST /sdk takes diagnostic event batches; /files/<name> serves the
// creatives' media; any other GET is a tracking beacon. It keeps what it received for whoever started it.
package example.auction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class AdnAuctionServer implements AutoCloseable {
    /** What the creative files write where the server's own address belongs. */
    public static final String SERVER = "${SERVER}";

    private final Path dir;
    private final Properties bids = new Properties();
    private final HttpServer server;
    /** The bid requests, the diagnostic events and their batch sizes, and the beacons (path and query) received. */
    public final List<JSONObject> bidRequests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<Integer> eventBatchSizes = new CopyOnWriteArrayList<>();
    public final List<String> beacons = new CopyOnWriteArrayList<>();

    /**
     * Serves the creatives of [dir]; its bids.properties says, for each placement (interstitial, rewarded, native),
     * "creative-file price [bid-config.json]".
     */
    public AdnAuctionServer(Path dir, int port) throws IOException {
        this.dir = dir;
        try (var in = Files.newInputStream(dir.resolve("bids.properties"))) {
            bids.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/rtb/bid")) {
                bid(exchange);
            } else if (method.equals("POST") && path.equals("/sdk")) {
                JSONArray batch = new JSONArray(body(exchange));
                for (int i = 0; i < batch.length(); i++) events.add(batch.getJSONObject(i));
                eventBatchSizes.add(batch.length());
                send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                Path file = dir.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, contentType(file), withServer(Files.readAllBytes(file)));
                }
            } else if (method.equals("GET")) {
                String query = exchange.getRequestURI().getRawQuery();
                beacons.add(query == null ? path : path + "?" + query);
                send(exchange, 200, "image/gif", new byte[0]);
            } else {
                send(exchange, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException | JSONException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads an OpenRTB-like request: one impression asking for a native or a video (rewarded when rwdd is 1) ad. */
    private void bid(HttpExchange exchange) throws IOException, JSONException {
        JSONObject request = new JSONObject(body(exchange));
        bidRequests.add(request);
        JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
        String placement = !imp.isNull("native") ? "native" : imp.optInt("rwdd") == 1 ? "rewarded" : "interstitial";
        // The bid token travels as the user's signal: base64 JSON
        String token = request.getJSONObject("user").getJSONArray("data").getJSONObject(0).getString("signal");
        new JSONObject(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));

        String line = bids.getProperty(placement);
        if (line == null) {
            send(exchange, 204, "application/json", new byte[0]);
            return;
        }
        String[] parts = line.trim().split("\\s+");
        JSONObject bid = parts.length > 2 ? new JSONObject(new String(withServer(Files.readAllBytes(dir.resolve(parts[2]))), StandardCharsets.UTF_8)) : new JSONObject();
        bid.put("adm", new String(withServer(Files.readAllBytes(dir.resolve(parts[0]))), StandardCharsets.UTF_8))
                .put("price", Double.parseDouble(parts[1]))
                .put("id", request.getString("id"))
                .put("bi", UUID.randomUUID().toString())
                .put("crid", parts[0])
                .put("cid", placement);
        JSONObject response = new JSONObject().put("seatbid", new JSONArray().put(
                new JSONObject().put("bid", new JSONArray().put(new JSONObject().put("adm", bid.toString())))));
        send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] withServer(byte[] content) {
        if (!new String(content, StandardCharsets.ISO_8859_1).contains(SERVER)) return content;
        return new String(content, StandardCharsets.UTF_8).replace(SERVER, url()).getBytes(StandardCharsets.UTF_8);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".xml")) return "application/xml";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
