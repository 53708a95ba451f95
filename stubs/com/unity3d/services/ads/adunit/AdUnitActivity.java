// Stand-in for Unity Ads' full-screen ad activity: it shows the ad's page (the "ad" of the server data that the
// mediation got in Unity's bid) in a web view that it keeps, and says when it closes.
package com.unity3d.services.ads.adunit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

public class AdUnitActivity extends Activity {
    public static Runnable closeListener;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page;
        try {
            page = new JSONObject(getIntent().getStringExtra("serverData")).optString("ad");
        } catch (Exception e) {
            page = "";
        }
        webView = new WebView(this);
        webView.loadDataWithBaseURL("https://ads.unityads.example/", page, "text/html", "UTF-8", null);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runnable listener = closeListener;
        closeListener = null;
        if (listener != null) listener.run();
    }
}
