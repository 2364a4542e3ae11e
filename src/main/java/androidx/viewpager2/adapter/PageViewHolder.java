/*
 * Wraps a page's item view in a RecyclerView.ViewHolder and adds no state or behavior.
 */
package androidx.viewpager2.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public static final int a = 0;

    public PageViewHolder(View view) {
        super(view);
    }
}
