/*
 * Drives PatientActivity under Robolectric the way a user does. Each test opens the seeded patient
 * through Host, writes diagnosis values with a repository and waits for the rows, then taps a
 * thumbnail to open the pager. Pages are found by fragment tag and read only once their photo is
 * shown. leave returns to the info fragment through the home item, which writes page edits back to
 * the database. touch builds multi-pointer events for the pinch test.
 */
package com.valdano.healthskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

/** Jobs 8-11: the pager of DiagnosisFragments, reached from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisPagerTest {
    private PatientActivity activity;
    private UUID patient;

    /** Opens the seeded patient with photos and sets the diagnoses' values before the pager shows them. */
    private List<Diagnosis> openPatient(float... values) throws Exception {
        // Host.openPatient reaches the named patient's activity from the launcher.
        activity = Host.openPatient("Panikovsky").get();
        // The patient uuid is read through what Host.info returns for the activity.
        patient = Host.info(activity).mPatient.getUUID();
        List<Diagnosis> list = diagnoses(3);
        // values fill the first diagnoses in list order; the remaining rows keep theirs.
        for (int i = 0; i < values.length; i++) list.get(i).setDiagnostic(values[i]);
        new SkinRepository(activity.getApplication()).updateDiagnosis(list);
        // Waits until every row has an updated stamp, so the pager later reads the new values.
        Host.diagnoses(activity, patient, l -> l.stream().allMatch(d -> d.getUpdated() != null));
        return list;
    }

    private List<Diagnosis> diagnoses(int count) {
        return Host.diagnoses(activity, patient, list -> list.size() == count);
    }

    /** Taps the thumbnail and returns the page's view once its photo is shown. */
    private View tap(int position) {
        RecyclerView strip = activity.findViewById(ViewIds.diagnosisRecyclerView);
        // The strip fills asynchronously, so the wait needs position + 1 children before tapping.
        Host.until(() -> strip.getChildCount() > position);
        strip.getChildAt(position).performClick();
        return page(position);
    }

    private View page(int position) {
        Host.until(() -> {
            // ViewPager2 tags each page fragment "f" plus its item id, and this test looks pages
            // up by position.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            // Also waits for the photo to be set, so callers can read its bitmap at once.
            return fragment != null && fragment.getView() != null
                    && ((ImageView) fragment.getView().findViewById(ViewIds.skinImageView)).getDrawable() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static Bitmap shown(View page) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(ViewIds.skinImageView)).getDrawable()).getBitmap();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void leave() {
        // The home item takes the activity back to the info fragment; the wait holds until
        // Host.info finds it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Host.until(() -> Host.info(activity) != null);
    }

    @Test
    public void pageShowsItsDiagnosis() throws Exception {
        Diagnosis diagnosis = openPatient().get(1);
        // Zoom, place and request are written to the database before the page opens.
        diagnosis.setZoom(10);
        diagnosis.setPlaceId(2);
        diagnosis.setRequest("itch");
        new SkinRepository(activity.getApplication()).updateDiagnosis(List.of(diagnosis));
        Host.diagnoses(activity, patient, list -> "itch".equals(list.get(1).getRequest()));
        View page = tap(1);
        // The created date is shown in SimpleDateFormat's default pattern.
        assertEquals(new SimpleDateFormat().format(diagnosis.getCreated()), text(page, ViewIds.createdTextView));
        // Zoom 10 trims 10 px from each side, so the shown width is PHOTO_SIZE minus 20.
        assertEquals(SkinRepository.PHOTO_SIZE - 2 * 10, shown(page).getWidth());
        // The place id is the spinner position.
        assertEquals(2, ((Spinner) page.findViewById(ViewIds.placeSpinner)).getSelectedItemPosition());
        assertEquals("itch", text(page, ViewIds.request));
        // The title shows position + 1 out of the count: the second page of three shows 2 and 3.
        assertEquals(activity.getString(StringIds.diagnos_title, 2, 3), activity.getTitle().toString());
        // a later list update refills the page and adds no second request watcher
        int watchers = shadowOf((EditText) page.findViewById(ViewIds.request)).getWatchers().size();
        diagnosis.setRequest("rash");
        // A new list arrives while the page is open.
        new SkinRepository(activity.getApplication()).updateDiagnosis(List.of(diagnosis));
        Host.until(() -> "rash".equals(text(page, ViewIds.request)));
        assertEquals(watchers, shadowOf((EditText) page.findViewById(ViewIds.request)).getWatchers().size());
        ((ViewPager2) activity.findViewById(ViewIds.pager)).setCurrentItem(2);
        // The title changes to 3 of 3 through the page listener.
        Host.until(() -> activity.getString(StringIds.diagnos_title, 3, 3).equals(activity.getTitle().toString()));
    }

    @Test
    public void verdictTextAndBorderFollowTheValue() throws Exception {
        openPatient(-1f, 0.3f, 0.5f);
        String[] verdicts = {activity.getString(StringIds.indefined), activity.getString(StringIds.sick), activity.getString(StringIds.observation)};
        int[] borders = {DrawableIds.border_grey, DrawableIds.border_red, DrawableIds.border_yellow};
        // Expected value texts: -1 prints as (1.00) and the others with two decimals.
        String[] values = {"(1.00)", "0.30", "0.50"};
        View page = tap(0);
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                ((ViewPager2) activity.findViewById(ViewIds.pager)).setCurrentItem(i, false);
                page = page(i);
            }
            assertEquals(values[i], text(page, ViewIds.outNN));
            assertEquals(verdicts[i], text(page, ViewIds.skin_diagnos));
            assertEquals(borders[i], shadowOf(page.findViewById(ViewIds.frameLayout).getBackground()).getCreatedFromResId());
        }
        leave();
        // 0.9 must read as healthy with a green border.
        openPatient(0.9f);
        page = tap(0);
        assertEquals(activity.getString(StringIds.healthy), text(page, ViewIds.skin_diagnos));
        assertEquals(DrawableIds.border_green, shadowOf(page.findViewById(ViewIds.frameLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void editsAreWrittenWhenThePagerIsLeftAndShownAgain() throws Exception {
        Diagnosis diagnosis = openPatient().get(0);
        View page = tap(0);
        ((Spinner) page.findViewById(ViewIds.placeSpinner)).setSelection(3);
        ((EditText) page.findViewById(ViewIds.request)).setText("look at the mole");
        // Runs the pending watcher and spinner callbacks before the pager is left.
        Host.idle();
        leave();
        // Leaving the pager writes the edits; the wait polls the database until they appear.
        Host.until(() -> diagnoses(3).stream().anyMatch(d -> "look at the mole".equals(d.getRequest()) && d.getPlaceId() == 3));
        page = tap(0);
        assertEquals(3, ((Spinner) page.findViewById(ViewIds.placeSpinner)).getSelectedItemPosition());
        assertEquals("look at the mole", text(page, ViewIds.request));
        // Row order is unchanged, so the first row is still the edited diagnosis.
        assertEquals(diagnosis.getUUID(), diagnoses(3).get(0).getUUID());
    }

    @Test
    public void pinchCropsThePhotoAndHoldsPagingMeanwhile() throws Exception {
        openPatient();
        View page = tap(0);
        ImageView photo = page.findViewById(ViewIds.skinImageView);
        ViewPager2 pager = activity.findViewById(ViewIds.pager);
        // Every event in the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
        // Second finger down; pointer index 1 is encoded in the action bits.
        photo.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200));
        photo.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 50, 50, 250, 250));
        // While two fingers are down, the pager accepts no swipes.
        assertFalse(pager.isUserInputEnabled());
        // the distance grew by 141.4 px, so 70 px are cut from each side
        assertEquals(SkinRepository.PHOTO_SIZE - 2 * 70, shown(page).getWidth());
        // a pinch that would leave less than the classifier's input is not taken
        photo.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 0, 0, 1500, 1500));
        // The rejected pinch leaves the width as it was.
        assertEquals(SkinRepository.PHOTO_SIZE - 2 * 70, shown(page).getWidth());
        // Lifting the second finger gives paging back.
        photo.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 1500, 1500));
        assertTrue(pager.isUserInputEnabled());
    }

    @Test
    public void predictShowsAndKeepsTheClassifierValue() throws Exception {
        openPatient();
        View page = tap(0);
        float expected = new ImageClassifier(activity).recognizeImage(shown(page));
        // Clearing the recorded tones means only the predict tone is counted.
        ShadowToneGenerator.reset();
        page.findViewById(ViewIds.buttonNN).performClick();
        // The progress view shows as soon as the button is clicked.
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.progressContainerCNN).getVisibility());
        Host.until(() -> page.findViewById(ViewIds.progressContainerCNN).getVisibility() == View.INVISIBLE);
        // String.format uses the default locale, as the page's value text is expected to.
        assertEquals(String.format("%.2f", expected), text(page, ViewIds.outNN));
        // Exactly one tone plays when the prediction ends.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        leave();
        // Leaving the pager writes the predicted value into the diagnosis row.
        Host.until(() -> diagnoses(3).get(0).getDiagnostic() == expected);
    }

    private static MotionEvent touch(long down, int action, float... xy) {
        // xy holds x,y pairs, one per pointer: four floats give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 equal their indexes, which the pointer actions above rely on.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates come meta state 0, button state 0, precision 1 by 1, then device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
