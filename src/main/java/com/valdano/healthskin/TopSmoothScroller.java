package com.valdano.healthskin;

import android.content.Context;

// Smooth scroller that brings the target item to the top of the list.
public final class TopSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {
    final MainActivity activity;

    public TopSmoothScroller(final MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public int getVerticalSnapPreference() {
        // The item is aligned with the top instead of the nearest edge.
        return SNAP_TO_START;
    }
}
