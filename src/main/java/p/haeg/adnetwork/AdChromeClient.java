/*
 * A WebChromeClient subclass that adds no behaviour of its own.
 */
package p.haeg.adnetwork;

import android.webkit.WebChromeClient;

public class AdChromeClient extends WebChromeClient {

}
