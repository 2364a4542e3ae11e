/*
 * Copies each edit of the birthday field straight into the fragment's current patient as raw text,
 * with no parsing or validation.
 */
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
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every text change, so mPatient must be non-null while this watcher is attached.
        // The fragment adds it only in setListeners, after updateUI has set mPatient.
        this.fragment.mPatient.setBirthday(charSequence.toString());
    }
}
