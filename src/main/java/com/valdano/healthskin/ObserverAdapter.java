package com.valdano.healthskin;

import java.util.List;

// Lifecycle observer that forwards a change to MainActivity or PatientDetail, chosen by kind.
public final class ObserverAdapter implements androidx.lifecycle.E_2 {
    /**
     * Any kind other than these two is treated as a PatientDetail diagnosis-list update.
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
    public final void a(Object arg) {
        // The type of arg depends on kind: a List for the lists, an Integer for the upload count;
        // a mismatch fails the cast.
        switch (kind) {
            case KIND_MAIN_REFRESH:
                MainActivity.refreshPatients((MainActivity) target, (List) arg);
                break;
            case KIND_MAIN_UPLOAD_COUNT:
                MainActivity.onUploadCountChanged((MainActivity) target, (Integer) arg);
                break;
            default:
                PatientDetail.onDiagnosisListChanged((PatientDetail) target, (List) arg);
                break;
        }
    }
}
