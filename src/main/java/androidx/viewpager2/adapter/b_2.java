package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.G_2;

// Every kind of range change is reported as a plain change.
public abstract class b_2 extends G_2 {

    /**
     * Positions, counts and payload are all discarded; each notification just calls a().
     */
    @Override
    public final void b(int i8, int i10, Object obj) {
        a();
    }

    @Override
    public final void c(int i8, int i10) {
        a();
    }

    @Override
    public final void d(int i8, int i10) {
        a();
    }

    @Override
    public final void e(int i8, int i10) {
        a();
    }
}
