/*
 * Supplies Room's insert statement for Patient rows, with its ten placeholders filled by the
 * binder it shares with the update adapter.
 */
package com.valdano.healthskin;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room insertion adapter for Patient rows.
 */
public final class PatientInsertionAdapter extends EntityInsertionAdapter<Patient> {
  public PatientInsertionAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // The column order must match bindPatient's indexes 1 to 10. OR ABORT makes a constraint
    // violation fail the statement instead of replacing the row.
    return "INSERT OR ABORT INTO `patients` (`uuid`,`android_id`,`surname`,`name`,`patronymic`,`birthday`,`sex`,`oms_police`,`is_observed`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Patient value) {
    // Reuses the update adapter's binder, so inserts and updates write identical values.
    PatientUpdateAdapter.bindPatient(dao, stmt, value);
  }

  final HealthDaoImpl dao;
}
