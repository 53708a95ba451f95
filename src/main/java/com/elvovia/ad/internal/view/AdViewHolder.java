package com.elvovia.ad.internal.view;

import androidx.annotation.NonNull;

// The frame that an ad's view is put in.
public final class AdViewHolder {
    @NonNull
    public final ContentFrame contentFrame;

    public AdViewHolder(@NonNull ContentFrame contentFrame) {
        this.contentFrame = contentFrame;
    }
}
