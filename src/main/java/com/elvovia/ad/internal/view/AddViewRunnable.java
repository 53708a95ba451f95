/*
 * Captures a holder and a view and, when run, adds the view to the holder's content frame, so the
 * add can be posted to another thread's queue.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.annotation.NonNull;

public final class AddViewRunnable implements Runnable {
    @NonNull
    public final AdViewHolder holder;
    @NonNull
    public final View view;

    public AddViewRunnable(
            @NonNull AdViewHolder holder,
            @NonNull View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void run() {
        this.holder.contentFrame.addView(this.view);
    }
}
