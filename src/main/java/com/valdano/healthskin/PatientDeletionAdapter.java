/*
 * Builds the DELETE that Room runs for each Patient handed to a delete call, matching rows on the
 * uuid column alone.
 */
package com.valdano.healthskin;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room deletion adapter for Patient rows, found by their uuid.
 */
public final class PatientDeletionAdapter extends EntityDeletionOrUpdateAdapter<Patient> {
  public PatientDeletionAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `patients` WHERE `uuid` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Patient value) {
    // Fills the single placeholder with the converted uuid; a null result is bound as SQL NULL,
    // which matches no row.
    PatientUpdateAdapter.bindString(stmt, 1, dao.__skinTypeConverter.fromUUID(value.getUUID()));
  }

  final HealthDaoImpl dao;
}
