/*
 * Copies each edit of the OMS policy field straight into the fragment's current patient as raw
 * text.
 */
package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

public final class OmsPoliceTextWatcher implements TextWatcher {
    final PatientInfoFragment fragment;

    public OmsPoliceTextWatcher(PatientInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires on every text change, so mPatient must already be set. The fragment adds this
        // watcher only after its first fill in updateUI.
        this.fragment.mPatient.setOmsPolice(charSequence.toString());
    }
}
