/*
 * Forwards LiveData changes to one of three static PatientActivity handlers. The kind given at
 * construction decides which handler is called and how the value is cast.
 */
package com.valdano.healthskin;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PatientActivityObserver implements Observer {
    public final int kind;
    public final PatientActivity activity;
    public PatientActivityObserver(PatientActivity activity, int kind) {
        this.kind=kind;this.activity=activity;
    }

    @Override
    public final void onChanged(Object o){
        // Kind 0 expects a Patient, kind 1 an Integer diagnosis id, and any other kind a List.
        switch(kind){
            case 0:
                PatientActivity.dispatchPatientChanged(activity, (Patient) o); break;
            case 1:
                PatientActivity.dispatchDiagnosIdChanged(activity, (Integer) o); break;
            default:
                PatientActivity.dispatchDiagnosisListChanged(activity,(List) o); break;
        }
    }
}
