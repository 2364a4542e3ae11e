/*
 * Declares the reads and writes on the patient and diagnosis tables. The LiveData methods return
 * observable reads that refresh when their tables change. getDiagnosisForExport and
 * getDiagnosisWithoutLiveData return lists read once on the calling thread.
 */
package com.valdano.healthskin;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.UUID;

/**
 * Data access to patients and their diagnoses; HealthDaoImpl implements it.
 */
public interface SkinDao {
    void insertPatient(Patient patient);

    void insertDiagnosis(Diagnosis diagnosis);

    void deletePatient(Patient patient);

    void deleteDiagnosis(Diagnosis diagnosis);

    void updatePatient(Patient patient);

    void updateDiagnos(Diagnosis diagnosis);

    /**
     * Batch form of updateDiagnos, for a whole list at once.
     */
    void updateDiagnosis(List<Diagnosis> diagnosisList);

    List<Diagnosis> getDiagnosisForExport();

    List<Diagnosis> getDiagnosisWithoutLiveData(UUID patient);

    LiveData<List<Patient>> getPatients();

    LiveData<Patient> getPatient(UUID uuid);

    LiveData<List<Diagnosis>> getDiagnosis(UUID patient);
}
