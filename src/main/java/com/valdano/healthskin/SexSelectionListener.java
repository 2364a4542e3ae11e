/*
 * Writes the spinner's chosen entry into the fragment's current patient as a string.
 */
package com.valdano.healthskin;

import android.view.View;
import android.widget.AdapterView;

public final class SexSelectionListener implements AdapterView.OnItemSelectedListener {
    final PatientInfoFragment fragment;

    public SexSelectionListener(PatientInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the item's string form, which is the same text updateUI later looks up with
        // indexOf to restore the selection.
        this.fragment.mPatient.setSex(adapterView.getItemAtPosition(position).toString());
    }

    /**
     * An empty selection leaves the patient's previous sex value unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
