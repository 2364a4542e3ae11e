/*
 * Drives the main screen the way a user would, through Host. Each test starts a fresh process with
 * Host.main, which waits until the two seeded rows are shown. It then taps, long-presses or picks
 * menu items and checks the list, the started intent, the files on disk or the snackbar. The app
 * writes on other threads, so every check made after an action polls through Host.until,
 * Host.await or Host.diagnoses; these fail with "timed out" after 500 rounds. Host.boot clears the
 * database and view-model factory singletons, so no test reuses instances from an earlier one.
 */
package com.valdano.healthskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

/** Jobs 1-4 and 15 of the main screen, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startListsTheSeededPatientsNewestFirst() throws Exception {
        MainActivity main = Host.main();
        assertEquals(main.getString(StringIds.app_title, "1.0"), main.getTitle().toString());
        Toolbar toolbar = main.findViewById(ViewIds.toolbar);
        assertEquals(DrawableIds.ic_medical_services, shadowOf(toolbar.getLogo()).getCreatedFromResId());
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        assertEquals(2, list.getChildCount());
        // The rows come newest first, and each row's text starts with a bracketed mark: x on the
        // first row and blank on the second.
        assertTrue(AppLauncher.row(list.getChildAt(0)).matches("\\[x] .+  Panikovsky  Micael  Samuelevitch"));
        assertTrue(AppLauncher.row(list.getChildAt(1)).matches("\\[ ] .+  Bender  Ostap"));
        TextView created = list.getChildAt(1).findViewById(ViewIds.createdCard);
        // Parsing throws ParseException unless the creation date on the card is in the default
        // locale's short date-time pattern.
        new SimpleDateFormat().parse(created.getText().toString());
    }

    @Test
    public void addButtonInsertsAPatientAndOpensIt() throws Exception {
        MainActivity main = Host.main();
        main.findViewById(ViewIds.addPatients).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientActivity.class.getName(), opened.getComponent().getClassName());
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        // Inserting happens off the main thread, so the test waits for the third card before it
        // reads the list.
        Host.until(() -> list.getChildCount() == 3);
        // The list is newest first, so the inserted patient is at index 0, and its UUID must match
        // the one passed in the intent extra.
        Patient newest = ((List<Patient>) main.mMainViewModel.getPatientsLiveData().getValue()).get(0);
        assertEquals(newest.getUUID(), opened.getSerializableExtra("com.valdano.healthskin.patient_uuid"));
        // A new patient starts with an empty surname once its screen loads.
        assertEquals("", ((TextView) Host.open(opened).get().findViewById(ViewIds.person_surname)).getText().toString());
    }

    @Test
    public void tapOpensThePatientAndBackReturnsToTheList() throws Exception {
        MainActivity main = Host.main();
        Host.row(main, "Bender").performClick();
        assertEquals(0, main.mMainViewModel.getBackPosition());
        PatientActivity patient = Host.open(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("Bender", ((TextView) patient.findViewById(ViewIds.person_surname)).getText().toString());
        patient.onBackPressed();
        assertTrue(patient.isFinishing());
    }

    @Test
    public void longPressThenDeleteRemovesThePatientWithItsPhotos() throws Exception {
        MainActivity main = Host.main();
        View row = Host.row(main, "Panikovsky");
        CardView card = row.findViewById(ViewIds.patientCardView);
        UUID uuid = ((List<Patient>) main.mMainViewModel.getPatientsLiveData().getValue()).get(0).getUUID();
        File[] photos = main.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        // All three seeded photos belong to the first row's patient, which is why deleting that
        // patient must remove every one of them.
        assertEquals(3, photos.length);
        row.performLongClick();
        // While the long-press menu is open the card turns gray; picking item 0 closes the menu
        // and turns it white again.
        assertEquals(Color.GRAY, card.getCardBackgroundColor().getDefaultColor());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = Host.find(popup.getContentView(), ListView.class);
        items.performItemClick(null, 0, 0);
        Host.idle();
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        Host.until(() -> list.getChildCount() == 1);
        assertTrue(AppLauncher.row(list.getChildAt(0)).contains("Bender"));
        for (File photo : photos) assertFalse(photo.exists());
        // The wait only returns once the repository has no diagnoses left for the deleted UUID;
        // otherwise it times out.
        Host.diagnoses(main, uuid, List::isEmpty);
    }

    @Test
    public void uploadShowsTheCountAndPathOrTheError() throws Exception {
        MainActivity main = Host.main();
        shadowOf(main).clickMenuItem(ViewIds.action_upload);
        String path = PictureUtils.getSDcardPath(main) + "/export";
        Host.until(() -> Host.snackbarText(main) != null);
        // The message shows 3 files and the export folder under the SD card path, and the "sick"
        // subfolder holds those 3 files.
        assertEquals(main.getString(StringIds.files_uploaded, 3, path), Host.snackbarText(main));
        assertEquals(3, new File(path, "sick").list().length);

        // the export folders cannot be made where a file stands
        Host.deleteRecursively(new File(path));
        // A plain file now sits at the export path, so the folders cannot be created there and the
        // upload has to fail.
        assertTrue(new File(path).createNewFile());
        Host.snackbarAction(main).performClick();
        // Pressing the snackbar action must make the bar disappear first; otherwise the next
        // non-null text could be the old message.
        Host.until(() -> Host.snackbarText(main) == null);
        shadowOf(main).clickMenuItem(ViewIds.action_upload);
        Host.until(() -> Host.snackbarText(main) != null);
        assertEquals(main.getString(StringIds.upload_error), Host.snackbarText(main));
    }
}
