/*
 * Copies the current text of a watched field into the fragment's diagnosis request on every
 * change.
 */
package com.valdano.healthskin;

import android.text.Editable;
import android.text.TextWatcher;

public final class RequestTextWatcher implements TextWatcher {
    final DiagnosisFragment fragment;

    public RequestTextWatcher(DiagnosisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The whole current text is stored, not just the changed span, so the request always
        // equals the field contents.
        fragment.mDiagnosis.setRequest(text.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
