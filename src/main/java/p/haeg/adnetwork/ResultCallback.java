/*
 * Reports either a typed result or an int error type, each with two strings.
 */
package p.haeg.adnetwork;

public interface ResultCallback<T> {
    void onResult(String test, String adapters, T result);
    void onError(String test, int type, String adapters);
}
