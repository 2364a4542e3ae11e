package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Wrapper over set of DAO and other peripheral
 */

public final class SkinRepository {
    // default values of diagnostic model
    public static final int CNN_INPUP = 224;
    /**
     * Longest side used when loading a photo for prediction and zooming.
     */
    public static final int PHOTO_SIZE = 1280;

    private static final String TAG = "SkinRepository";

    private final SkinDao mSkinDao;
    private final Application mApplication;

    /**
     * Held in a field so the one-shot callback stays strongly referenced until the load completes.
     */
    private Target mTarget; // Picasso target
    // Directory to save health and sick photos:
    final static String sFileRootDir = "/export";
    private final String PATIENTS = "patients";
    private final String DIAGNOSIS = "diagnosis";
    private final String STORAGE = "MData";

    public SkinRepository(Application application) {
        mApplication = application;
        SkinRoomDatabase db = SkinRoomDatabase.getDatabase(application);
        mSkinDao = db.skinDao();
    }

    /**
     * Inserts new Patient.
     *
     * @return unique UUID of new Patient inserted into Room database
     */
    @SuppressLint("HardwareIds")
    public UUID insertNewPatient() {
        Patient patient = new Patient();
        // obtain android id
        String android_id = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        patient.setAndroidId(android_id);

        // async Room call
        SkinRoomDatabase.databaseWriteExecutor.execute(new PatientTaskRunnable(this, patient, 0));
        // The UUID is returned before the asynchronous insert runs, so the row may not exist yet
        // when the caller uses it.
        return patient.getUUID();
    }

    /**
     * Inserts new Diagnosis record by executing Room call asynchronously
     *
     * @param diagnos record to insert
     */
    public void insertDiagnosis(Diagnosis diagnos) {
        // Room async call
        SkinRoomDatabase.databaseWriteExecutor.execute(new DiagnosisTaskRunnable(this, diagnos, 0));
    }

    /**
     * Deletes Diagnosis row.
     * Runs asynchronously in separate task.
     *
     * @param diagnos input parameter
     */
    public void deleteDiagnosis(Diagnosis diagnos) {
        SkinRoomDatabase.databaseWriteExecutor.execute(new DiagnosisTaskRunnable(this, diagnos, 1));
    }

    /**
     * Deletes Patient row.
     * Runs asynchronously in separate task.
     *
     * @param patient input parameter
     */
    public void deletePatient(Patient patient) {
        SkinRoomDatabase.databaseWriteExecutor.execute(new PatientTaskRunnable(this, patient, 1));
    }

    /**
     * Updates the given diagnosis rows and stamps their update date.
     * Runs asynchronously in separate task.
     *
     * @param diagnosis list of Diagnosis rows to be updated
     */
    public void updateDiagnosis(List<Diagnosis> diagnosis) {
        // The update date is stamped on the caller's thread before queuing, so the objects are
        // changed even if the write is delayed.
        for (Diagnosis item : diagnosis) {
            item.setUpdated(new Date());
        }
        SkinRoomDatabase.databaseWriteExecutor.execute(() -> updateDiagnosisRecords(diagnosis));
    }

    /**
     * Updates Patient record
     *
     * @param patient to be updated
     */
    public void updatePatient(Patient patient) {
        SkinRoomDatabase.databaseWriteExecutor.execute(new PatientTaskRunnable(this, patient, 2));
    }

    /**
     * Loads Skin photo to given ImageView by register Target in Picasso queue
     *
     * @param diagnosis diagnosis against view of interest
     * @param view     placement
     * @param resize   to be loaded accordingly
     * @param centerCrop is used for the same purpose
     */
    public void setSkinPhoto(Diagnosis diagnosis, ImageView view, int resize, boolean centerCrop) {
        Picasso picasso = Picasso.get();
        File file = getPhotoFile(diagnosis);
        RequestCreator creator;
        // A null photo file yields a request with nothing to load, which shows an empty
        // placeholder.
        if (file == null) {
            creator = picasso.load((Uri) null);
        } else {
            creator = picasso.load(Uri.fromFile(file));
        }
        creator.resize(resize, resize);
        if (centerCrop) creator.centerCrop();
        // Serves from the memory cache when it can, else queues the request for the view.
        creator.into(view);
    }

    /**
     * Triggers Picasso pipeline to load a Skin Photo and notify callback when Ready
     * @param diagnosis of Skin photo
     * @param bitmapLiveData is a live data notifying when given bitmap is loaded
     */
    public void getSkinBitmap(Diagnosis diagnosis, MutableLiveData bitmapLiveData) {
        File file = getPhotoFile(diagnosis);

        // Replaces any previous target, so an earlier pending load for this repository loses its
        // strong reference.
        mTarget = new BitmapLoadCallback(this, bitmapLiveData);
        Picasso picasso = Picasso.get();
        RequestCreator creator;
        if (file == null) {
            creator = picasso.load((Uri) null);
        } else {
            creator = picasso.load(Uri.fromFile(file));
        }
        // Loads at PHOTO_SIZE with centre crop, so zoom values apply to a bitmap of this size.
        creator.resize(PHOTO_SIZE, PHOTO_SIZE).centerCrop();
        // A memory-cache hit is delivered synchronously, before this method returns.
        creator.into(mTarget);
    }

    /**
     * Make request to given bitmap
     *
     * @param bitmap to recognize
     * @param mutableLiveData to save result of prediction
     */
    public void getPredictValue(Bitmap bitmap, MutableLiveData mutableLiveData) {
        SkinRoomDatabase.databaseWriteExecutor.execute(() -> predictValue(bitmap, mutableLiveData));
    }

    void insertPatientRecord(Patient patient) {
        mSkinDao.insertPatient(patient);
    }

    void insertDiagnosisRecord(Diagnosis diagnos) {
        mSkinDao.insertDiagnosis(diagnos);
    }

    void deleteDiagnosisRecord(Diagnosis diagnos) {
        delDiag(diagnos);
    }

    void deletePatientRecord(Patient patient) {
        // Every diagnosis is removed with its photo file before the patient row, so no diagnosis
        // is left pointing at a deleted patient.
        for (Diagnosis diagnosis : mSkinDao.getDiagnosisWithoutLiveData(patient.getUUID()))
            delDiag(diagnosis);
        mSkinDao.deletePatient(patient);
    }

    private void delDiag(Diagnosis diagnosis) {
        // The file is deleted before the row; if the row delete fails the photo is already gone.
        mApplication.deleteFile(diagnosis.getPhotoFileName());
        mSkinDao.deleteDiagnosis(diagnosis);
    }

    private void updateDiagnosisRecords(List<Diagnosis> diagnosis) {
        mSkinDao.updateDiagnosis(diagnosis);
    }

    void updatePatientRecord(Patient patient) {
        mSkinDao.updatePatient(patient);
    }

    private void predictValue(Bitmap bitmap, MutableLiveData mutableLiveData) {
        ImageClassifier classifier;
        try {
            classifier = new ImageClassifier(mApplication.getApplicationContext());
            float predict = classifier.recognizeImage(bitmap);
            // Not reached when recognition throws, so the interpreter is closed only on success.
            classifier.interpreterClose();

            mutableLiveData.postValue(predict);
        } catch (IOException e) {
            e.printStackTrace();
            // -1 signals failure; the fragment shows it as the undefined result.
            mutableLiveData.postValue(-1f);
        }
    }

    public File getPhotoFile(Diagnosis diagnosis) {
        // Photo names resolve relative to the internal files directory.
        File filesDir = mApplication.getApplicationContext().getFilesDir();
        return new File(filesDir, diagnosis.getPhotoFileName());
    }

    /**
     * Export all photos into the export directory on the SD card,
     * split into health and sick folders.
     * Updates Diagnosis in database with export date.
     *
     * @param writeResult live event to notify about the writePhoto result
     */
    public void writePhoto(SingleLiveEvent<Integer> writeResult) {
        SkinRoomDatabase.databaseWriteExecutor.execute(() -> writePhotos(writeResult));
    }

    private void writePhotos(SingleLiveEvent<Integer> writeResult) {
        String exportPath;
        try {
            exportPath = PictureUtils.getSDcardPath(mApplication);
        } catch (Exception e) {
            e.printStackTrace();
            writeResult.postValue(-1);
            return;
        }
        // Any failure to find the SD card path posts -1 and exports nothing.
        exportPath = exportPath + sFileRootDir;

        // export to healthy folder
        String healthy = "/health";
        File healthyFolder = new File(exportPath + healthy);

        // export to sick folder
        String sick = "/sick";
        File sickFolder = new File(exportPath + sick);

        // -1 if the folders can not be created
        int photosWritten = -1;
        if (healthyFolder.exists() || healthyFolder.mkdirs()) {
            if (sickFolder.exists() || sickFolder.mkdirs()) {
                // 0 only once both folders exist; stays -1 otherwise.
                photosWritten = 0;
                for (Diagnosis diagnosis : mSkinDao.getDiagnosisForExport()) {
                    // A diagnostic of exactly 0 goes to the health folder; every other value,
                    // including -1, goes to sick.
                    if (writeFile(diagnosis, diagnosis.getDiagnostic() == 0f? healthyFolder: sickFolder))
                        photosWritten++;
                    else {
                        // in case writing is not ok
                        photosWritten = -1;
                        // Stops at the first failed copy and reports -1, though earlier copies
                        // stay written and marked exported.
                        break;
                    }
                }
            }
        }
        writeResult.postValue(photosWritten);
    }

    private boolean writeFile(Diagnosis from, File toPath) {
        try {
            File fromFile = getPhotoFile(from);
            try (FileInputStream in = new FileInputStream(fromFile);
                 FileOutputStream out = new FileOutputStream(new File(toPath, fromFile.getName()))) {

                // The try-with-resources closes both streams before the export date is set, so a
                // failed copy leaves the row unmarked.
                PictureUtils.writeBuf(in, out);
            }
            // after copying set exported date
            from.setExported(new Date());
            // update the diagnosis row with export date
            mSkinDao.updateDiagnos(from);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Retrieves the patient's data from database.
     *
     * @return live data of the patient with given UUID
     */
    public LiveData getPatientLiveData(UUID uuid) {
        return mSkinDao.getPatient(uuid);
    }

    /**
     * Retrieves the live set of patients from database.
     *
     * @return live data of the patients
     */
    public LiveData getPatientsLiveData() {
        return mSkinDao.getPatients();
    }

    /**
     * Retrieves the diagnosis live data for patient specified by uuid.
     *
     * @param patientUUID owner of diagnosis record
     * @return the live list of diagnos records
     */
    public LiveData getDiagnosisLiveData(UUID patientUUID) {
        return mSkinDao.getDiagnosis(patientUUID);
    }
}
