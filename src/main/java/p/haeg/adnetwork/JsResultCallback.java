/*
 * The callback of a WebView's evaluateJavascript: hands the script's result (JSON text, "null" when the
 * script gave nothing) to the given callback.
 */
package p.haeg.adnetwork;

import android.webkit.ValueCallback;

public class JsResultCallback<T> implements ValueCallback<T> {
    public final ValueCallback<T> callback;

    public JsResultCallback(ValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        if (callback != null) {
            callback.onReceiveValue(value);
        }
    }
}
