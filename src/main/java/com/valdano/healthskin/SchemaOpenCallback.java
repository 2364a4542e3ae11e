package com.valdano.healthskin;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// Room open-helper delegate: creates, drops and validates the `patients` and `diagnosis` tables
// (foreign key and the patient_fk index) and the room_master identity table.
public final class SchemaOpenCallback extends androidx.room.t_2 {
    /**
     * Held to reach the registered callbacks and to publish the opened database.
     */
    final SkinRoomDatabase_Impl database;

    public SchemaOpenCallback(SkinRoomDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    public void createAllTables(@NonNull j0.a_2 db) {
        // Column names, types and NOT NULL flags here must match onValidateSchema exactly, or
        // opening fails validation.
        db.v("CREATE TABLE IF NOT EXISTS `patients` (`uuid` TEXT NOT NULL, `android_id` TEXT NOT NULL, `surname` TEXT, `name` TEXT, `patronymic` TEXT, `birthday` TEXT, `sex` TEXT NOT NULL, `oms_police` TEXT, `is_observed` INTEGER NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.v("CREATE TABLE IF NOT EXISTS `diagnosis` (`uuid` TEXT NOT NULL, `patient_fk` TEXT NOT NULL, `diagnostic` REAL NOT NULL, `zoom` INTEGER NOT NULL, `place_id` INTEGER NOT NULL, `request` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER, `exported` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`patient_fk`) REFERENCES `patients`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.v("CREATE INDEX IF NOT EXISTS `index_diagnosis_patient_fk` ON `diagnosis` (`patient_fk`)");
        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash with the one it expects; if the schema changes, the hash
        // has to change with it.
        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37fe8f06708b8e6cc8ed431d056cc175')");
    }

    public void dropAllTables(@NonNull j0.a_2 db) {
        db.v("DROP TABLE IF EXISTS `patients`");
        // The callbacks below are told after both tables are gone, so a callback that reseeds
        // works on an empty schema.
        db.v("DROP TABLE IF EXISTS `diagnosis`");
        // mCallbacks may be null when no callback was registered, hence the checks in each loop.
        List<? extends androidx.room.q_2> callbacks = this.database.mCallbacks;
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((androidx.room.q_2) it.next()).onDestructiveMigration(db);
            }
        }
    }

    /**
     * This is where SampleDataCallback.onCreate is reached for a new database.
     */
    public void onCreate(@NonNull j0.a_2 db) {
        List<? extends androidx.room.q_2> callbacks = this.database.mCallbacks;
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((androidx.room.q_2) it.next()).onCreate(db);
            }
        }
    }

    public void onOpen(@NonNull j0.a_2 db) {
        // The database is published before the callbacks run, so they can already use it.
        this.database.mDatabase = db;
        // SQLite leaves foreign keys off per connection; without this, the diagnosis cascade and
        // patient reference are not enforced.
        db.v("PRAGMA foreign_keys = ON");
        this.database.internalInitInvalidationTracker(db);
        List<? extends androidx.room.q_2> callbacks = this.database.mCallbacks;
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((androidx.room.q_2) it.next()).onOpen(db);
            }
        }
    }

    // Drops the FTS content-sync triggers before a migration.
    public void onPreMigrate(@NonNull j0.a_2 db) {
        k1.c_2.e("db", db);
        a1.b_2 foundTriggers = new a1.b_2();
        // The cursor is closed on both the normal and the exceptional path.
        Cursor cursor = db.C("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (cursor.moveToNext()) {
                foundTriggers.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                W.d_2.h(cursor, th);
                throw th2;
            }
        }
        W.d_2.h(cursor, null);
        W.d_2.c(foundTriggers);
        Iterator iterator = foundTriggers.iterator();
        while (iterator.hasNext()) {
            String triggerName = (String) iterator.next();
            k1.c_2.d("triggerName", triggerName);
            // Only triggers with this prefix are dropped; others survive the migration.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                db.v("DROP TRIGGER IF EXISTS ".concat(triggerName));
            }
        }
    }

    public void onPostMigrate(@NonNull j0.a_2 db) {
    }

    /**
     * Returns a failing result with both table descriptions when either table differs from what is
     * expected; patients is checked first and diagnosis only if patients matches.
     */
    @NonNull
    public androidx.room.u_2 onValidateSchema(@NonNull j0.a_2 db) {
        HashMap patientColumns = new HashMap(10);
        // A primary key position of 1 marks uuid as the key; 0 marks an ordinary column.
        patientColumns.put("uuid", new h0.a_2("uuid", "TEXT", true, 1, (String)null, 1));
        patientColumns.put("android_id", new h0.a_2("android_id", "TEXT", true, 0, (String)null, 1));
        patientColumns.put("surname", new h0.a_2("surname", "TEXT", false, 0, (String)null, 1));
        patientColumns.put("name", new h0.a_2("name", "TEXT", false, 0, (String)null, 1));
        patientColumns.put("patronymic", new h0.a_2("patronymic", "TEXT", false, 0, (String)null, 1));
        patientColumns.put("birthday", new h0.a_2("birthday", "TEXT", false, 0, (String)null, 1));
        patientColumns.put("sex", new h0.a_2("sex", "TEXT", true, 0, (String)null, 1));
        patientColumns.put("oms_police", new h0.a_2("oms_police", "TEXT", false, 0, (String)null, 1));
        patientColumns.put("is_observed", new h0.a_2("is_observed", "INTEGER", true, 0, (String)null, 1));
        patientColumns.put("created", new h0.a_2("created", "INTEGER", true, 0, (String)null, 1));
        HashSet patientForeignKeys = new HashSet(0);
        HashSet patientIndices = new HashSet(0);
        h0.e_2 expectedPatients = new h0.e_2("patients", patientColumns, patientForeignKeys, patientIndices);
        h0.e_2 existingPatients = h0.e_2.a(db, "patients");
        if (!expectedPatients.equals(existingPatients)) {
            return new androidx.room.u_2("patients(com.valdano.healthskin.Patient).\n Expected:\n" + expectedPatients + "\n Found:\n" + existingPatients, false);
        } else {
            HashMap diagnosisColumns = new HashMap(9);
            diagnosisColumns.put("uuid", new h0.a_2("uuid", "TEXT", true, 1, (String)null, 1));
            diagnosisColumns.put("patient_fk", new h0.a_2("patient_fk", "TEXT", true, 0, (String)null, 1));
            diagnosisColumns.put("diagnostic", new h0.a_2("diagnostic", "REAL", true, 0, (String)null, 1));
            diagnosisColumns.put("zoom", new h0.a_2("zoom", "INTEGER", true, 0, (String)null, 1));
            diagnosisColumns.put("place_id", new h0.a_2("place_id", "INTEGER", true, 0, (String)null, 1));
            diagnosisColumns.put("request", new h0.a_2("request", "TEXT", false, 0, (String)null, 1));
            diagnosisColumns.put("created", new h0.a_2("created", "INTEGER", true, 0, (String)null, 1));
            diagnosisColumns.put("updated", new h0.a_2("updated", "INTEGER", false, 0, (String)null, 1));
            diagnosisColumns.put("exported", new h0.a_2("exported", "INTEGER", false, 0, (String)null, 1));
            HashSet diagnosisForeignKeys = new HashSet(1);
            // Must agree with the DDL: ON DELETE CASCADE, ON UPDATE NO ACTION, patient_fk to uuid.
            diagnosisForeignKeys.add(new h0.b_2("patients", "CASCADE", "NO ACTION", Arrays.asList("patient_fk"), Arrays.asList("uuid")));
            HashSet diagnosisIndices = new HashSet(1);
            diagnosisIndices.add(new h0.d_2("index_diagnosis_patient_fk", false, Arrays.asList(new String[]{"patient_fk"}), Arrays.asList(new String[]{"ASC"})));
            h0.e_2 expectedDiagnosis = new h0.e_2("diagnosis", diagnosisColumns, diagnosisForeignKeys, diagnosisIndices);
            h0.e_2 existingDiagnosis = h0.e_2.a(db, "diagnosis");
            return !expectedDiagnosis.equals(existingDiagnosis) ? new androidx.room.u_2("diagnosis(com.valdano.healthskin.Diagnosis).\n Expected:\n" + expectedDiagnosis + "\n Found:\n" + existingDiagnosis, false) : new androidx.room.u_2((String)null, true);
        }
    }
}
