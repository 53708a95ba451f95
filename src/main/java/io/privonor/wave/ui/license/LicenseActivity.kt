/*
 * Shows a license page in a WebView padded for the system bars. Links whose URL lacks "sdkvendor"
 * are handed to launchUrl instead of loading in place.
 */
package io.privonor.wave.ui.license

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.ActivityLicenseBinding
import io.privonor.wave.BaseActivity
import io.privonor.wave.applyStatusAndNavigationPadding
import io.privonor.wave.launchUrl

internal class LicenseActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything reads it.
     */
    private lateinit var activityLicenseBinding: ActivityLicenseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLicenseBinding = ActivityLicenseBinding.inflate(layoutInflater)
        setContentView(activityLicenseBinding.root)
        activityLicenseBinding.root.applyStatusAndNavigationPadding()

        activityLicenseBinding.licenseWebview.apply {
            settings.apply {
                javaScriptEnabled = true
                databaseEnabled = true
                mediaPlaybackRequiresUserGesture = false
                // Cached copies are used even when stale, and the network is used only when
                // nothing is cached.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false

            webViewClient = object : WebViewClient() {
                // links leaving the license site are opened externally
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A null or blank URL, or one containing "sdkvendor", yields false so the
                    // WebView loads it itself. Any other URL is launched outside, and true stops
                    // the WebView from loading it.
                    val url = request?.url?.toString()
                        .takeUnless { it.isNullOrBlank() || it.contains("sdkvendor") }
                        ?: return false
                    this@LicenseActivity.launchUrl(url)
                    return true
                }
            }
            // A default WebChromeClient is set alongside the custom WebViewClient.
            webChromeClient = WebChromeClient()
            loadUrl("https://legal.sdkvendor.example/sdk/sdkvendor-android-library-licenses.html")
        }
    }
}
