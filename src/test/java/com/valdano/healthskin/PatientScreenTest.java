/*
 * Drives the patient screen the way a user would: every test opens a seeded patient from the main
 * list through Host and checks what the repository and the files hold afterwards. PatientActivity
 * switches between the info fragment, whose mPatient the tests read, and a photo pager; Host.info
 * returns null while the pager is shown. A fresh SkinRepository is used to read results, so the
 * checks see what was saved rather than what the screen holds. Each wait polls the main looper
 * until its condition holds or 500 rounds pass.
 */
package com.valdano.healthskin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/** Jobs 5-8 and 12-14 on the patient screen, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreenTest {
    /**
     * Valid only while the info fragment is loaded; while the pager is shown, Host.info returns
     * null and this throws.
     */
    private static Patient patient(PatientActivity activity) {
        return Host.info(activity).mPatient;
    }

    /**
     * Waits until the repository lists exactly count diagnoses for the patient and returns them in
     * the repository's order.
     */
    private static List<Diagnosis> diagnoses(Activity activity, UUID patient, int count) {
        return Host.diagnoses(activity, patient, list -> list.size() == count);
    }

    /**
     * Waits until the diagnosis photo strip holds count children, since the rows are loaded
     * asynchronously.
     */
    private static RecyclerView strip(PatientActivity activity, int count) {
        RecyclerView strip = activity.findViewById(ViewIds.diagnosisRecyclerView);
        Host.until(() -> strip.getChildCount() == count);
        return strip;
    }

    @Test
    public void editsAreSavedWhenTheScreenStopsAndShownInTheList() throws Exception {
        MainActivity main = Host.main();
        Host.row(main, "Bender").performClick();
        ActivityController<PatientActivity> controller = Host.open(shadowOf(main).getNextStartedActivity());
        PatientActivity activity = controller.get();
        ((EditText) activity.findViewById(ViewIds.person_surname)).setText("Benderski");
        ((EditText) activity.findViewById(ViewIds.person_name)).setText("Osip");
        ((EditText) activity.findViewById(ViewIds.person_patronymic)).setText("Ibragimovich");
        ((EditText) activity.findViewById(ViewIds.person_birthday)).setText("01.01.1900");
        ((EditText) activity.findViewById(ViewIds.person_oms)).setText("1234");
        ((Spinner) activity.findViewById(ViewIds.person_sex)).setSelection(1);
        ((CheckBox) activity.findViewById(ViewIds.person_is_observed)).setChecked(true);
        // Runs callbacks the views posted, such as the spinner's selection callback, so the edits
        // reach the fragment before it stops.
        Host.idle();
        // Stopping the screen is what triggers the save; nothing else is clicked.
        controller.pause().stop();
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        // The edited patient is still the second row, and its mark turns to x once the observed
        // box is checked.
        Host.until(() -> AppLauncher.row(list.getChildAt(1)).matches("\\[x] .+  Benderski  Osip  Ibragimovich"));
        // A predicate that always returns true takes the first non-null value from a fresh
        // repository read.
        Patient saved = Host.await((LiveData<Patient>) new SkinRepository(main.getApplication())
                .getPatientLiveData(patient(activity).getUUID()), p -> true);
        assertEquals("01.01.1900", saved.getBirthday());
        assertEquals("1234", saved.getOmsPolice());
        // Sex is stored as the string at the selected spinner position in the sex array, not as
        // the index.
        assertEquals(main.getResources().getStringArray(AttrIds.sex)[1], saved.getSex());
    }

    @Test
    public void addFromThePatientScreenSavesTheEditsAndShowsANewPatient() throws Exception {
        PatientActivity activity = Host.openPatient("Bender").get();
        Patient bender = patient(activity);
        ((EditText) activity.findViewById(ViewIds.person_surname)).setText("Bendix");
        shadowOf(activity).clickMenuItem(ViewIds.action_add_patient);
        // A new patient is shown once the fragment's UUID differs from the one it had before the
        // menu click.
        Host.until(() -> !bender.getUUID().equals(patient(activity).getUUID()));
        assertEquals("", ((EditText) activity.findViewById(ViewIds.person_surname)).getText().toString());
        // The typed surname was never saved by a stop, so adding a patient must save the current
        // edits before switching.
        assertEquals("Bendix", Host.await((LiveData<Patient>) new SkinRepository(activity.getApplication())
                .getPatientLiveData(bender.getUUID()), p -> true).getSurname());
        // The patient count goes from the two seeded patients to 3.
        Host.await((LiveData<List<Patient>>) new SkinRepository(activity.getApplication()).getPatientsLiveData(), list -> list.size() == 3);
    }

    @Test
    public void stripFramesShowTheVerdictOfEachPhoto() throws Exception {
        PatientActivity activity = Host.openPatient("Panikovsky").get();
        UUID uuid = patient(activity).getUUID();
        List<Diagnosis> list = diagnoses(activity, uuid, 3);
        // The verdicts are 0.3 for red, 0.5 for yellow and 0.9 (set below) for green; the first
        // photo keeps its seeded value.
        list.get(1).setDiagnostic(0.3f);
        list.get(2).setDiagnostic(0.5f);
        new SkinRepository(activity.getApplication()).updateDiagnosis(list.subList(1, 3));
        Diagnosis healthy = new Diagnosis(uuid);
        healthy.setDiagnostic(0.9f);
        // The new diagnosis needs a real image file under its own name, so the first photo is
        // copied to it.
        Files.copy(activity.getFileStreamPath(list.get(0).getPhotoFileName()).toPath(), activity.getFileStreamPath(healthy.getPhotoFileName()).toPath());
        new SkinRepository(activity.getApplication()).insertDiagnosis(healthy);
        RecyclerView strip = strip(activity, 4);
        int[] frames = {DrawableIds.border_grey, DrawableIds.border_red, DrawableIds.border_yellow, DrawableIds.border_green};
        // Expected frames come from the repository's order and are compared by position, so the
        // strip must show diagnoses in that same order.
        List<Diagnosis> shown = diagnoses(activity, uuid, 4);
        for (int i = 0; i < 4; i++) {
            float value = shown.get(i).getDiagnostic();
            // Negative means grey, below 0.4 red, below 0.6 yellow, anything else green; for
            // example 0.5 fails the 0.4 test but passes the 0.6 test, so yellow.
            int expected = frames[value < 0 ? 0 : value < 0.4 ? 1 : value < 0.6 ? 2 : 3];
            assertEquals(expected, shadowOf(strip.getChildAt(i).findViewById(ViewIds.photoFrame).getBackground()).getCreatedFromResId());
            ImageView photo = strip.getChildAt(i).findViewById(ViewIds.diagnosPhoto);
            Host.until(() -> photo.getDrawable() instanceof BitmapDrawable);
            // Each thumbnail is decoded 80 pixels wide.
            assertEquals(80, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void tapOnAPhotoOpensThePagerThereAndUpGoesBack() throws Exception {
        PatientActivity activity = Host.openPatient("Panikovsky").get();
        // Tapping the second photo must open the pager at item 1 and replace the info fragment.
        strip(activity, 3).getChildAt(1).performClick();
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(ViewIds.pager);
        Host.until(() -> pager.getCurrentItem() == 1 && Host.info(activity) == null);
        // The title shows the position counted from 1 and the total: item 1 of 3 gives 2 and 3.
        assertEquals(activity.getString(StringIds.diagnos_title, 2, 3), activity.getTitle().toString());
        // The home item acts as the up button; it brings back the info fragment and hides the
        // pager.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Host.until(() -> Host.info(activity) != null);
        assertEquals(android.view.View.GONE, pager.getVisibility());
        assertEquals(activity.getString(StringIds.patient_title), activity.getTitle().toString());
    }

    @Test
    public void cameraPhotoIsStoredOnOkAndNothingOnCancel() throws Exception {
        PatientActivity activity = Host.openPatient("Bender").get();
        UUID uuid = patient(activity).getUUID();
        activity.findViewById(ViewIds.photoFab).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // Stands in for the camera by writing a 2000x1500 JPEG to the output URI the app
            // supplied.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Diagnosis stored = diagnoses(activity, uuid, 1).get(0);
        strip(activity, 1);
        File photo = activity.getFileStreamPath(stored.getPhotoFileName());
        // The stored photo is scaled down to at most PHOTO_SIZE wide.
        assertTrue(android.graphics.BitmapFactory.decodeFile(photo.getPath()).getWidth() <= SkinRepository.PHOTO_SIZE);

        activity.findViewById(ViewIds.photoFab).performClick();
        Intent cancelled = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri unused = cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(unused)) {
            // A byte is written so that a file exists at the unused URI, and cancelling must then
            // remove it.
            out.write(1);
        }
        shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        Host.idle();
        diagnoses(activity, uuid, 1);
        // The URI's last path segment names a file in the app's files directory, which must no
        // longer exist.
        assertFalse(activity.getFileStreamPath(unused.getLastPathSegment()).exists());
    }

    @Test
    public void photoFromAFileIsCopiedIntoANewDiagnosis() throws Exception {
        PatientActivity activity = Host.openPatient("Bender").get();
        UUID uuid = patient(activity).getUUID();
        // A small 30x20 JPEG outside the app's storage plays the picked file.
        File picked = File.createTempFile("picked", ".jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).clickMenuItem(ViewIds.menu_item_create_from_photo);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Diagnosis stored = diagnoses(activity, uuid, 1).get(0);
        // The stored photo must be a byte-for-byte copy and must not be re-encoded.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(activity.getFileStreamPath(stored.getPhotoFileName()).toPath()));
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletes() throws Exception {
        PatientActivity activity = Host.openPatient("Panikovsky").get();
        UUID uuid = patient(activity).getUUID();
        // Opening the pager at the first photo makes that diagnosis the one the delete item acts
        // on.
        strip(activity, 3).getChildAt(0).performClick();
        Host.until(() -> Host.info(activity) == null);
        // Index 0 of the repository list is the photo shown, which again relies on the strip
        // following repository order.
        Diagnosis shown = diagnoses(activity, uuid, 3).get(0);

        shadowOf(activity).clickMenuItem(ViewIds.menu_item_delete);
        Host.idle();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.del_request), shadowOf(question).getMessage().toString());
        // Answering no keeps the pager open, so the info fragment stays null, and the photo file
        // stays in place.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertNull(Host.info(activity));
        assertTrue(activity.getFileStreamPath(shown.getPhotoFileName()).exists());

        shadowOf(activity).clickMenuItem(ViewIds.menu_item_delete);
        Host.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering yes removes both the row and its photo file, and the screen then returns to
        // the info fragment.
        List<Diagnosis> left = diagnoses(activity, uuid, 2);
        assertFalse(left.stream().anyMatch(d -> d.getUUID().equals(shown.getUUID())));
        assertFalse(activity.getFileStreamPath(shown.getPhotoFileName()).exists());
        Host.until(() -> Host.info(activity) != null);

        shadowOf(activity).clickMenuItem(ViewIds.menu_item_delete_patient);
        Host.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Deleting the patient finishes the screen, leaves one patient, and leaves no diagnoses
        // for that UUID.
        assertTrue(activity.isFinishing());
        Host.await((LiveData<List<Patient>>) new SkinRepository(activity.getApplication()).getPatientsLiveData(), list -> list.size() == 1);
        diagnoses(activity, uuid, 0);
    }
}
