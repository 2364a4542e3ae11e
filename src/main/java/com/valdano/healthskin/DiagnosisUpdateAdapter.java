package com.valdano.healthskin;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

/**
 * Room update adapter for Diagnosis rows; the row to change is found by its uuid, which is bound
 * twice.
 */
public final class DiagnosisUpdateAdapter extends EntityDeletionOrUpdateAdapter<Diagnosis> {
  public DiagnosisUpdateAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `diagnosis` SET `uuid` = ?,`patient_fk` = ?,`diagnostic` = ?,`zoom` = ?,`place_id` = ?,`request` = ?,`created` = ?,`updated` = ?,`exported` = ? WHERE `uuid` = ?";
  }

  @Override
  public void bind(final j0.e_2 stmt, final Diagnosis value) {
    final String _tmp;
    // A null UUID from the converter is bound as SQL NULL, so the SET and WHERE both see NULL.
    _tmp=dao.__skinTypeConverter.fromUUID(value.getUUID());
    if (_tmp == null) {
      stmt.k(1);
    } else {
      stmt.l(_tmp, 1);
    }
    final String _tmp_1;
    _tmp_1=dao.__skinTypeConverter.fromUUID(value.getPatient());
    if (_tmp_1 == null) {
      stmt.k(2);
    } else {
      stmt.l(_tmp_1, 2);
    }
    // Parameter indexes are 1-based and must follow the column order in createQuery.
    stmt.p(3, value.getDiagnostic());
    stmt.B(value.getZoom(), 4);
    stmt.B(value.getPlaceId(), 5);
    if (value.getRequest() == null) {
      stmt.k(6);
    } else {
      stmt.l(value.getRequest(), 6);
    }
    // Dates are stored as the long the converter returns; the same converter must read them back.
    stmt.B(dao.__skinTypeConverter.fromDate(value.getCreated()), 7);
    stmt.B(dao.__skinTypeConverter.fromDate(value.getUpdated()), 8);
    stmt.B(dao.__skinTypeConverter.fromDate(value.getExported()), 9);
    final String _tmp_5;
    // The WHERE uuid is bound from the same getter as index 1, so an update never moves a row to a
    // new uuid.
    _tmp_5=dao.__skinTypeConverter.fromUUID(value.getUUID());
    if (_tmp_5 == null) {
      stmt.k(10);
    } else {
      stmt.l(_tmp_5, 10);
    }
  }

  final HealthDaoImpl dao;
}
