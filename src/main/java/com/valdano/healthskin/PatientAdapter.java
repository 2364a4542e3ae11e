/*
 * RecyclerView adapter that shows each patient of the list passed to its constructor as a card
 * inflated from LayoutIds.patient_card. Each holder is created with the owning MainActivity, and
 * bindPatient fills it with the patient at the holder's position. The item count is read from that
 * same list on every call.
 */
package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// Adapter for the patient cards shown in MainActivity.
public final class PatientAdapter extends RecyclerView.Adapter {
    final MainActivity activity;

    public PatientAdapter(@NonNull final MainActivity activity, @NonNull List<Patient> patients ) {
        super();
        this.activity = activity;
        mPatients = patients;
    }

    private final List<Patient> mPatients;

    @NonNull
    public PatientViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.patient_card, parent, false);
        return new PatientViewHolder(this.activity, view, null);
    }

    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The raw-typed override casts to PatientViewHolder, which holds because
        // onCreateViewHolder creates only that holder type.
        onBindViewHolder((PatientViewHolder) holder, i);
    }

    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull final PatientViewHolder holder, int i) {
        // The position indexes mPatients directly, so it must be below getItemCount.
        holder.bindPatient(mPatients.get(i));
    }

    public int getItemCount() {
        return mPatients.size();
    }

}
