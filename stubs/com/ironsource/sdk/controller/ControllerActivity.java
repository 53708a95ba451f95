// Stand-in for ironSource's ad activity: it shows the bid's markup (the first bid's "adm" of the URL-encoded
// "adMarkup" of the server data) in a web view and says when it closes.
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

import java.net.URLDecoder;

public class ControllerActivity extends Activity {
    public static Runnable closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String markup = "";
        try {
            JSONObject response = new JSONObject(URLDecoder.decode(new JSONObject(getIntent().getStringExtra("serverData")).optString("adMarkup"), "utf-8"));
            markup = response.getJSONObject("seatbid").getJSONArray("bid").getJSONObject(0).optString("adm");
        } catch (Exception e) {
            markup = "";
        }
        WebView webView = new WebView(this);
        webView.loadDataWithBaseURL("https://ads.ironsrc.example/", markup, "text/html", "UTF-8", null);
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
