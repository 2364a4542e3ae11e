/*
 * Forwards ViewPager2 page-change events in one of two ways, fixed at construction. The
 * no-argument constructor makes a fan-out forwarder with its own empty callback list. The enforcer
 * constructor makes one that turns scroll-state and selection events into an unforced lifecycle
 * update. In fan-out mode every callback in the list gets each event in list order. If the list
 * changes during a relay, the ConcurrentModificationException is rethrown as an
 * IllegalStateException.
 */
package androidx.viewpager2.adapter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import androidx.viewpager2.widget.ViewPager2;

// Mode 0 forwards page changes to the lifecycle enforcer, mode 1 fans them out to a callback list.
public final class PageChangeForwarder extends ViewPager2.OnPageChangeCallback {
    /**
     * 0 means target is the enforcer and 1 means target is the callback list. The constructors
     * pair them correctly, and each handler casts target according to mode.
     */
    public final int mode;
    public final Object target;

    public PageChangeForwarder() {
        super();
        this.mode = 1;
        // Starts with room for three callbacks and grows as more are added.
        this.target = new ArrayList(3);
    }

    public PageChangeForwarder(FragmentMaxLifecycleEnforcer enforcer) {
        super();
        this.mode = 0;
        this.target = enforcer;
    }

    @Override
    public final void onPageScrollStateChanged(int newState) {
        int index = this.mode;
        Object obj = this.target;
        // Any mode other than 0 is treated as the list case here.
        switch (index) {
            case 0:
                ((FragmentMaxLifecycleEnforcer) obj).updateFragmentMaxLifecycle(false);
                break;
            default:
                try {
                    Iterator it = ((ArrayList) obj).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageScrollStateChanged(newState);
                    }
                } catch (ConcurrentModificationException e) {
                    // The rethrow keeps the original exception as its cause.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only mode 1 is handled. In mode 0, scroll offsets are dropped and the enforcer is not
        // called.
        switch (this.mode) {
            case 1:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        int index = this.mode;
        Object obj = this.target;
        // Selecting a page starts the same unforced update as a scroll-state change. The enforcer
        // itself skips the work until the scroll state is idle.
        switch (index) {
            case 0:
                ((FragmentMaxLifecycleEnforcer) obj).updateFragmentMaxLifecycle(false);
                break;
            default:
                try {
                    Iterator it = ((ArrayList) obj).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }
}
