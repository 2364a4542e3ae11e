/*
 * Supplies Room's insert statement for Diagnosis rows; the nine placeholders are filled by the
 * binder shared with DiagnosisUpdateAdapter, so the column order written here decides where each
 * bound index lands.
 */
package com.valdano.healthskin;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room insertion adapter for Diagnosis rows;
 */
public final class DiagnosisInsertionAdapter extends EntityInsertionAdapter<Diagnosis> {
  public DiagnosisInsertionAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a row that breaks a table constraint stop this statement with an error
    // instead of replacing the existing row.
    return "INSERT OR ABORT INTO `diagnosis` (`uuid`,`patient_fk`,`diagnostic`,`zoom`,`place_id`,`request`,`created`,`updated`,`exported`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Diagnosis value) {
    // The same binder serves inserts and updates, so both statements see the diagnosis columns
    // bound the same way.
    DiagnosisUpdateAdapter.bindDiagnosis(dao, stmt, value);
  }

  final HealthDaoImpl dao;
}
