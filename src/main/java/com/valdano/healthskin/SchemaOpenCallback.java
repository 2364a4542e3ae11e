/*
 * Room open-helper delegate for SkinRoomDatabase_Impl. createAllTables builds both tables, the
 * index and the identity row. onCreate, onOpen and dropAllTables forward to every callback
 * registered with the database when its list is not null. onOpen attaches the connection, turns on
 * foreign-key enforcement and starts the invalidation tracker before the callbacks run.
 * onValidateSchema checks patients first and then diagnosis against hard-coded table descriptions,
 * and it reports only the first mismatch. The DDL here, those descriptions and the entity
 * annotations must describe the same columns, or validation fails.
 */
package com.valdano.healthskin;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

// Room open-helper delegate: creates, drops and validates the `patients` and `diagnosis` tables
// (foreign key and the patient_fk index) and the room_master identity table.
public final class SchemaOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * The database whose callbacks, connection and invalidation tracker this delegate drives.
     */
    final SkinRoomDatabase_Impl database;

    public SchemaOpenCallback(SkinRoomDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // uuid is the only primary-key column. android_id, sex, is_observed and created are NOT
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `patients` (`uuid` TEXT NOT NULL, `android_id` TEXT NOT NULL, `surname` TEXT, `name` TEXT, `patronymic` TEXT, `birthday` TEXT, `sex` TEXT NOT NULL, `oms_police` TEXT, `is_observed` INTEGER NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `diagnosis` (`uuid` TEXT NOT NULL, `patient_fk` TEXT NOT NULL, `diagnostic` REAL NOT NULL, `zoom` INTEGER NOT NULL, `place_id` INTEGER NOT NULL, `request` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER, `exported` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`patient_fk`) REFERENCES `patients`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key column lets foreign-key checks and cascades find rows by
        // patient_fk without scanning the table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_diagnosis_patient_fk` ON `diagnosis` (`patient_fk`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this row on open to check that the file matches this schema. The fixed id 42
        // and INSERT OR REPLACE keep a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37fe8f06708b8e6cc8ed431d056cc175')");
    }

    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `patients`");
        db.execSQL("DROP TABLE IF EXISTS `diagnosis`");
        // Each callback learns of the destructive migration only after both tables are gone.
        List<? extends RoomDatabase.Callback> callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
            }
        }
    }

    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // Each registered callback's onCreate runs after the tables exist.
        List<? extends RoomDatabase.Callback> callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((RoomDatabase.Callback) it.next()).onCreate(db);
            }
        }
    }

    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The connection is attached first so the invalidation tracker and the callbacks work on
        // the opened database.
        this.database.setDatabase(db);
        db.execSQL("PRAGMA foreign_keys = ON");
        // The invalidation tracker is set up before any callback's onOpen runs.
        this.database.initInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                ((RoomDatabase.Callback) it.next()).onOpen(db);
            }
        }
    }

    // Drops the FTS content-sync triggers before a migration.
    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        Objects.requireNonNull(db, "db");
        // Trigger names are gathered first and dropped only after the cursor is closed, so the
        // schema is not changed while the query is being read.
        HashSet foundTriggers = new HashSet();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (cursor.moveToNext()) {
                foundTriggers.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            // On any failure the cursor is closed and the error is rethrown unchanged. The normal
            // path closes it after the loop.
            try {
                throw th;
            } catch (Throwable th2) {
                cursor.close();
                throw th2;
            }
        }
        cursor.close();
        Iterator iterator = foundTriggers.iterator();
        while (iterator.hasNext()) {
            String triggerName = (String) iterator.next();
            Objects.requireNonNull(triggerName, "triggerName");
            // Only triggers with Room's FTS content-sync prefix are dropped, and every other
            // trigger stays.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS ".concat(triggerName));
            }
        }
    }

    /**
     * Nothing needs to run after a migration for this schema.
     */
    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
    }

    @NonNull
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        HashMap patientColumns = new HashMap(10);
        // Arguments are name, type, notNull, primary-key position, default value and origin.
        // Position 1 makes uuid the first and only key column, and 0 means the column is not part
        // of the key.
        patientColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        patientColumns.put("android_id", new TableInfo.Column("android_id", "TEXT", true, 0, null, 1));
        patientColumns.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, 1));
        patientColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        patientColumns.put("patronymic", new TableInfo.Column("patronymic", "TEXT", false, 0, null, 1));
        patientColumns.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
        patientColumns.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, 1));
        patientColumns.put("oms_police", new TableInfo.Column("oms_police", "TEXT", false, 0, null, 1));
        patientColumns.put("is_observed", new TableInfo.Column("is_observed", "INTEGER", true, 0, null, 1));
        patientColumns.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        HashSet patientForeignKeys = new HashSet(0);
        HashSet patientIndices = new HashSet(0);
        // patients declares no foreign keys or indices, so an existing table that has any of them
        // fails to match.
        TableInfo expectedPatients = new TableInfo("patients", patientColumns, patientForeignKeys, patientIndices);
        TableInfo existingPatients = TableInfo.read(db, "patients");
        // A patients mismatch returns at once, and diagnosis is not checked. The message shows the
        // expected and the found description.
        if (!expectedPatients.equals(existingPatients)) {
            return new RoomOpenHelper.ValidationResult(false, "patients(com.valdano.healthskin.Patient).\n Expected:\n" + expectedPatients + "\n Found:\n" + existingPatients);
        } else {
            HashMap diagnosisColumns = new HashMap(9);
            diagnosisColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
            diagnosisColumns.put("patient_fk", new TableInfo.Column("patient_fk", "TEXT", true, 0, null, 1));
            diagnosisColumns.put("diagnostic", new TableInfo.Column("diagnostic", "REAL", true, 0, null, 1));
            diagnosisColumns.put("zoom", new TableInfo.Column("zoom", "INTEGER", true, 0, null, 1));
            diagnosisColumns.put("place_id", new TableInfo.Column("place_id", "INTEGER", true, 0, null, 1));
            diagnosisColumns.put("request", new TableInfo.Column("request", "TEXT", false, 0, null, 1));
            diagnosisColumns.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
            diagnosisColumns.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, 1));
            diagnosisColumns.put("exported", new TableInfo.Column("exported", "INTEGER", false, 0, null, 1));
            HashSet diagnosisForeignKeys = new HashSet(1);
            // The onDelete CASCADE and onUpdate NO ACTION here must match the foreign-key clause
            // in the diagnosis CREATE TABLE.
            diagnosisForeignKeys.add(new TableInfo.ForeignKey("patients", "CASCADE", "NO ACTION", Arrays.asList("patient_fk"), Arrays.asList("uuid")));
            HashSet diagnosisIndices = new HashSet(1);
            // A non-unique, ascending index on patient_fk, matching the CREATE INDEX statement.
            diagnosisIndices.add(new TableInfo.Index("index_diagnosis_patient_fk", false, Arrays.asList(new String[]{"patient_fk"}), Arrays.asList(new String[]{"ASC"})));
            TableInfo expectedDiagnosis = new TableInfo("diagnosis", diagnosisColumns, diagnosisForeignKeys, diagnosisIndices);
            TableInfo existingDiagnosis = TableInfo.read(db, "diagnosis");
            // The schema is valid only when both tables match, and then the result carries no
            // message.
            return !expectedDiagnosis.equals(existingDiagnosis) ? new RoomOpenHelper.ValidationResult(false, "diagnosis(com.valdano.healthskin.Diagnosis).\n Expected:\n" + expectedDiagnosis + "\n Found:\n" + existingDiagnosis) : new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
