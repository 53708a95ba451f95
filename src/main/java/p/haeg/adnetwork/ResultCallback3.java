/*
 * Callback that reports a request's status, URL and typed result in one call.
 */
package p.haeg.adnetwork;

public interface ResultCallback3<T> {
    void onResult(CallbackStatus status, String url, T result);
}
