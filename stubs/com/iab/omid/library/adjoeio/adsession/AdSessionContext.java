// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): the partner, the OM script and the verification scripts of a native session, or the WebView of an HTML session.
package com.iab.omid.library.adjoeio.adsession;

import android.webkit.WebView;
import java.util.Collections;
import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final WebView webView;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources, WebView webView) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = resources;
        this.webView = webView;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, null);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, null, Collections.<VerificationScriptResource>emptyList(), webView);
    }
}
