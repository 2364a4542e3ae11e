/*
 * Mirrors a text field into the fragment's current patient as the patronymic after each change, so
 * no separate save step is needed for this field.
 */
package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public final class PatronymicWatcher implements TextWatcher {
    final PatientInfoFragment fragment;
    public PatronymicWatcher(PatientInfoFragment fragment) {this.fragment = fragment;}
    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start,
                                  int count,
                                  int after) {}
    @Override
    public void onTextChanged(@NonNull CharSequence s,
                              int start,
                              int before,
                              int count) {
        // Stores the full field text, not just the changed span. It also fires when the form is
        // filled in code, and it needs fragment.mPatient to be set beforehand.
        fragment.mPatient.setPatronymic(s.toString());
    }
    @Override
    public void afterTextChanged(Editable s) {}
}
