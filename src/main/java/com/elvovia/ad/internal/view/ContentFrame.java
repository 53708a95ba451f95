package com.elvovia.ad.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

// The frame that holds an ad's content; a view added to it takes the frame's layout params, which AdBaseView
// sets to its measured size.
public final class ContentFrame extends FrameLayout {
    @NonNull
    public FrameLayout.LayoutParams layoutParams;

    public ContentFrame(@NonNull final Context context, @NonNull final FrameLayout.LayoutParams layoutParams) {
        super(context);
        this.layoutParams = layoutParams;
    }

    @Override
    public void addView(View child) {
        super.addView(child, this.layoutParams);
    }
}
