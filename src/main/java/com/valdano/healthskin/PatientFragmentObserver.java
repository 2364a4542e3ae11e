/*
 * Forwards LiveData changes to a PatientInfoFragment. Kind 0 refills the patient form, and any
 * other kind rebuilds the diagnosis list adapter.
 */
package com.valdano.healthskin;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PatientFragmentObserver implements Observer {
    public final int kind;
    public final PatientInfoFragment owner;

    public PatientFragmentObserver(PatientInfoFragment fragment, int kind) {
        this.kind=kind;this.owner=fragment;
    }

    @Override
    public final void onChanged(Object o){
        switch(kind){
            case 0:
                // The Patient goes to an instance method, while the List goes to a static helper
                // that takes the fragment explicitly.
                owner.updateUI((Patient) o); break;
            default:
                PatientInfoFragment.setDiagnosisAdapter(owner,(List) o);
                break;
        }
    }
}
