/*
 * Builds and drives an ad overlay on the Unity activity: a rounded panel holding a WebView that
 * renders supplied HTML, with an info/report toggle in the top-left and a countdown ring that
 * gives way to a skip button in the top-right. Callers register callbacks, optionally decode the
 * button icons, then call loadWebView; updateCountdown and showSkipButton change the overlay while
 * it is live, and disposeWebView tears it down. Every public view change is posted to the UI
 * thread through runOnUiThread. The view fields are filled as a side effect of the create*
 * builders, so other methods depend on the layout having been built first. Static callbacks are
 * handed back to the host through an executor that also posts to the UI thread.
 */
package com.evtavio.androidaudiomobplugin;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public class UserInterfaceUtils {
    /**
     * Callbacks are static, so a setCallbacks call on any instance replaces them for every
     * instance; each may be null, and every use checks for that before running it.
     */
    @Nullable private static Runnable webViewImpressionCallback;
    @Nullable private static Runnable webViewClickthroughCallback;
    @Nullable private static Runnable webViewReportAdCallback;
    @Nullable private static Runnable webViewSkipButtonCallback;
    @Nullable private static Runnable webViewFailureCallback;
    private Button reportAdButton;
    private TextView countdownText;
    private ImageButton infoButton;
    /**
     * Null means no overlay is attached; loadWebView builds a fresh layout when it sees null and
     * reuses the existing one otherwise.
     */
    @Nullable private LinearLayout currentMainContainer;
    private FrameLayout countdownLayout;
    @Nullable private WebView currentWebView;
    private ProgressBar adProgressBar;
    @Nullable private ImageButton skipButton;
    // Info and skip button icons stay empty until parseInfoAndSkipButtonIcons provides them.
    @Nullable private Bitmap infoButtonIcon = null;
    @Nullable private Bitmap skipButtonIcon = null;
    /**
     * Starts at -1 so the first updateCountdown with any whole-second value of zero or more
     * differs from it and refreshes the display.
     */
    private int lastTimeRemainingValue = -1;
    private int lastPercentageRemainingValue = 100;
    /**
     * Created by createProgressBar and fed the raw fraction in updateCountdown alongside the
     * ProgressBar's integer progress.
     */
    private CircularProgressBarDrawable progressBarDrawable;
    /**
     * A bound method reference fixes its receiver when it is created, so this executor keeps
     * posting to the activity that was current when this object was constructed.
     */
    private final Executor runnablesExecutor = UnityPlayer.currentActivity::runOnUiThread;

    /**
     * Must be called before loadWebView for the impression, click and failure events of that load
     * to be reported.
     */
    public void setCallbacks(
            @Nullable final Runnable webViewImpressionCallback,
            @Nullable final Runnable webViewClickthroughCallback,
            @Nullable final Runnable webViewReportAdCallback,
            @Nullable final Runnable webViewSkipButtonCallback,
            @Nullable final Runnable webViewFailureCallback
    ) {
        UserInterfaceUtils.webViewImpressionCallback = webViewImpressionCallback;
        UserInterfaceUtils.webViewClickthroughCallback = webViewClickthroughCallback;
        UserInterfaceUtils.webViewReportAdCallback = webViewReportAdCallback;
        UserInterfaceUtils.webViewSkipButtonCallback = webViewSkipButtonCallback;
        UserInterfaceUtils.webViewFailureCallback = webViewFailureCallback;
    }

    /**
     * Creates and loads a web view with the provided HTML data
     */
    public void loadWebView(
            final String interactiveDataHtml,
            final float marginLeft,
            final float marginTop,
            final float width,
            final float height
    ) {
        // All view work happens inside this posted block, so the method returns before anything is
        // shown and failures surface only through the failure callback.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // Empty HTML is treated as a load failure: any existing overlay is disposed and
                // the failure callback fires.
                if (interactiveDataHtml.isEmpty()) {
                    handleWebViewFailure();
                    return;
                }
                // Float position and size are cast down, so fractions are dropped, for example a
                // width of 320.9 becomes 320 pixels.
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)width, (int)height);
                layoutParams.setMargins((int)marginLeft, (int)marginTop, 0, 0);
                // On the first load the whole view tree is built, its click listeners attached and
                // the tree added on top of the activity's content.
                if (currentMainContainer == null) {
                    currentMainContainer = createLayoutView();
                    // Must follow createLayoutView, because the button fields it reads are
                    // assigned only while that tree is built.
                    setButtonInteractionListeners();

                    UnityPlayer.currentActivity.addContentView(currentMainContainer, layoutParams);
                } else {
                    // A reused overlay keeps its WebView and listeners; only its placement changes
                    // and the top-right corner goes back to showing the countdown instead of the
                    // skip button.
                    currentMainContainer.setLayoutParams(layoutParams);
                    skipButton.setVisibility(GONE);
                    countdownLayout.setVisibility(VISIBLE);
                }
                // Settings come before the client overrides because assignWebViewSettings installs
                // a plain WebViewClient that setWebViewClientOverrides then replaces.
                assignWebViewSettings();
                setWebViewClientOverrides();
                // With a null base URL, links in the HTML are routed through
                // shouldOverrideUrlLoading below rather than resolved against a site.
                currentWebView.loadDataWithBaseURL(null, interactiveDataHtml, "text/html", "UTF-8", null);
            } catch (Exception exception) {
                Log.i("Evtavio", "Failed to create and load web view: " + exception.getMessage());
                handleWebViewFailure();
            }
        });
    }

    /**
     * Use to explicitly clear a pre-existing web view
     */
    public void disposeWebView() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                if (currentMainContainer != null) {
                    // Detaching from the parent removes the overlay from the screen; the later
                    // steps only release its children and references.
                    if (currentMainContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) currentMainContainer.getParent()).removeView(currentMainContainer);
                    }
                    currentMainContainer.removeAllViews();
                    currentMainContainer.setVisibility(GONE);
                    // Clearing the field makes the next loadWebView build a brand-new layout,
                    // which also picks up any icons decoded since the last build.
                    currentMainContainer = null;
                    if (currentWebView != null) {
                        // The WebView has already been detached by removeAllViews above, so it is
                        // destroyed after it has left the hierarchy.
                        currentWebView.destroy();
                        currentWebView = null;
                    }
                }
            } catch (Exception exception) {
                Log.i("Evtavio", "Failed to dispose of web view: " + exception.getMessage());
            }
        });
    }

    /**
     * Sets the countdown UI
     */
    public void updateCountdown(final float timeRemaining, final float percentageRemaining) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // Before the first layout is built these fields are null, so early countdown
                // updates are silently ignored.
                if (adProgressBar == null || countdownText == null) {
                    return;
                }
                // The display changes only when the whole-second value changes; with 4.7 then 4.2
                // both truncate to 4 and the second call is skipped, while 3.9 truncates to 3 and
                // refreshes.
                if ((int)timeRemaining != lastTimeRemainingValue) {
                    // The bar's maximum is 100, so a fraction of 0.75 becomes progress 75.
                    adProgressBar.setProgress((int) (percentageRemaining * 100));
                    progressBarDrawable.setProgress(percentageRemaining);
                    countdownText.setText(String.valueOf((int)timeRemaining));
                    lastTimeRemainingValue = (int)timeRemaining;
                    lastPercentageRemainingValue = (int)percentageRemaining;
                }
            } catch (Exception exception) {
                Log.i("Evtavio", "Failed to update countdown: " + exception.getMessage());
            }
        });
    }

    /**
     * Hides the countdown and shows the skip button in its place.
     */
    public void showSkipButton(){
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // Skip and countdown share the top-right corner, so one is hidden as the other
                // appears; before the layout exists these fields are null and the exception is
                // only logged.
                countdownLayout.setVisibility(GONE);
                skipButton.setVisibility(VISIBLE);
            } catch (Exception exception) {
                Log.i("Evtavio", "Failed to enable skip button: " + exception.getMessage());
            }
        });
    }

    /**
     * Converts the info and skip buttons to bitmaps with the given parameters
     */
    public void parseInfoAndSkipButtonIcons(final byte[] infoButtonBytes, final byte[] skipButtonBytes) {
        // Runs on the caller's thread, not the UI thread. The bitmaps are read only when buttons
        // are created, so icons parsed after a layout is built appear only once that layout is
        // disposed and rebuilt.
        try {
            // If decoding the first array throws, the second is not attempted and both icon fields
            // keep their earlier values.
            infoButtonIcon = convertByteArrayToBitmap(infoButtonBytes);
            skipButtonIcon = convertByteArrayToBitmap(skipButtonBytes);
        } catch (Exception exception) {
            Log.i("Evtavio", "Failed to parse button byte arrays natively: " + exception.getMessage());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void assignWebViewSettings() {
        if (currentWebView != null) {
            currentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript is on for interactive content while DOM storage, file and content access
            // stay off.
            currentWebView.getSettings().setJavaScriptEnabled(true);
            currentWebView.getSettings().setDomStorageEnabled(false);
            currentWebView.setWebViewClient(new WebViewClient());
            currentWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            currentWebView.getSettings().setSupportZoom(false);
            currentWebView.getSettings().setAllowContentAccess(false);
            currentWebView.getSettings().setAllowFileAccess(false);
            currentWebView.getSettings().setBuiltInZoomControls(false);
            currentWebView.getSettings().setDisplayZoomControls(false);
            // Fixed scale, wide viewport and 100 percent text zoom keep the content layout the
            // same across devices whatever the user's font-size setting.
            currentWebView.setInitialScale(100);
            currentWebView.getSettings().setUseWideViewPort(true);
            currentWebView.getSettings().setTextZoom(100);
            // Returning true for ACTION_MOVE consumes drag events so the content cannot be
            // scrolled or dragged, while taps still reach the page.
            currentWebView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        }
    }

    private void setWebViewClientOverrides() {
        currentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                // The prefix match covers both http and https; returning true stops the WebView
                // itself from navigating, and any other scheme is left for the WebView to load.
                if (url.startsWith("http")) {
                    performClickthrough(view, url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires each time a page finishes loading, not just once per loadWebView call.
                if (webViewImpressionCallback == null) { return; }
                runnablesExecutor.execute(webViewImpressionCallback);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count, so a broken image or script inside the page does
                // not end the ad; a null request is treated as main-frame.
                if (request == null || request.isForMainFrame()) {
                    handleWebViewFailure();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request == null || request.isForMainFrame()) {
                    handleWebViewFailure();
                }
            }
        });
    }

    /**
     * The click callback is posted before the external viewer is started, so the host hears of the
     * click even if starting the activity throws.
     */
    private void performClickthrough(@NonNull WebView view, String url) {
        try {
            if(webViewClickthroughCallback != null) {
                runnablesExecutor.execute(webViewClickthroughCallback);
            }
            // Opens the link with an ACTION_VIEW intent; an exception here, such as no app able to
            // handle the URL, is only logged.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception exception) {
            Log.i("Evtavio", "Failed to perform clickthrough: " + exception.getMessage());
        }
    }

    private void setButtonInteractionListeners() {
        if (infoButton != null) {
            // Info and report swap places in the same corner: tapping info reveals the report
            // button, and tapping report fires its callback and brings info back.
            infoButton.setOnClickListener(v -> {
                infoButton.setVisibility(GONE);
                reportAdButton.setVisibility(VISIBLE);
            });
        }
        if (reportAdButton != null) {
            reportAdButton.setOnClickListener(v -> {
                if (webViewReportAdCallback != null) {
                    runnablesExecutor.execute(webViewReportAdCallback);
                }
                reportAdButton.setVisibility(GONE);
                infoButton.setVisibility(VISIBLE);
            });
        }
        if (skipButton != null) {
            // The skip button only reports the tap; hiding or disposing the overlay is left to the
            // host.
            skipButton.setOnClickListener(v -> {
                if (webViewSkipButtonCallback != null) {
                    runnablesExecutor.execute(webViewSkipButtonCallback);
                }
            });
        }
    }

    private void handleWebViewFailure() {
        // Disposal is posted to the UI thread, so the failure callback is queued behind it and the
        // host hears of the failure after teardown.
        disposeWebView();
        if (webViewFailureCallback == null) { return; }
        runnablesExecutor.execute(webViewFailureCallback);
    }

    /**
     * The returned panel is the root added to the activity and the one held in
     * currentMainContainer; its light grey rounded background frames the content.
     */
    private LinearLayout createLayoutView() {
        //  [TOP]
        final LinearLayout topLayer = new LinearLayout(UnityPlayer.currentActivity);
        topLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        topLayer.setOrientation(LinearLayout.VERTICAL);
        final GradientDrawable topLayerBackground = new GradientDrawable();
        topLayerBackground.setShape(GradientDrawable.RECTANGLE);
        topLayerBackground.setColor(Color.LTGRAY);
        topLayerBackground.setCornerRadius(dpToPixels(5));
        topLayer.setBackground(topLayerBackground);
        topLayer.addView(createContentFrame());
        return topLayer;
    }

    /**
     * A FrameLayout draws later children above earlier ones, so the two corner containers overlay
     * the full-size WebView.
     */
    private FrameLayout createContentFrame() {
        //  [LAYER 1]
        final FrameLayout frameLayer = new FrameLayout(UnityPlayer.currentActivity);
        frameLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //  [WEB VIEW]
        //  --> [LAYER 2]
        frameLayer.addView(createWebView());
        //  [INFO & OPT-OUT]
        //  --> [LAYER 3]
        frameLayer.addView(createTopLeftInterfaceContainer());
        //  [SKIP & COUNTDOWN]
        //  --> [LAYER 4]
        frameLayer.addView(createTopRightInterfaceContainer());
        return frameLayer;
    }

    private WebView createWebView() {
        final WebView webViewLayer = new WebView(UnityPlayer.currentActivity);
        webViewLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webViewLayer.setFocusable(true);
        webViewLayer.requestFocus(FOCUS_DOWN);
        // Stores the new WebView as a side effect; settings, client overrides, loading and
        // disposal all act on this field.
        currentWebView = webViewLayer;
        return webViewLayer;
    }

    private LinearLayout createTopLeftInterfaceContainer() {
        //  [INFO & OPT-OUT]
        final LinearLayout topLeftInterface = new LinearLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams infoContainerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoContainerLayoutParams.gravity = Gravity.START | Gravity.TOP;
        topLeftInterface.setLayoutParams(infoContainerLayoutParams);
        topLeftInterface.setOrientation(LinearLayout.VERTICAL);
        // Padding here is in raw pixels, not passed through dpToPixels like the button sizes.
        topLeftInterface.setPadding(10, 10, 0, 0);
        //  --> [INFO]
        topLeftInterface.addView(infoButton = createInfoButton());
        //  --> [OPT-OUT]
        topLeftInterface.addView(reportAdButton = createReportAdButton());
        return topLeftInterface;
    }

    private FrameLayout createTopRightInterfaceContainer() {
        //  [SKIP & COUNTDOWN]
        final FrameLayout topRightInterface = new FrameLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams topRightInterfaceLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topRightInterfaceLayoutParams.gravity = Gravity.END | Gravity.TOP;
        topRightInterface.setLayoutParams(topRightInterfaceLayoutParams);
        topRightInterface.setPadding(0, 7, 7, 0);
        //  --> [SKIP]
        topRightInterface.addView(skipButton = createSkipButton());
        //  --> [COUNTDOWN]
        topRightInterface.addView(countdownLayout = createCountdownContainer());
        return topRightInterface;
    }

    private FrameLayout createCountdownContainer() {
        //  [COUNTDOWN]
        final FrameLayout countdownContainer = new FrameLayout(UnityPlayer.currentActivity);
        // A fixed 28dp square holds both the ring and the number stacked on top of it.
        countdownContainer.setLayoutParams(new FrameLayout.LayoutParams(dpToPixels(28), dpToPixels(28)));
        //  ----> [COUNTDOWN PROGRESS]
        countdownContainer.addView(adProgressBar = createProgressBar());
        //  ----> [COUNTDOWN TEXT]
        countdownContainer.addView(countdownText = createCountdownText());
        countdownContainer.setClickable(false);
        return countdownContainer;
    }

    private ProgressBar createProgressBar() {
        //  [COUNTDOWN PROGRESS]
        ProgressBar progressBarLayer = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressBarLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBarLayer.setIndeterminate(false);
        progressBarLayer.setMax(100);
        // Seeds progress with the last stored value, 100 on a fresh object, so the bar starts
        // full.
        progressBarLayer.setProgress(lastPercentageRemainingValue);
        final ShapeDrawable indicatorBackgroundDrawable = new ShapeDrawable(new OvalShape());
        indicatorBackgroundDrawable.getPaint().setColor(Color.BLACK);
        progressBarLayer.setBackground(indicatorBackgroundDrawable);
        // Replaces the bar's default drawable; updateCountdown must update this object as well as
        // the bar's integer progress.
        progressBarDrawable = new CircularProgressBarDrawable();
        progressBarLayer.setProgressDrawable(progressBarDrawable);
        return progressBarLayer;
    }

    private TextView createCountdownText() {
        //  [COUNTDOWN TEXT]
        TextView countdownTextLayer = new TextView(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams countdownTextLayoutParams = new FrameLayout.LayoutParams(dpToPixels(40), dpToPixels(40));
        countdownTextLayoutParams.gravity = Gravity.CENTER;
        countdownTextLayer.setLayoutParams(countdownTextLayoutParams);
        // Shows the last stored whole-second value, so a fresh object starts at -1 until the first
        // countdown update.
        countdownTextLayer.setText("" + lastTimeRemainingValue);
        countdownTextLayer.setTextColor(Color.WHITE);
        countdownTextLayer.setTextSize(10);
        countdownTextLayer.setGravity(Gravity.CENTER);
        countdownTextLayer.setFocusable(false);
        return countdownTextLayer;
    }

    private ImageButton createInfoButton() {
        //  [INFO]
        ImageButton infoTextLayer = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams infoTextLayoutParams = new RelativeLayout.LayoutParams(dpToPixels(18), dpToPixels(18));
        infoTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        infoTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoTextLayer.setLayoutParams(infoTextLayoutParams);
        infoTextLayer.setScaleType(ImageView.ScaleType.FIT_START);
        infoTextLayer.setPadding(0, 0, 0, 0);
        infoTextLayer.setCropToPadding(false);
        infoTextLayer.setBackground(null);
        // Uses whatever infoButtonIcon holds when the layout is built; if
        // parseInfoAndSkipButtonIcons has not run or decoding failed, the button shows no image.
        infoTextLayer.setImageBitmap(infoButtonIcon);
        infoTextLayer.setAdjustViewBounds(true);
        infoTextLayer.setClickable(true);
        infoTextLayer.setFocusable(true);
        return infoTextLayer;
    }

    private Button createReportAdButton() {
        //  [OPT-OUT]
        final Button reportButtonLayer = new Button(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams reportButtonLayoutParams = new RelativeLayout.LayoutParams(dpToPixels(42), dpToPixels(10));
        reportButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        reportButtonLayoutParams.addRule(RelativeLayout.BELOW, 0);
        reportButtonLayer.setLayoutParams(reportButtonLayoutParams);
        reportButtonLayer.setBackgroundColor(Color.BLACK);
        reportButtonLayer.setTextColor(Color.WHITE);
        reportButtonLayer.setTextSize(6);
        reportButtonLayer.setText("Report Ad");
        reportButtonLayer.setClickable(true);
        reportButtonLayer.setFocusable(true);
        reportButtonLayer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        reportButtonLayer.setPadding(dpToPixels(1), 0, dpToPixels(1), 0);
        final GradientDrawable reportButtonLayerBackground = new GradientDrawable();
        reportButtonLayerBackground.setShape(GradientDrawable.RECTANGLE);
        reportButtonLayerBackground.setColor(Color.BLACK);
        reportButtonLayerBackground.setCornerRadius(dpToPixels(2));
        reportButtonLayer.setBackground(reportButtonLayerBackground);
        // Starts hidden; only the info button's click reveals it.
        reportButtonLayer.setVisibility(GONE);
        return reportButtonLayer;
    }

    private ImageButton createSkipButton() {
        //  [SKIP]
        ImageButton skipTextLayer = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams skipTextLayoutParams = new RelativeLayout.LayoutParams(dpToPixels(25), dpToPixels(25));
        skipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        skipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipTextLayer.setLayoutParams(skipTextLayoutParams);
        skipTextLayer.setPadding(0, 0, 0, 0);
        skipTextLayer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        skipTextLayer.setBackground(null);
        skipTextLayer.setImageBitmap(skipButtonIcon);
        // Hidden at creation and in every reused load; only showSkipButton makes it visible.
        skipTextLayer.setVisibility(GONE);
        return skipTextLayer;
    }

    @Nullable
    private Bitmap convertByteArrayToBitmap(final byte[] byteArray) {
        // Null or empty input logs an error and yields a null icon instead of calling the decoder.
        if (byteArray == null || byteArray.length == 0) {
            Log.e("Evtavio", "Invalid byte array for bitmap conversion");
            return null;
        }
        // The decoder returns null for bytes it cannot decode, which leaves the matching button
        // with no image.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    private int dpToPixels(final int dp) {
        final DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
        // Scales by screen density and rounds; at density 2.625, 28dp is 73.5 and rounds to 74
        // pixels.
        return Math.round(dp * metrics.density);
    }
}
