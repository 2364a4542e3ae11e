/*
 * Sets fragment max lifecycles for the pages of a ViewPager2 that is backed by a
 * FragmentStateAdapter. The fields hold the observers tied to this enforcer. Each update reads the
 * pager's scroll state and current item, finds that item's fragment in the adapter's mFragments by
 * item id, and builds one transaction that covers every added fragment. The event lists returned
 * before the commit are replayed after it in reverse order. mPrimaryItemId is the only state
 * carried between calls, and mViewPager must be non-null before an update runs.
 */
package androidx.viewpager2.adapter;

import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FragmentMaxLifecycleEnforcer {
    public final FragmentStateAdapter mAdapter;
    public DataSetChangeObserver mDataObserver;
    public PageChangeForwarder mPageChangeCallback;
    public LifecycleEventObserver mLifecycleObserver;
    public long mPrimaryItemId;
    public ViewPager2 mViewPager;

    public FragmentMaxLifecycleEnforcer(FragmentStateAdapter fragmentStateAdapter) {
        this.mAdapter = fragmentStateAdapter;
        // -1 means no page has been made primary yet, so the first update goes ahead for any other
        // item id.
        this.mPrimaryItemId = -1L;
    }

    /**
     * Takes the RecyclerView's direct parent. Any other parent, including null, raises
     * IllegalStateException with that parent in the message.
     */
    public static ViewPager2 inferViewPager(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }

    // Resumes the current page's fragment and caps every other added fragment at STARTED.
    public final void updateFragmentMaxLifecycle(boolean updateViewPagerFragment) {
        Fragment fragment;
        int currentItem;
        FragmentStateAdapter fragmentStateAdapter = this.mAdapter;
        // While the adapter delays transactions, nothing is read or changed, and mPrimaryItemId
        // keeps its old value.
        if (fragmentStateAdapter.shouldDelayFragmentTransactions()) {
            return;
        }
        // Updates run only when the pager is idle and the current item is in range. For example,
        // current item 5 with 5 items returns early, and so does an empty fragment map or an empty
        // adapter.
        if (this.mViewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE || fragmentStateAdapter.mFragments.size() == 0 || fragmentStateAdapter.getItemCount() == 0 || (currentItem = this.mViewPager.getCurrentItem()) >= fragmentStateAdapter.getItemCount()) {
            return;
        }
        long itemId = fragmentStateAdapter.getItemId(currentItem);
        // The same page is done again only when the caller forces it by passing true.
        if (itemId == this.mPrimaryItemId && !updateViewPagerFragment) {
            return;
        }
        fragment = fragmentStateAdapter.mFragments.get(itemId, null);
        // A missing or unadded fragment leaves mPrimaryItemId unchanged, so a later call retries.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        this.mPrimaryItemId = itemId;
        FragmentManager fragmentManager = fragmentStateAdapter.mFragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ArrayList arrayList = new ArrayList();
        Fragment nextFragment = null;
        // Each added fragment other than the primary is capped at STARTED and its pre-update
        // events are collected. Menu visibility is true only for the primary. Fragments that are
        // not yet added are left untouched.
        for (int i = 0; i < fragmentStateAdapter.mFragments.size(); i++) {
            long itemId2 = fragmentStateAdapter.mFragments.keyAt(i);
            Fragment fragment2 = fragmentStateAdapter.mFragments.valueAt(i);
            if (fragment2.isAdded()) {
                if (itemId2 != this.mPrimaryItemId) {
                    transaction.setMaxLifecycle(fragment2, Lifecycle.State.STARTED);
                    arrayList.add(fragmentStateAdapter.mFragmentEventDispatcher.dispatchMaxLifecyclePreUpdated(fragment2, Lifecycle.State.STARTED));
                } else {
                    nextFragment = fragment2;
                }
                fragment2.setMenuVisibility(itemId2 == this.mPrimaryItemId);
            }
        }
        // The primary fragment's RESUMED cap is added after the loop, so its event list ends up
        // last in arrayList.
        if (nextFragment != null) {
            transaction.setMaxLifecycle(nextFragment, Lifecycle.State.RESUMED);
            arrayList.add(fragmentStateAdapter.mFragmentEventDispatcher.dispatchMaxLifecyclePreUpdated(nextFragment, Lifecycle.State.RESUMED));
        }
        // With no cap set there is nothing to commit, and no post events are sent.
        if (transaction.isEmpty()) {
            return;
        }
        // commitNow throws if the transaction is already being added to the back stack.
        transaction.commitNow();
        // Reversing sends the post events in the opposite order to the pre events. With A and B
        // capped and C resumed, the order becomes C, B, A.
        Collections.reverse(arrayList);
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            fragmentStateAdapter.mFragmentEventDispatcher.dispatchPostEvents((List) it3.next());
        }
    }
}
