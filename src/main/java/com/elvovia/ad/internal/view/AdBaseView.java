/*
 * Provides the shared base for ad views: a FrameLayout wrapping a ContentFrame, whose children are
 * resized to each new measure spec, and which relays window attach and detach to the ad instance's
 * viewability observers before calling subclass hooks. Observer state lives on the shared
 * AdInstance, so these callbacks flip its flags in place. Subclasses supply playback, pause,
 * release and viewability-callback behaviour.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdInfo;
import com.elvovia.ad.AdLog;
import com.elvovia.ad.internal.LogSink;
import com.elvovia.ad.internal.ViewabilityObserver;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.hub.ad_instance.AdInstance;
import com.elvovia.ad.internal.hub.global.GlobalHub;
import com.elvovia.ad.internal.viewability.ViewabilityCallback;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public abstract class AdBaseView extends FrameLayout {
    /**
     * Serves both as the "no spec seen yet" marker and as the initial 0x0 frame size; a measure
     * pass whose specs are both 0 matches the marker and skips the resize.
     */
    public static final int NO_VALUE = 0;

    static {
        AdBaseView.class.toString();
    }

    @NonNull
    public final Context context;
    @NonNull
    public final AdContext adContext;
    @NonNull
    public final AdInfo adInfo;

    @NonNull
    public final AdInstance adInstance;
    @NonNull
    public final ContentFrame container;
    /**
     * Caches the last specs so child layout params are rebuilt only when the parent's constraints
     * change, not on every measure pass.
     */
    public int lastWidthSpec = NO_VALUE;
    public int lastHeightSpec = NO_VALUE;

    public AdBaseView(
            @NonNull final Context context,
            @NonNull final AdContext adContext,
            @NonNull final AdInfo adInfo,
            @NonNull final AdInstance adInstance) {
        super(context);
        this.context = context;
        this.adContext = adContext;
        this.adInfo = adInfo;
        new Handler(Looper.getMainLooper());
        this.adInstance = adInstance;

        // The frame starts at 0x0 and gets real pixel sizes in onMeasure.
        final FrameLayout.LayoutParams frameParam =
                new FrameLayout.LayoutParams(NO_VALUE, NO_VALUE);
        this.container = new ContentFrame(context, frameParam);

        // The container itself fills this view, while its children receive explicit pixel sizes
        // from onMeasure.
        addView(this.container,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /////////////////////////////////////////////////////////// ANDROID VIEW LIFECYCLE CALLBACKS
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mark every observer as attached; enabled ones are notified.
        for (ViewabilityObserver observer : this.adInstance.viewabilityObservers.snapshot()) {
            // Skipping observers already marked attached keeps a repeated attach from notifying
            // twice.
            if (observer.attached) {
                continue;
            }
            // The flag is set even for disabled observers, so attached tracks window state
            // separately from enabled.
            observer.attached = true;
            if (observer.enabled) {
                observer.listener.onViewAttached();
            }
        }
        // The subclass hook runs only after every observer has been updated.
        onAttached();
    }

    public abstract void onAttached();

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mark every attached observer as detached; enabled ones are notified.
        for (ViewabilityObserver observer : this.adInstance.viewabilityObservers.snapshot()) {
            final boolean wasAttached = observer.attached;
            // Notification is decided from the state before the flag is cleared below.
            final boolean notify = wasAttached && observer.enabled;
            if (!wasAttached) {
                continue;
            }
            observer.attached = false;
            if (notify) {
                observer.listener.onViewDetached();
            }
        }
        onDetached();
    }

    public abstract void onDetached();

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Example: specs of EXACTLY 320 and EXACTLY 50 give sizes 320 and 50, so each frame
            // child gets 320x50 params; the same specs on the next pass skip this block.
            if (lastWidthSpec != widthMeasureSpec || lastHeightSpec != heightMeasureSpec) {
                lastWidthSpec = widthMeasureSpec;
                lastHeightSpec = heightMeasureSpec;
                final int width = MeasureSpec.getSize(widthMeasureSpec);
                final int height = MeasureSpec.getSize(heightMeasureSpec);
                final ContentFrame frame = this.container;
                // One params instance is shared by the frame field and all of its current
                // children.
                final LayoutParams layoutParams = new LayoutParams(width, height);
                frame.layoutParams = layoutParams;
                for (int i = 0; i < frame.getChildCount(); i++) {
                    frame.getChildAt(i).setLayoutParams(layoutParams);
                }
            }
        } catch (Throwable e) {
            // Any failure while resizing is logged at Android's error priority (6) to every log
            // sink instead of propagating.
            final String stackTrace = Log.getStackTraceString(e);
            for (LogSink sink : this.adInstance.logSinks.snapshot()) {
                final GlobalHub globalHub = sink.globalHub;
                AdLog.log(6, sink.source, stackTrace, globalHub);
            }
        }
        // Runs even after a caught failure, so the view is always measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Reports touch events to SafeDK brand-safety tracking.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("com.elvovia.ad", this, event);
        return super.dispatchTouchEvent(event);
    }

    public abstract void release();

    public abstract void onPause();

    public abstract void setPlaying(boolean bool);
    public abstract boolean isPlaying();

    public abstract int getCurrentPositionMs();

    public abstract void setViewabilityCallback(@Nullable ViewabilityCallback callback);
}
