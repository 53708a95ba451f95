/*
 * Draws a progress ring whose arc length follows a 0–1 progress value, animating from the value
 * currently shown to each new target.
 */
package com.evtavio.androidaudiomobplugin;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBarDrawable extends Drawable {
    private float progress = 0f;
    private final Paint paint;
    private ValueAnimator progressAnimator;

    public CircularProgressBarDrawable() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5f);
        this.paint.setColor(Color.parseColor("#FF5100"));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float startAngle = -90f;
        // A progress of 0.25 sweeps 90 degrees, and starting at -90 puts the arc's start at the
        // top.
        float sweepAngle = progress * 360f;
        int stroke = 3;
        // The arc is inset by 3 on each side of the bounds, and the negated sweep draws it
        // counterclockwise from the top.
        canvas.drawArc(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke, startAngle, -sweepAngle, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setProgress(float progress) {
        this.animateProgress(progress);
        invalidateSelf();
    }

    private void animateProgress(float newProgress) {
        // Cancelling stops the old animation so only one animator writes progress; the new one
        // starts from the value last shown, not from the old target.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(this.progress, newProgress);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            // Each frame stores the interpolated value and redraws, so draw always uses the
            // current animated value.
            progress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });

        progressAnimator.start();
    }
}
