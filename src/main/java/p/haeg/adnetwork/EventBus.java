/*
 * The SDK's queue of requests to its backend. Posted requests wait until startThread starts the sender,
 * which sends them one by one; send runs one request at once, on the calling thread. A request body is
 * form-encoded JSON, gzipped. A failed request that allows it is sent again after the delays of
 * AdConstants.RETRY_DELAYS_MS, then its callback hears the error.
 *
 * The system property "appharbr.server" (for example http://127.0.0.1:8080) sends every request to that
 * server instead of the host its URL names, keeping the path.
 */
package p.haeg.adnetwork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class EventBus {
    public static final String SERVER_PROPERTY = "appharbr.server";
    private static volatile EventBus instance;

    public final LinkedBlockingQueue<RequestBase<?>> queue = new LinkedBlockingQueue<>();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public volatile Thread sender;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(RequestBase<?> request) {
        queue.add(request);
    }

    /** Posts the request after the delay. */
    public void schedule(RequestBase<?> request, long delay, TimeUnit unit, boolean isCoroutine) {
        scheduler.schedule(() -> post(request), delay, unit);
    }

    /** Starts sending the posted requests, once. */
    public synchronized void startThread() {
        if (sender != null) return;
        sender = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    send(queue.take());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    Logger2.log(e);
                }
            }
        }, "AppHarbr-EventBus");
        sender.setDaemon(true);
        sender.start();
    }

    /** Sends the request now and tells its callback the result. */
    public <T> void send(RequestBase<T> request) {
        AdRequest<T> adRequest = request.buildRequest();
        String url = resolveUrl(adRequest.getUrl());
        ResultCallback<T> callback = adRequest.getCallback();
        int code = 0;
        String message;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AdConstants.DEFAULT_TIMEOUT_MS);
            connection.setReadTimeout(AdConstants.LONG_TIMEOUT_MS);
            connection.setRequestMethod(adRequest.getMethod().name());
            if (adRequest.getMethod() == HttpMethod2.POST) {
                for (Map.Entry<String, String> header : adRequest.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.setDoOutput(true);
                try (OutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                    out.write(adRequest.getBodyEncoded().getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            message = stream == null ? "" : readAll(stream);
            ApiResponse<T> response = new ApiResponse<>(code, message, request.getResponseClass(), callback);
            if (response.isSuccessful()) {
                if (callback != null) callback.onResult(response.getBody(), url, response.getData());
                return;
            }
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
        }
        if (request.isRetryable() && adRequest.isShouldRetry() && request.retryCount < AdConstants.RETRY_DELAYS_MS.length) {
            long delay = AdConstants.RETRY_DELAYS_MS[request.retryCount++];
            scheduler.schedule(() -> send(request), delay, TimeUnit.MILLISECONDS);
        } else if (callback != null) {
            callback.onError(url, code, message);
        }
    }

    /** The URL on the server that the setting names, if it names one. */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) return url;
        URI uri = URI.create(url);
        return server.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }

    private static String readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
