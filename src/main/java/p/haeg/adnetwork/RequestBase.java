/*
 * One request of the SDK to its backend, as EventBus sends it: buildRequest gives the method, URL, body
 * and the callback that turns the HTTP result into the request's own result. The markup says what the
 * request is about; the result goes to the request callback. retryCount counts the times it was sent again.
 */
package p.haeg.adnetwork;

public abstract class RequestBase<T> {
    public final AdMarkup markup;
    public final Class<T> responseClass;
    public ResultCallback3<T> requestCallback;
    public int retryCount;

    public RequestBase(AdMarkup markup, Class<T> responseClass, ResultCallback3<T> requestCallback) {
        this.markup = markup;
        this.responseClass = responseClass;
        this.requestCallback = requestCallback;
    }

    public abstract AdRequest<T> buildRequest();

    /** The class the response body is read into, or null to keep it as text only. */
    public Class<T> getResponseClass() {
        return responseClass;
    }

    /** Whether EventBus sends it again after a failure. */
    public boolean isRetryable() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
