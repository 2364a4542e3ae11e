package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

public final class BirthdayTextWatcher implements TextWatcher {
    final PatientInfoFragment fragment;

    public BirthdayTextWatcher(PatientInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i8, int i10, int i11) {
    }

    /**
     * Stores the full text after every edit, as typed; no date format is enforced here.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i8, int i10, int i11) {
        this.fragment.mPatient.setBirthday(charSequence.toString());
    }
}
