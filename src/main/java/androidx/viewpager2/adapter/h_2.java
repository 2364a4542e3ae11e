package androidx.viewpager2.adapter;

import android.view.View;

import androidx.recyclerview.widget.f0_2;

public final class h_2 extends f0_2 {
    public static final int a = 0;

    /**
     * Adds no state; the holder is just the passed item view.
     */
    public h_2(View view) {
        super(view);
    }
}
