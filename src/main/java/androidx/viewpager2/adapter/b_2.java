package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.RecyclerView;

// Every kind of range change is reported as a plain change.
public abstract class b_2 extends RecyclerView.AdapterDataObserver {

    /**
     * Positions, counts and payload are all discarded; each notification just calls onChanged().
     */
    @Override
    public final void onItemRangeChanged(int i8, int i10, Object obj) {
        onChanged();
    }

    @Override
    public final void onItemRangeChanged(int i8, int i10) {
        onChanged();
    }

    @Override
    public final void onItemRangeInserted(int i8, int i10) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int i8, int i10) {
        onChanged();
    }
}
