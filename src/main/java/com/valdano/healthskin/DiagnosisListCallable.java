/*
 * Runs a prepared Room query against the diagnosis table and maps every result row into a
 * Diagnosis. HealthDaoImpl hands it to the invalidation tracker as the compute function of a
 * LiveData. It reads through the DAO's database handle and shared Converters, and it keeps hold of
 * the bound query statement for as long as it lives.
 */
package com.valdano.healthskin;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class DiagnosisListCallable implements Callable<List<Diagnosis>> {
  public DiagnosisListCallable(final HealthDaoImpl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  /**
   * The statement is released only when this object is collected, not after call. The LiveData
   * runs call again on each diagnosis table change and needs the same bound statement every time.
   */
  @Override
  public void finalize() {
    statement.release();
  }

  @Override
  public List<Diagnosis> call() {
    // The cursor is closed in the finally block even if mapping throws. The statement is kept for
    // later runs.
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Positions are resolved by column name once per run and reused for each row. A missing
      // column throws before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPatientFk = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_fk");
      final int _cursorIndexOfDiagnostic = CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostic");
      final int _cursorIndexOfZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      // The list is sized from the row count. A query with no rows gives an empty list, never
      // null.
      final List<Diagnosis> _result = new ArrayList<Diagnosis>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Diagnosis _item;
        final String _tmpPatient;
        // A NULL patient_fk becomes a null string, which goes to the converter unchanged before
        // the Diagnosis is built around the result.
        if (_cursor.isNull(_cursorIndexOfPatientFk)) {
          _tmpPatient = null;
        } else {
          _tmpPatient = _cursor.getString(_cursorIndexOfPatientFk);
        }
        final UUID _tmpPatient_1;
        _tmpPatient_1 = dao.__skinTypeConverter.toUUID(_tmpPatient);
        _item = new Diagnosis(_tmpPatient_1);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUUID(dao.__skinTypeConverter.toUUID(_tmp));
        final float _tmp_1;
        _tmp_1 = _cursor.getFloat(_cursorIndexOfDiagnostic);
        _item.setDiagnostic(_tmp_1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfZoom);
        _item.setZoom(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPlaceId);
        _item.setPlaceId(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRequest);
        }
        _item.setRequest(_tmp_4);
        final long _tmp_5;
        // Dates are stored as longs and rebuilt by the same converter that bindDiagnosis uses to
        // write them.
        _tmp_5 = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(dao.__skinTypeConverter.toDate(_tmp_5));
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(dao.__skinTypeConverter.toDate(_tmp_6));
        final long _tmp_7;
        _tmp_7 = _cursor.getLong(_cursorIndexOfExported);
        _item.setExported(dao.__skinTypeConverter.toDate(_tmp_7));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  final HealthDaoImpl dao;

  final RoomSQLiteQuery statement;
}
