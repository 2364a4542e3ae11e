/*
 * Maps a patient UUID to repository LiveData: kind 0 gives the patient, and any other kind gives
 * the diagnoses. The input must be a UUID, or the cast throws.
 */
package com.valdano.healthskin;

import java.util.UUID;

import androidx.arch.core.util.Function;

public final class PatientLookup implements Function {
    public final int lookupKind;
    public final SkinRepository repository;

    public PatientLookup(SkinRepository skinRepository, int lookupKind) {
        this.lookupKind = lookupKind;
        this.repository = skinRepository;
    }

    @Override
    public final Object apply(Object obj) {
            // Any kind other than 0 falls through to the diagnosis lookup, whether it is 1 or 7.
            switch (this.lookupKind){
                case 0:
                    return repository.getPatientLiveData((UUID) obj);
                default:
                    return repository.getDiagnosisLiveData((UUID) obj);
            }
    }
}
