/*
 * Tests the repository, view models, database schema and classifier against a booted application
 * under Robolectric. Every test starts from the seeded data and waits on LiveData through Host
 * until a predicate holds, so writes made on the database executor are read back only after they
 * land.
 */
package com.valdano.healthskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/** The data layer as the app joins it: repository, view models, Room database and classifier. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Application app;
    private SkinRepository repository;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new repository on the booted application.
        app = (Application) Host.boot();
        repository = new SkinRepository(app);
    }

    private List<Patient> patients(Predicate<List<Patient>> test) {
        // Returns the first patient list Host.await obtains that passes test.
        return Host.await((LiveData<List<Patient>>) repository.getPatientsLiveData(), test);
    }

    private List<Diagnosis> diagnoses(UUID patient, Predicate<List<Diagnosis>> test) {
        return Host.diagnoses(app, patient, test);
    }

    @Test
    public void newDatabaseIsSeededWithTwoPatientsAndThePhotosOfTheSecond() throws Exception {
        // Seeding adds two patients; waiting for both avoids racing the seeding callback.
        List<Patient> patients = patients(list -> list.size() == 2);
        // newest first: the second sample is on top
        Patient observed = patients.get(0).isObserved() ? patients.get(0) : patients.get(1);
        // The seeded patient marked as observed is the one with the photo diagnoses.
        assertEquals("Panikovsky", observed.getSurname());
        String[] photos = app.getAssets().list("Photos");
        assertTrue(photos.length > 0);
        // One diagnosis per asset photo; each seeded row has a non-empty photo file and a
        // diagnostic of -1.
        List<Diagnosis> diagnoses = diagnoses(observed.getUUID(), list -> list.size() == photos.length);
        for (Diagnosis diagnosis : diagnoses) {
            assertTrue(repository.getPhotoFile(diagnosis).length() > 0);
            assertEquals(-1f, diagnosis.getDiagnostic(), 0f);
        }
    }

    @Test
    public void patientIsInsertedUpdatedAndDeletedWithItsDiagnosesAndPhotos() throws Exception {
        patients(list -> list.size() == 2);
        // insertNewPatient returns the new row's uuid, which is then read back through LiveData.
        UUID uuid = repository.insertNewPatient();
        Patient patient = Host.await((LiveData<Patient>) repository.getPatientLiveData(uuid), p -> true);
        // A new patient must get the default sex value checked here.
        assertEquals("\u041c", patient.getSex());

        patient.setSurname("Ivanov");
        patient.setObserved(true);
        repository.updatePatient(patient);
        // Waits until the row shows the new surname, so the read happens after the update.
        Patient updated = Host.await((LiveData<Patient>) repository.getPatientLiveData(uuid), p -> "Ivanov".equals(p.getSurname()));
        assertTrue(updated.isObserved());

        Diagnosis diagnosis = new Diagnosis(uuid);
        File photo = repository.getPhotoFile(diagnosis);
        // The photo file is created by hand so the test can check that deletion removes it.
        assertTrue(photo.createNewFile());
        repository.insertDiagnosis(diagnosis);
        diagnoses(uuid, list -> list.size() == 1);

        // Deleting the patient must also remove its diagnosis rows and its photo file.
        repository.deletePatient(updated);
        patients(list -> list.stream().noneMatch(p -> p.getUUID().equals(uuid)));
        diagnoses(uuid, List::isEmpty);
        assertFalse(photo.exists());
    }

    @Test
    public void exportCopiesUnexportedPhotosByVerdictAndMarksThem() throws Exception {
        Patient seeded = patients(list -> list.size() == 2).stream().filter(Patient::isObserved).findFirst().get();
        // The seeded patient has three photo diagnoses.
        List<Diagnosis> diagnoses = diagnoses(seeded.getUUID(), list -> list.size() == 3);
        diagnoses.get(0).setDiagnostic(0f);   // healthy
        diagnoses.get(1).setDiagnostic(1f);   // never exported
        diagnoses.get(2).setDiagnostic(0.3f); // sick
        // The update also stamps updated, which the next wait checks on every row.
        repository.updateDiagnosis(diagnoses);
        diagnoses(seeded.getUUID(), list -> list.stream().allMatch(d -> d.getUpdated() != null));

        PatientsViewModel model = new PatientsViewModel(app, new SavedStateHandle());
        List<Integer> counts = new ArrayList<>();
        ((LiveData<Integer>) model.getUpLoadCount()).observeForever(counts::add);
        model.upLoadPhotos();
        Host.until(() -> counts.size() == 1);
        // Two of the three are copied: 0 and 0.3 are counted, while the row at 1 is not.
        assertEquals(Integer.valueOf(2), counts.get(0));
        File export = new File(PictureUtils.getSDcardPath(app) + "/export");
        // Each verdict folder must hold exactly the one photo file of its diagnosis.
        assertEquals(Arrays.asList(diagnoses.get(0).getPhotoFileName()), Arrays.asList(new File(export, "health").list()));
        assertEquals(Arrays.asList(diagnoses.get(2).getPhotoFileName()), Arrays.asList(new File(export, "sick").list()));
        // The two copied rows get an exported stamp, and the row at 1 keeps null.
        List<Diagnosis> marked = diagnoses(seeded.getUUID(), list -> list.stream().filter(d -> d.getExported() != null).count() == 2);
        assertNull(marked.stream().filter(d -> d.getDiagnostic() == 1f).findFirst().get().getExported());

        // A second run finds nothing left to export and reports 0.
        model.upLoadPhotos();
        Host.until(() -> counts.size() == 2);
        assertEquals(Integer.valueOf(0), counts.get(1));
    }

    @Test
    public void predictPostsTheClassifierValueForTheBitmap() throws Exception {
        // The first asset photo serves as the sample bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(app.getAssets().open("Photos/" + app.getAssets().list("Photos")[0]));
        float expected = new ImageClassifier(app).recognizeImage(bitmap);
        // The classifier output must lie between 0 and 1.
        assertTrue(expected >= 0f && expected <= 1f);
        DiagnosisViewModel model = new DiagnosisViewModel(app);
        model.predict(bitmap);
        // The view model must post exactly what the classifier returns for the same bitmap.
        assertEquals(expected, Host.await(model.getPredictValue(), value -> true), 0f);
    }

    @Test
    public void diagnosisUpdateWritesEachColumnToItsPlaceAndOnlyThatRow() {
        Patient seeded = patients(list -> list.size() == 2).stream().filter(Patient::isObserved).findFirst().get();
        // The middle row of three is chosen so that the rows on both sides show that only one row
        // changes.
        Diagnosis diagnosis = diagnoses(seeded.getUUID(), list -> list.size() == 3).get(1);
        diagnosis.setDiagnostic(0.75f);
        diagnosis.setZoom(12);
        diagnosis.setPlaceId(3);
        diagnosis.setRequest("biopsy");
        repository.updateDiagnosis(Collections.singletonList(diagnosis));
        List<Diagnosis> read = diagnoses(seeded.getUUID(), list -> list.stream().anyMatch(d -> "biopsy".equals(d.getRequest())));
        for (Diagnosis d : read) {
            boolean updated = d.getUUID().equals(diagnosis.getUUID());
            // Untouched rows keep their seeded values: diagnostic -1, zoom 0, place 0, updated
            // null.
            assertEquals(updated ? 0.75f : -1f, d.getDiagnostic(), 0f);
            assertEquals(updated ? 12 : 0, d.getZoom());
            assertEquals(updated ? 3 : 0, d.getPlaceId());
            assertEquals(updated, d.getUpdated() != null);
            assertEquals(seeded.getUUID(), d.getPatient());
            assertNull(d.getExported());
        }
        // created must come through the update unchanged.
        assertEquals(diagnosis.getCreated(), read.stream().filter(d -> d.getUUID().equals(diagnosis.getUUID())).findFirst().get().getCreated());
    }

    @Test
    public void schemaValidatesTheTablesItCreatesAndRejectsAnyOther() {
        SkinRoomDatabase database = SkinRoomDatabase.getDatabase(app);
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // The schema callback is built by hand against the open database, so validation runs
        // without reopening it.
        SchemaOpenCallback schema = new SchemaOpenCallback((SkinRoomDatabase_Impl) database, 1);
        assertTrue(schema.onValidateSchema(db).isValid);
        // Dropping the patient_fk index must make validation of the diagnosis table fail.
        db.execSQL("DROP INDEX index_diagnosis_patient_fk");
        RoomOpenHelper.ValidationResult result = schema.onValidateSchema(db);
        assertFalse(result.isValid);
        // The mismatch message begins with the name of the broken table.
        assertTrue(result.expectedFoundMsg.startsWith("diagnosis"));
    }
}
