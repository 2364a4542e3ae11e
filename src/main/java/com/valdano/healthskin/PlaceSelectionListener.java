/*
 * Keeps the fragment's diagnosis in step with a selection widget by writing the chosen item
 * position into its place id.
 */
package com.valdano.healthskin;

import android.view.View;
import android.widget.AdapterView;

public final class PlaceSelectionListener implements AdapterView.OnItemSelectedListener {
    final DiagnosisFragment fragment;

    public PlaceSelectionListener(DiagnosisFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the selected position as the diagnosis place id.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is zero-based, so the first entry stores 0. The row id argument is not
        // used.
        fragment.mDiagnosis.setPlaceId(position);
    }

    /**
     * Clearing the selection leaves the last stored place id unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
