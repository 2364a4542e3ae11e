/*
 * Gives Room's update adapter for the diagnosis table: the UPDATE text and how a Diagnosis fills
 * its ten placeholders. The nine SET values come from bindDiagnosis and the WHERE key from
 * bindWhere. Both read the same UUID, so a row is matched by the uuid it already has.
 */
package com.valdano.healthskin;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DiagnosisUpdateAdapter extends EntityDeletionOrUpdateAdapter<Diagnosis> {
  public DiagnosisUpdateAdapter(final HealthDaoImpl dao, final RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation abort this statement and undo its changes. The column
    // order here fixes placeholder indexes 1 to 9 in bindDiagnosis.
    return "UPDATE OR ABORT `diagnosis` SET `uuid` = ?,`patient_fk` = ?,`diagnostic` = ?,`zoom` = ?,`place_id` = ?,`request` = ?,`created` = ?,`updated` = ?,`exported` = ? WHERE `uuid` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Diagnosis value) {
    // bindDiagnosis fills placeholders 1 to 9 and bindWhere fills 10, so adding a column means
    // shifting the WHERE index too.
    bindDiagnosis(dao, stmt, value);
    bindWhere(stmt, value);
  }

  /**
   * Binds the nine diagnosis columns in table order, 1 to 9; the insertion adapter shares it.
   */
  static void bindDiagnosis(final HealthDaoImpl dao, final SupportSQLiteStatement stmt, final Diagnosis value) {
    final String _tmp;
    _tmp=dao.__skinTypeConverter.fromUUID(value.getUUID());
    if (_tmp == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, _tmp);
    }
    final String _tmp_1;
    _tmp_1=dao.__skinTypeConverter.fromUUID(value.getPatient());
    if (_tmp_1 == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp_1);
    }
    // The float diagnostic is widened to double for binding.
    stmt.bindDouble(3, value.getDiagnostic());
    stmt.bindLong(4, value.getZoom());
    stmt.bindLong(5, value.getPlaceId());
    if (value.getRequest() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getRequest());
    }
    stmt.bindLong(7, dao.__skinTypeConverter.fromDate(value.getCreated()));
    stmt.bindLong(8, dao.__skinTypeConverter.fromDate(value.getUpdated()));
    stmt.bindLong(9, dao.__skinTypeConverter.fromDate(value.getExported()));
  }

  private void bindWhere(final SupportSQLiteStatement stmt, final Diagnosis value) {
    final String _tmp_5;
    _tmp_5=dao.__skinTypeConverter.fromUUID(value.getUUID());
    // A null uuid binds NULL, and uuid = NULL matches no row in SQL, so that update changes
    // nothing.
    if (_tmp_5 == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, _tmp_5);
    }
  }

  final HealthDaoImpl dao;
}
