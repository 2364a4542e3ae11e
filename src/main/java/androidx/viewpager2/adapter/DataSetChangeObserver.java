package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.RecyclerView;

// Every kind of range change is reported as a plain change.
public abstract class DataSetChangeObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Positions, counts and payload are all discarded; each notification just calls onChanged().
     */
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // Positions, counts and payload are all dropped, so observers redo everything on each
        // call.
        onChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    /**
     * Insertions count as a full change too, so observers never learn which positions moved.
     */
    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
