package com.valdano.healthskin;

import androidx.lifecycle.Observer;

import java.util.List;

// Lifecycle observer that forwards a change to MainActivity or PatientActivity, chosen by kind.
public final class ObserverAdapter implements Observer {
    /**
     * Any kind other than these two is treated as a PatientActivity diagnosis-list update.
     */
    static final int KIND_MAIN_REFRESH = 0;
    static final int KIND_MAIN_UPLOAD_COUNT = 1;

    public final int kind;
    public final Object target;

    public ObserverAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        // The type of arg depends on kind: a List for the lists, an Integer for the upload count;
        // a mismatch fails the cast.
        switch (kind) {
            case KIND_MAIN_REFRESH:
                ((MainActivity) target).updateUI((List) arg);
                break;
            case KIND_MAIN_UPLOAD_COUNT:
                ((MainActivity) target).showUpLoadCount((Integer) arg);
                break;
            default:
                PatientActivity.dispatchDiagnosisListChanged((PatientActivity) target, (List) arg);
                break;
        }
    }
}
