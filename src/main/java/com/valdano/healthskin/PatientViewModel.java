/*
 * Holds the state of one patient's screen. The patient UUID lives in the SavedStateHandle, and two
 * switchMaps turn it into the patient and its diagnosis list through PatientLookup, chosen by its
 * second argument. A MediatorLiveData passes the diagnosis list on, but drops one emission after
 * updateDiagnosis writes the list back. The remaining methods hand their work straight to
 * SkinRepository.
 */
package com.valdano.healthskin;

import android.app.Application;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import java.io.File;
import java.util.List;
import java.util.UUID;

public final class PatientViewModel extends AndroidViewModel {
    /**
     * Keys under which SavedStateHandle keeps the patient id, the selected diagnosis number and
     * the new diagnosis, so they survive process recreation.
     */
    private static final String PATIENT_UUID = "com.valdano.healthskin.p_uuid";
    private static final String DIAGNOS_NUMBER = "com.valdano.healthskin.diag_num";
    private static final String NEW_DIAGNOS = "com.valdano.healthskin.diag_new";

    private static final String TAG = "PatientViewModel";

    private final LiveData<Patient> mPatientLiveData;
    private final LiveData<List<Diagnosis>> mDiagnosisListLiveData;
    private final MediatorLiveData<List<Diagnosis>> mDiagnosisMediatorLiveData;
    private final LiveData<Integer> mDiagnosNumber;
    private final SkinRepository mRepository;
    private final SavedStateHandle mState;
    /**
     * Set false by updateDiagnosis; the next list emission is then swallowed and the flag turns
     * back to true.
     */
    private boolean isObserved = true;

    public PatientViewModel(@NonNull Application application, SavedStateHandle savedStateHandle){
        super(application);
        mState = savedStateHandle;
        mRepository = new SkinRepository(application);
        // Restore the state after Application destroyed
        LiveData<UUID> patientIdLiveData = savedStateHandle.getLiveData(PATIENT_UUID);
        // Changing the saved UUID makes each switchMap drop its old source and query the
        // repository again for the new id.
        mPatientLiveData = Transformations.switchMap(
                patientIdLiveData,
                (Function<UUID, LiveData<Patient>>) new PatientLookup(mRepository, 0));
        mDiagnosisListLiveData = Transformations.switchMap(
                patientIdLiveData,
                (Function<UUID, LiveData<List<Diagnosis>>>) new PatientLookup(mRepository, 1));
        // The -1 default is written only when no value was restored, so a saved selection survives
        // recreation.
        if (!mState.contains(DIAGNOS_NUMBER)){
            mState.set(DIAGNOS_NUMBER, -1);
        }
        mDiagnosNumber = mState.getLiveData(DIAGNOS_NUMBER);
        mDiagnosisMediatorLiveData = new MediatorLiveData<>();
        // The mediator receives from its source only while it has an active observer.
        mDiagnosisMediatorLiveData.addSource(mDiagnosisListLiveData, this::handleDiagnosisListChanged);
    }

    private void handleDiagnosisListChanged(List<Diagnosis> list){
        // Example: after updateDiagnosis sets the flag false, the next list that arrives only
        // resets the flag and is not passed on; the list after that is forwarded again.
        if (!isObserved){
            isObserved = true;}
        else mDiagnosisMediatorLiveData.setValue(list);
    }

    public void deleteDiagnosis(Diagnosis diagnosis){
        mRepository.deleteDiagnosis(diagnosis);
    }

    public void deletePatient(Patient patient){
        mRepository.deletePatient(patient);
    }

    public LiveData<Integer> getDiagnosId(){
        return mDiagnosNumber;
    }

    public LiveData<List<Diagnosis>> getDiagnosisListLiveData(){
        return mDiagnosisListLiveData;
    }

    public MediatorLiveData<List<Diagnosis>> getMediatorDiagnosisLiveData(){
        return mDiagnosisMediatorLiveData;
    }

    public Diagnosis getNewDiagnosis(){
        // Returns null until setNewDiagnos has stored a diagnosis.
        return (mState.contains(NEW_DIAGNOS) ? mState.get(NEW_DIAGNOS) : null);
    }

    public LiveData<Patient> getPatient(){
        return mPatientLiveData;
    }

    public File getPhotoFile(Diagnosis diagnosis){
        return mRepository.getPhotoFile(diagnosis);
    }

    public void insertDiagnosis(Diagnosis diagnosis){
        mRepository.insertDiagnosis(diagnosis);
    }

    public void insertNewPatient(){
        // Saving the new UUID through the state handle also makes both switchMaps load the new
        // patient.
        savePatientUUID(mRepository.insertNewPatient());
    }

    public void saveDiagnosId(@NonNull int id){
        mState.set(DIAGNOS_NUMBER, id);
    }

    public void savePatientUUID(@NonNull UUID patientId){
        mState.set(PATIENT_UUID, patientId);
    }

    public void setNewDiagnos(@NonNull Diagnosis diagnosis){
        // A null argument stores nothing and leaves any earlier diagnosis in place.
        if (diagnosis != null) mState.set(NEW_DIAGNOS, diagnosis);
    }

    public void setSmallPhoto(Diagnosis diagnosis, ImageView imageView){
        mRepository.setSkinPhoto(diagnosis, imageView, 80, false);
    }

    public void updateDiagnosis(){
        List<Diagnosis> list = mDiagnosisListLiveData.getValue();
        // A null or empty list writes nothing and leaves the flag set.
        if ((list != null) && (list.size() > 0)) {
            isObserved = false;
            mRepository.updateDiagnosis(list);
        }
    }

    public void updatePatient(Patient patient){
        mRepository.updatePatient(patient);
    }
}
