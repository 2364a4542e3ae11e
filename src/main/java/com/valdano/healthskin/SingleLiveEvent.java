package com.valdano.healthskin;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that delivers each value once: an observer that (re)subscribes later does not get the
 * last value again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Each call wraps the observer, so removeObserver with the original instance does not find
        // it.
        super.observe(owner, value -> {
            // compareAndSet lets just one observer claim each value; with several observers only
            // the first notified gets it.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Set before super so the wrapped observers already see the flag while setValue
        // dispatches.
        mPending.set(true);
        super.setValue(value);
    }
}
