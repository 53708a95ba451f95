/*
 * Receives WebView events: a finished page, HTTP errors and loss of the render process. It also
 * answers whether a Uri load is overridden and may supply a WebResourceResponse for an intercepted
 * request.
 */
package io.privonor.wave;

import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewCallback {

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, Uri url);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
