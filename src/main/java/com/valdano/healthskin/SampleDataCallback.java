/*
 * When the database is first created, onCreate hands a StartupRunnable to the database write
 * executor instead of working inside the callback itself. seedSampleData reads
 * SkinRoomDatabase.INSTANCE and sContext, so both must be set before it runs. Each copied photo
 * gets a fresh diagnosis whose UUID names the file in the app's files directory.
 */
package com.valdano.healthskin;

import android.content.res.AssetManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Seeds the database with two sample patients and copies the bundled {@code assets/Photos}
 * as diagnoses of the second one when the database is created.
 */
public final class SampleDataCallback extends RoomDatabase.Callback {

    public static void populateSampleData() {
        seedSampleData();
    }

    private static void seedSampleData() {
        // Relies on SkinRoomDatabase.INSTANCE being set when the seeding runs.
        SkinDao dao = SkinRoomDatabase.INSTANCE.skinDao();

        // Both sample patients are tagged with this device's ANDROID_ID.
        final String SELF_ID = Settings.Secure.getString(
                SkinRoomDatabase.sContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final Patient sample_0 = new Patient();
        sample_0.setAndroidId(SELF_ID);
        sample_0.setSurname("Bender");
        sample_0.setName("Ostap");
        dao.insertPatient(sample_0);

        final Patient sample_1 = new Patient();
        sample_1.setAndroidId(SELF_ID);
        sample_1.setSurname("Panikovsky");
        sample_1.setName("Micael");
        sample_1.setPatronymic("Samuelevitch");
        sample_1.setObserved(true);
        // The second patient is inserted before its diagnoses, so each patient_fk refers to an
        // existing row when the diagnosis is written.
        dao.insertPatient(sample_1);

        final AssetManager assets = SkinRoomDatabase.sContext.getAssets();
        final String[] photos;
        try {
            // If listing fails, both patients stay in the database but no diagnoses are added.
            photos = assets.list("Photos");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        for (final String photo : photos) {
            final Diagnosis diag = new Diagnosis(sample_1.getUUID());
            // The target file is named after the new diagnosis's UUID, not after the asset name.
            final File file = new File(SkinRoomDatabase.sContext.getFilesDir(), diag.getPhotoFileName());
            try (final InputStream in = assets.open("Photos/" + photo);
                 final FileOutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[4096];
                int read;
                // read returns -1 only at the end of the stream. A 0-byte read simply loops again.
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
                // The row is inserted only after the copy finishes without an exception. A failure
                // anywhere in the block skips the insert for that photo.
                dao.insertDiagnosis(diag);
            } catch (Exception e) {
                // A photo that cannot be copied is skipped.
            }
        }
    }

    @Override
    public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        super.onCreate(db);
        // The seeding runs on the write executor, not on the thread that runs onCreate.
        SkinRoomDatabase.databaseWriteExecutor.execute(new StartupRunnable());
    }
}
