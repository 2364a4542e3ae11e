package com.valdano.healthskin;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Room database of patients and diagnoses, one instance per process; a new database is
 * seeded by SampleDataCallback.
 */
@Database(entities = {Patient.class, Diagnosis.class}, version = 1, exportSchema = false)
public abstract class SkinRoomDatabase extends RoomDatabase {
    // At most four database writes run at the same time.
    private static final int NUMBER_OF_THREADS = 4;

    // volatile together with the synchronized double check builds one instance and lets every
    // thread see it fully built.
    static volatile SkinRoomDatabase INSTANCE;
    static Context sContext;
    // Every write and the seeding run here, off the main thread.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public abstract SkinDao skinDao();

    static SkinRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (SkinRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is kept so the database never holds on to an
                    // Activity.
                    sContext = context.getApplicationContext();
                    INSTANCE = Room.databaseBuilder(sContext, SkinRoomDatabase.class, "skin_database")
                            .addCallback(new SampleDataCallback())
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
