/*
 * Collects every view of the fullscreen ad screen into one object. Its root is a FrameLayout
 * holding containers, image buttons, a progress bar, a WebView, custom countdown and video views,
 * and a nested info bar binding. inflate creates the layout and passes it to bind. bind looks up
 * sixteen required children in a fixed order and constructs the binding only when all of them
 * exist. The first one absent ends the search with a NullPointerException that names its resource
 * id. Callers then reach the views through the public final fields and the root through getRoot.
 */
package io.privonor.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer;
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView;

/**
 * The binding wrapper for the layout/activity_wave_ad_view.
 */
public final class FullscreenBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; it is the same view that was passed to bind.
     */
    private final FrameLayout rootView;
    public final FrameLayout adContainer;
    public final ImageView adImageHolder;
    public final LinearLayout bottomContainer;
    /**
     * Unlike the other fields this is a binding, not a view, built by InfoLogoBinding.bind over
     * the child found at bottom_info_bar.
     */
    public final InfoLogoBinding bottomInfoBar;
    public final ImageView close;
    /**
     * Custom view type; the generic lookup casts to it at assignment, so a different class at that
     * id throws ClassCastException.
     */
    public final CountDownView countdownClose;
    public final WebView installPrompt;
    public final LinearLayout mainContainer;
    public final ImageView mute;
    public final ProgressBar progress;
    public final ImageView skipVideo;
    public final LinearLayout videoInstallButtonContainer;
    public final ImageView videoInstallButtonIcon;
    public final CardView videoInstallButtonIconContainer;
    public final TextView videoInstallButtonText;
    /**
     * Also a custom view type, with the same cast rule as countdownClose.
     */
    public final VastPlayer videoPlayer;
    private FullscreenBinding(FrameLayout rootView, final FrameLayout adContainer,
            final ImageView adImageHolder, final LinearLayout bottomContainer,
            final InfoLogoBinding bottomInfoBar, final ImageView close,
            final CountDownView countdownClose, final WebView installPrompt,
            final LinearLayout mainContainer, final ImageView mute, final ProgressBar progress,
            final ImageView skipVideo, final LinearLayout videoInstallButtonContainer,
            final ImageView videoInstallButtonIcon, final CardView videoInstallButtonIconContainer,
            final TextView videoInstallButtonText, final VastPlayer videoPlayer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.adImageHolder = adImageHolder;
        this.bottomContainer = bottomContainer;
        this.bottomInfoBar = bottomInfoBar;
        this.close = close;
        this.countdownClose = countdownClose;
        this.installPrompt = installPrompt;
        this.mainContainer = mainContainer;
        this.mute = mute;
        this.progress = progress;
        this.skipVideo = skipVideo;
        this.videoInstallButtonContainer = videoInstallButtonContainer;
        this.videoInstallButtonIcon = videoInstallButtonIcon;
        this.videoInstallButtonIconContainer = videoInstallButtonIconContainer;
        this.videoInstallButtonText = videoInstallButtonText;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Binds the FullscreenBinding type to an inflated view.
     */
    public static FullscreenBinding bind(final View view) {
        // viewId is overwritten before each lookup so the failure path can name the exact view
        // that was not found.
        int viewId = R.id.ad_container;
        final FrameLayout adContainer = ViewBindings.findChildViewById(view, viewId);
        // Each check nests inside the previous one. With several views absent, only the earliest
        // in this order is reported.
        if (adContainer != null) {
            viewId = R.id.ad_image_holder;
            final ImageView adImageHolder = ViewBindings.findChildViewById(view, viewId);
            if (adImageHolder != null) {
                viewId = R.id.bottom_container;
                final LinearLayout bottomContainer = ViewBindings.findChildViewById(view, viewId);
                if (bottomContainer != null) {
                    viewId = R.id.bottom_info_bar;
                    // Fetched as a plain View because it is handed on whole to the nested binding
                    // rather than stored directly.
                    final View bottomInfoView = ViewBindings.findChildViewById(view, viewId);
                    if (bottomInfoView != null) {
                        // The nested bind runs before any later lookup. If it throws, its
                        // exception propagates, and close, mute and the other later views are
                        // never searched for.
                        final InfoLogoBinding bottomInfoBar = InfoLogoBinding.bind(bottomInfoView);
                        viewId = R.id.close;
                        final ImageView close = ViewBindings.findChildViewById(view, viewId);
                        if (close != null) {
                            viewId = R.id.countdown_close;
                            // findChildViewById is generic, so the declared type CountDownView
                            // decides the cast applied to the result.
                            final CountDownView countdownClose = ViewBindings.findChildViewById(view, viewId);
                            if (countdownClose != null) {
                                viewId = R.id.install_prompt;
                                final WebView installPrompt = ViewBindings.findChildViewById(view, viewId);
                                if (installPrompt != null) {
                                    viewId = R.id.main_container;
                                    final LinearLayout mainContainer = ViewBindings.findChildViewById(view, viewId);
                                    if (mainContainer != null) {
                                        viewId = R.id.mute;
                                        final ImageView mute = ViewBindings.findChildViewById(view, viewId);
                                        if (mute != null) {
                                            viewId = R.id.progress;
                                            final ProgressBar progress = ViewBindings.findChildViewById(view, viewId);
                                            if (progress != null) {
                                                viewId = R.id.skip_video;
                                                final ImageView skipVideo = ViewBindings.findChildViewById(view, viewId);
                                                if (skipVideo != null) {
                                                    viewId = R.id.video_install_button_container;
                                                    final LinearLayout videoInstallButtonContainer = ViewBindings.findChildViewById(view, viewId);
                                                    if (videoInstallButtonContainer != null) {
                                                        viewId = R.id.video_install_button_icon;
                                                        final ImageView videoInstallButtonIcon = ViewBindings.findChildViewById(view, viewId);
                                                        if (videoInstallButtonIcon != null) {
                                                            viewId = R.id.video_install_button_icon_container;
                                                            final CardView videoInstallButtonIconContainer = ViewBindings.findChildViewById(view, viewId);
                                                            if (videoInstallButtonIconContainer != null) {
                                                                viewId = R.id.video_install_button_text;
                                                                final TextView videoInstallButtonText = ViewBindings.findChildViewById(view, viewId);
                                                                if (videoInstallButtonText != null) {
                                                                    viewId = R.id.video_player;
                                                                    // Last lookup; VastPlayer is cast the same way as
                                                                    // the other custom view.
                                                                    final VastPlayer videoPlayer = ViewBindings.findChildViewById(view, viewId);
                                                                    if (videoPlayer != null) {
                                                                        // Reached only when all sixteen lookups succeeded;
                                                                        // the root must be a FrameLayout or the cast throws.
                                                                        return new FullscreenBinding((FrameLayout) view, adContainer, adImageHolder, bottomContainer, bottomInfoBar, close, countdownClose, installPrompt, mainContainer, mute, progress, skipVideo, videoInstallButtonContainer, videoInstallButtonIcon, videoInstallButtonIconContainer, videoInstallButtonText, videoPlayer);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared failure path for every nested check. getResourceName converts the remembered id
        // into a readable name for the message.
        final String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflate and bind the FullscreenBinding type from the given LayoutInflater.
     */
    public static FullscreenBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from any container.
        return FullscreenBinding.inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflate and bind the FullscreenBinding type from the given LayoutInflater.
     */
    public static FullscreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view only when asked. A true flag with a null
        // parent throws NullPointerException at addView.
        final View view = inflater.inflate(R.layout.activity_wave_ad_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
