/*
 * Copies every edit of a text field into the fragment's current patient as the first name, so the
 * Patient object tracks the field as the user types.
 */
package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public final class NameWatcher implements TextWatcher {
    final PatientInfoFragment fragment;

    public   NameWatcher(PatientInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public   void beforeTextChanged(CharSequence s,
                                    int start,
                                    int count,
                                    int after) {
    }

    @Override
    public void   onTextChanged(@NonNull CharSequence s,
                                int start,
                                int before,
                                int count) {
        // The whole current text replaces the name on each change, including text set in code.
        // fragment.mPatient must already be non-null when this runs.
        fragment.mPatient.setName(s.toString());
    }

    @Override
    public  void   afterTextChanged(Editable s) {
    }

}
