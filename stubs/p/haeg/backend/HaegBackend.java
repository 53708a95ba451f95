// Stand-in for the ad-quality SDK's backend (its configuration CDN and its API), not rebuilt: plain HTTP on
// loopback. A GET is answered with the file at the request's path under the directory it was given (404 when
// there is none); a file "<path>.status" beside it gives the status code to answer with instead of 200. A POST
// body is decoded as the SDK sends it (gzip, then form-encoded JSON) and kept with its path; it is answered with
// the file at its path. The SDK finds it through the appharbr.server system property.
package p.haeg.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class HaegBackend implements AutoCloseable {
    /** Each request that it got: its method and path, a space, and for a POST its decoded JSON body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The directory it answers from. */
    public final Path files;
    private final HttpServer server;

    public HaegBackend(Path files) throws IOException {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the appharbr.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON bodies posted to this path, in order. */
    public List<JSONObject> posted(String path) throws JSONException {
        List<JSONObject> bodies = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith("POST " + path + " ")) bodies.add(new JSONObject(request.substring(("POST " + path + " ").length())));
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String entry = exchange.getRequestMethod() + " " + path;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream body = new GZIPInputStream(exchange.getRequestBody())) {
                entry += " " + URLDecoder.decode(new String(body.readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            }
        }
        requests.add(entry);
        Path file = files.resolve(path.substring(1)).normalize();
        Path status = file.resolveSibling(file.getFileName() + ".status");
        byte[] answer = file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        int code = Files.isRegularFile(status) ? Integer.parseInt(Files.readString(status).trim()) : answer != null ? 200 : 404;
        if (answer == null) answer = new byte[0];
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) exchange.getResponseBody().write(answer);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
