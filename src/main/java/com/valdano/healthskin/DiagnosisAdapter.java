/*
 * Shows a list of diagnoses as photo items, using one DiagnosisViewHolder per row. The list is
 * kept by reference, so its contents at bind time decide what each row shows.
 */
package com.valdano.healthskin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DiagnosisAdapter extends RecyclerView.Adapter {
    final  PatientInfoFragment fragment;
    private final List<Diagnosis> mDiagnosisList;

    public DiagnosisAdapter(PatientInfoFragment fragment, List list) {
        this.fragment = fragment;
        mDiagnosisList = list;
    }

    @Override
    public int getItemCount() {
        return mDiagnosisList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The generic override casts the holder. This holds because onCreateViewHolder only ever
        // creates DiagnosisViewHolder.
        onBindViewHolder((DiagnosisViewHolder) viewHolder, position);
    }

    public void onBindViewHolder(DiagnosisViewHolder diagnosisViewHolder, int position) {
       // Passes the position along so the holder can report it later when clicked.
       diagnosisViewHolder.bindDiagnos(mDiagnosisList.get(position),position);
    }

    @Override
    public DiagnosisViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent so layout params apply, but with attach set to false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(LayoutIds.list_item_photo, viewGroup, false);
        return new DiagnosisViewHolder(fragment, view);
    }
}
