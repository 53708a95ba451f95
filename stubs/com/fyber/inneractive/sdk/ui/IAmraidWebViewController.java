// Stand-in for Fyber's MRAID web view controller.
package com.fyber.inneractive.sdk.ui;

public class IAmraidWebViewController {
}
