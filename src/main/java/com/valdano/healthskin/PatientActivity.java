/*
 * Runs one patient's screen. A view model supplies the patient, the diagnosis list and the
 * selected photo number as LiveData, and the static dispatch methods hand those values and the
 * camera and file results to private handlers. A number of 0 or more swaps the info fragment for a
 * ViewPager2 of diagnoses, and -1 saves the edits and swaps back. A new photo is written into the
 * file the view model names for a new Diagnosis, and only after that is the row inserted. Deleting
 * asks for a yes or no answer first and remembers which menu item started it.
 */
package com.valdano.healthskin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One patient: PatientInfoFragment with the photo strip, or, once a photo is chosen, the pager of
 * the patient's diagnoses at that photo. Adds photos from the camera or a file and deletes a
 * diagnosis or the patient.
 */
public class PatientActivity extends SingleFragmentActivity implements AnswerListener {
    /**
     * Key of the patient uuid extra; newIntent writes it and onCreate reads it back on first
     * creation only.
     */
    private static final String EXTRA_PATIENT_UUID = "com.valdano.healthskin.patient_uuid";
    /**
     * Authority passed to FileProvider.getUriForFile when the camera is given the photo file;
     * getUriForFile fails unless a provider with this authority is configured.
     */
    private static final String FILE_AUTHORITY = "com.valdano.healthskin.fileprovider";

    /**
     * The pages of the pager; replaced by each list the view model delivers.
     */
    List<Diagnosis> mDiagnosisList = new ArrayList<>();
    private PatientViewModel mPatientViewModel;
    /**
     * Last patient the view model delivered; null until the first delivery, and takePhoto,
     * storeFilePhoto and patient deletion all read it.
     */
    private Patient mPatient;
    private ViewPager2 mViewPager;
    private DiagnosisPageChangeListener mPageChangeListener;
    private View mPhotoFab;
    /**
     * Menu item id of the pending delete request, read back in onAnswerListen once the dialog is
     * answered.
     */
    private int mDeleteItemId;
    private ActivityResultLauncher<Intent> mCameraLauncher;
    private ActivityResultLauncher<Intent> mFileLauncher;

    /**
     * The uuid travels as a Serializable extra, which onCreate casts back to UUID.
     */
    public static Intent newIntent(Context context, UUID patientId) {
        Intent intent = new Intent(context, PatientActivity.class);
        intent.putExtra(EXTRA_PATIENT_UUID, patientId);
        return intent;
    }

    /**
     * The static dispatch methods are the entry points for code outside this class; each one sets
     * a field or calls the matching private handler on the given activity.
     */
    public static void dispatchPatientChanged(PatientActivity activity, Patient patient) {
        activity.mPatient = patient;
    }

    public static void dispatchDiagnosIdChanged(PatientActivity activity, Integer number) {
        activity.showDiagnosis(number);
    }

    public static void dispatchDiagnosisListChanged(PatientActivity activity, List list) {
        activity.applyDiagnosisList(list);
    }

    public static void dispatchCameraResult(PatientActivity activity, ActivityResult result) {
        activity.storeCameraPhoto(result);
    }

    public static void dispatchFileResult(PatientActivity activity, ActivityResult result) {
        activity.storeFilePhoto(result);
    }

    @Override
    public Fragment createFragment() {
        // First fragment in the container; showDiagnosis removes it when the pager opens and puts
        // a new instance back when it closes.
        return PatientInfoFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar has to become the support action bar before getSupportActionBar is used on
        // the next line.
        setSupportActionBar(findViewById(ViewIds.toolbarPatient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(StringIds.patient_title);
        mPatientViewModel = new ViewModelProvider(this).get(PatientViewModel.class);
        // A recreated activity keeps the patient of its view model, which may be a newer one.
        if (savedInstanceState == null) {
            mPatientViewModel.savePatientUUID((UUID) getIntent().getSerializableExtra(EXTRA_PATIENT_UUID));
        }
        mViewPager = findViewById(ViewIds.pager);
        // The listener is also called by hand in showDiagnosis and applyDiagnosisList, because
        // ViewPager2 sends no page callback when setCurrentItem targets the page already shown.
        mPageChangeListener = new DiagnosisPageChangeListener(this);
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);
        mPhotoFab = findViewById(ViewIds.photoFab);
        mPhotoFab.setOnClickListener(v -> takePhoto());
        // Both launchers are registered here in onCreate, since the Activity Result API requires
        // registration before the activity is started.
        mCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultDispatcher(this, 0));
        mFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultDispatcher(this, 1));
        // The observers are tied to this activity's lifecycle, so they stop when it is destroyed
        // and a recreated activity receives the current values again.
        mPatientViewModel.getPatient().observe(this, new PatientActivityObserver(this, 0));
        mPatientViewModel.getMediatorDiagnosisLiveData().observe(this, new PatientActivityObserver(this, 2));
        mPatientViewModel.getDiagnosId().observe(this, new PatientActivityObserver(this, 1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_patient_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Three kinds of item are handled: the file picker, the two deletes, and everything else,
        // which goes to the superclass. In the delete test && binds tighter than ||, so the
        // adapter check applies to deleting a diagnosis only, and without a pager that item falls
        // through to the superclass.
        if (itemId == ViewIds.menu_item_create_from_photo) {
            // Asks for any image from a content provider; the result comes back through
            // mFileLauncher's callback.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mFileLauncher.launch(intent);
        } else if (itemId == ViewIds.menu_item_delete_patient
                || itemId == ViewIds.menu_item_delete && mViewPager.getAdapter() != null) {
            // Remembers what to delete until the answer comes back.
            mDeleteItemId = itemId;
            // The yes or no answer arrives later through onAnswerListen.
            MessageDialogFragment.newInstanceYN(getString(StringIds.del_request))
                    .show(getSupportFragmentManager(), null);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // true marks the item as handled.
        return true;
    }

    @Override
    public void onAnswerListen(boolean answer) {
        // A "no" leaves mDeleteItemId as it was; the next delete request overwrites it.
        if (!answer) {
            return;
        }
        if (mDeleteItemId == ViewIds.menu_item_delete_patient) {
            mPatientViewModel.deletePatient(mPatient);
            // finish follows the delete request at once, without waiting for the delete to
            // complete.
            finish();
        } else {
            // The shown diagnosis goes; its pages are closed first.
            Diagnosis diagnosis = mDiagnosisList.get(mViewPager.getCurrentItem());
            // -1 is the value showDiagnosis treats as closing the pager.
            mPatientViewModel.saveDiagnosId(-1);
            mPatientViewModel.deleteDiagnosis(diagnosis);
        }
    }

    /**
     * Turns paging off while a photo is pinched.
     */
    public void setViewPagerOff() {
        mViewPager.setUserInputEnabled(false);
    }

    public void setViewPagerOn() {
        // Undoes setViewPagerOff, so swiping between diagnosis pages works again.
        mViewPager.setUserInputEnabled(true);
    }

    /**
     * A number of 0 or more shows the pager at that photo in place of the info fragment; -1 writes
     * the diagnosis edits back and brings the info fragment back.
     */
    private void showDiagnosis(int number) {
        // Example: number 2 removes the info fragment, sets a fresh adapter, jumps to the third
        // page without animation and then runs the page listener by hand, since the jump may send
        // no callback.
        if (number >= 0) {
            // The info fragment leaves the container before the pager becomes visible.
            removeLoadedFragment();
            // A fresh adapter is set on every call with a number of 0 or more.
            mViewPager.setAdapter(new DiagnosisPagerAdapter(this, getSupportFragmentManager(), getLifecycle()));
            mViewPager.setVisibility(View.VISIBLE);
            mPhotoFab.setVisibility(View.GONE);
            mViewPager.setCurrentItem(number, false);
            mPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        } else if (mViewPager.getAdapter() != null) {
            // The edits are written before the adapter is dropped along with the diagnosis
            // fragments.
            mPatientViewModel.updateDiagnosis();
            // Dropping the adapter removes the diagnosis fragments.
            mViewPager.setAdapter(null);
            mViewPager.setVisibility(View.GONE);
            mPhotoFab.setVisibility(View.VISIBLE);
            setTitle(StringIds.patient_title);
            // A new info fragment instance replaces whatever the container holds.
            replaceFragment(PatientInfoFragment.newInstance());
        }
    }

    private void applyDiagnosisList(List<Diagnosis> list) {
        // Kept in every case, so onAnswerListen always indexes the latest list.
        mDiagnosisList = list;
        if (mViewPager.getAdapter() != null) {
            // Pages are redrawn for the new list and the pager returns to the selected number,
            // since the item count may have changed.
            mViewPager.getAdapter().notifyDataSetChanged();
            mViewPager.setCurrentItem(mPatientViewModel.getDiagnosId().getValue(), false);
            mPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        }
    }

    /**
     * Starts the camera writing into the photo file of a new diagnosis, which is kept in the view
     * model until the result comes back.
     */
    private void takePhoto() {
        // mPatient must already have been delivered; the new diagnosis carries the patient's uuid
        // as its owner.
        Diagnosis diagnosis = new Diagnosis(mPatient.getUUID());
        // Kept in the view model, which outlives a configuration change, so the result handler
        // still finds it if the activity was recreated during the capture.
        mPatientViewModel.setNewDiagnos(diagnosis);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, FILE_AUTHORITY, mPatientViewModel.getPhotoFile(diagnosis)));
        // Lets the receiving camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mCameraLauncher.launch(intent);
    }

    /**
     * A cancelled capture deletes the file; a successful one is rewritten as JPEG at quality 95 in
     * the same file, and only then is the diagnosis inserted.
     */
    private void storeCameraPhoto(ActivityResult result) {
        Diagnosis diagnosis = mPatientViewModel.getNewDiagnosis();
        File file = mPatientViewModel.getPhotoFile(diagnosis);
        if (result.getResultCode() != Activity.RESULT_OK) {
            // File.delete returns false when the camera never created the file, and that result is
            // ignored.
            file.delete();
            return;
        }
        try {
            // The photo is turned upright. Only a long edge of 1.5 x PHOTO_SIZE or more is subsampled,
            // by an even factor towards PHOTO_SIZE; a smaller photo keeps its size.
            Bitmap bitmap = PictureUtils.getNotScaledBitmap(file.getPath(), SkinRepository.PHOTO_SIZE);
            // Opening the same path truncates the original, which is safe here because the bitmap
            // is already decoded in memory.
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        } catch (Exception e) {
            // A failure to decode or to write shows an error, and no diagnosis row is inserted.
            MessageDialogFragment.newInstance(getString(StringIds.err_create_file))
                    .show(getSupportFragmentManager(), null);
            return;
        }
        mPatientViewModel.insertDiagnosis(diagnosis);
    }

    private void storeFilePhoto(ActivityResult result) {
        // A cancelled picker, or one that returned no Intent, leaves nothing behind.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        // Unlike takePhoto, this diagnosis is not stored in the view model; it lives only for this
        // call.
        Diagnosis diagnosis = new Diagnosis(mPatient.getUUID());
        try (InputStream in = getContentResolver().openInputStream(result.getData().getData());
             OutputStream out = new FileOutputStream(mPatientViewModel.getPhotoFile(diagnosis))) {
            // No bitmap is decoded here, unlike storeCameraPhoto; writeBuf moves the picked stream
            // into the diagnosis photo file.
            PictureUtils.writeBuf(in, out);
        } catch (Exception e) {
            // A failure to open or copy shows an error and inserts nothing.
            MessageDialogFragment.newInstance(getString(StringIds.document_runtime_error))
                    .show(getSupportFragmentManager(), null);
            return;
        }
        // Reached only after try-with-resources has closed both streams without error.
        mPatientViewModel.insertDiagnosis(diagnosis);
    }
}
