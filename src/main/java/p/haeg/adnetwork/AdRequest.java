/*
 * Describes one HTTP request: its method, URL, optional JSON body, headers, retry flag and result
 * callback. Every request starts with form-urlencoded and gzip headers and with retrying enabled.
 * addHeaders can merge in more headers and change the retry flag, and resetHeaders returns to the
 * defaults.
 */
package p.haeg.adnetwork;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest<T> {
    public final String url;
    public final HttpMethod2 method;
    public JSONObject body;
    public Map<String, String> headers;
    /**
     * Retrying defaults to on. Only addHeaders can turn it off, and resetHeaders turns it back on.
     */
    public boolean shouldRetry = true;
    public ResultCallback<T> callback;

    public AdRequest(HttpMethod2 method, String url, ResultCallback<T> callback) {
        this(method,url,null,callback);
    }

    public AdRequest(HttpMethod2 method, String url, JSONObject body, ResultCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
        // The default headers are installed in the constructor, so headers is never null.
        resetHeaders();
    }

    // Restores the default headers and re-enables retrying.
    public final void resetHeaders() {
        // A new map replaces the old one, so a map obtained earlier through getHeaders no longer
        // reflects this request.
        this.headers = new HashMap<>();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Content-Encoding", "gzip");
        this.shouldRetry = true;
    }

    public void addHeaders(Map<String, String> headers, boolean shouldRetry) {
        // Added entries overwrite defaults that use the same key. The retry flag is replaced on
        // every call, not combined with the previous value.
        this.headers.putAll(headers);
        this.shouldRetry = shouldRetry;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public boolean isShouldRetry() {
        return shouldRetry;
    }

    public String getUrl() {
        return this.url;
    }

    public HttpMethod2 getMethod() {
        return this.method;
    }

    public String getUrlString() {
        return this.url;
    }

    public ResultCallback<T> getCallback() {
        return this.callback;
    }

    public String getBodyString() {
        // A missing body yields null here instead of a string.
        return this.body != null ? this.body.toString() : null;
    }

    public String getBodyEncoded() throws UnsupportedEncodingException, JSONException {
        return JsonUtils.encode(body);
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdRequest<?> that = (AdRequest<?>) o;
        // Equality and the hash include the mutable headers, body and callback. Changing any of
        // them, or calling clearCallback, after the request is placed in a hash-based collection
        // changes its hash.
        return method == that.method &&
                Objects.equals(url, that.url) &&
                Objects.equals(headers,that.headers) &&
                Objects.equals(body,that.body) &&
                Objects.equals(callback,that.callback);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, url, headers, body, callback);
    }

}
