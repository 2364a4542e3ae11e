/*
 * Mirrors a text field into the fragment's current patient as the surname after every change, so
 * the Patient object always holds the latest typed value.
 */
package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public final class SurnameWatcher implements TextWatcher {
    final PatientInfoFragment fragment;
    public SurnameWatcher(PatientInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start,
                                  int before,
                                  int end) {
    }
    @Override
    public void onTextChanged(@NonNull CharSequence s,
                              int start,
                              int before,
                              int end) {
        // Replaces the surname with the entire current text on each change, including changes made
        // in code. fragment.mPatient must be non-null by the time the field is edited.
        fragment.mPatient.setSurname(s.toString());
    }
    @Override
    public void afterTextChanged(Editable s) {}
}
