/*
 * Updates one Patient row per call. The statement sets all ten columns and finds the row by uuid;
 * bind fills indexes 1 to 10 through bindPatient and index 11 with the uuid again. The static
 * helpers are shared with the other patient and diagnosis adapters, and bindString turns null
 * strings into SQL NULL.
 */
package com.valdano.healthskin;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room update adapter for Patient rows; the row to change is found by its uuid, which is bound
 * twice.
 */
public final class PatientUpdateAdapter extends EntityDeletionOrUpdateAdapter<Patient> {
  public PatientUpdateAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // Eleven placeholders: the ten SET values, then the uuid in WHERE.
    return "UPDATE OR ABORT `patients` SET `uuid` = ?,`android_id` = ?,`surname` = ?,`name` = ?,`patronymic` = ?,`birthday` = ?,`sex` = ?,`oms_police` = ?,`is_observed` = ?,`created` = ? WHERE `uuid` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Patient value) {
    bindPatient(dao, stmt, value);
    // Index 11 takes the same uuid as index 1, so the row is found by its own uuid and the uuid
    // never changes.
    bindString(stmt, 11, dao.__skinTypeConverter.fromUUID(value.getUUID()));
  }

  /**
   * Binds the ten patient columns in table order, 1 to 10.
   */
  static void bindPatient(final HealthDaoImpl dao, final SupportSQLiteStatement stmt, final Patient value) {
    // PatientInsertionAdapter calls this too; its INSERT lists the same ten columns in this order.
    bindString(stmt, 1, dao.__skinTypeConverter.fromUUID(value.getUUID()));
    bindString(stmt, 2, value.getAndroidId());
    bindString(stmt, 3, value.getSurname());
    bindString(stmt, 4, value.getName());
    bindString(stmt, 5, value.getPatronymic());
    bindString(stmt, 6, value.getBirthday());
    bindString(stmt, 7, value.getSex());
    bindString(stmt, 8, value.getOmsPolice());
    // The flag is stored as an integer, 1 or 0.
    stmt.bindLong(9, value.isObserved() ? 1 : 0);
    stmt.bindLong(10, dao.__skinTypeConverter.fromDate(value.getCreated()));
  }

  /**
   * Null becomes bindNull, because SupportSQLiteStatement.bindString does not accept null.
   */
  static void bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  final HealthDaoImpl dao;
}
