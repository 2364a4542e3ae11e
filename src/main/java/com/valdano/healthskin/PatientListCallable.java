/*
 * Runs a prepared Room query on the patients table and maps every row to a Patient, in cursor
 * order. HealthDaoImpl hands it to the invalidation tracker, so the patient list LiveData is
 * recomputed by calling it again. Column positions are resolved once per call and reused for each
 * row. The uuid and created values go through the DAO's shared Converters.
 */
package com.valdano.healthskin;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PatientListCallable implements Callable<List<Patient>> {
  public PatientListCallable(final HealthDaoImpl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  /**
   * Released only on collection, because every change to the patients table reruns call with this
   * same statement.
   */
  @Override
  public void finalize() {
    statement.release();
  }

  @Override
  public List<Patient> call() {
    // Queries through the DAO's database. The cursor is closed in finally, while the statement
    // stays bound for the next run.
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Column positions are looked up by name once per run and reused for every row. A renamed
      // column makes getColumnIndexOrThrow throw before the list is built.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAndroidId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_id");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPatronymic = CursorUtil.getColumnIndexOrThrow(_cursor, "patronymic");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfOmsPolice = CursorUtil.getColumnIndexOrThrow(_cursor, "oms_police");
      final int _cursorIndexOfIsObserved = CursorUtil.getColumnIndexOrThrow(_cursor, "is_observed");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // Pre-sized to the row count. A query with no rows returns an empty list, never null.
      final List<Patient> _result = new ArrayList<Patient>(_cursor.getCount());
      // Rows are added in cursor order, which the query in getPatients sets to newest created
      // first.
      while(_cursor.moveToNext()) {
        final Patient _item;
        _item = new Patient();
        final String _tmp;
        // A NULL text column leaves the matching Patient field null instead of being read as a
        // string.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUUID(dao.__skinTypeConverter.toUUID(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAndroidId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAndroidId);
        }
        _item.setAndroidId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSurname);
        }
        _item.setSurname(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPatronymic)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPatronymic);
        }
        _item.setPatronymic(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBirthday);
        }
        _item.setBirthday(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSex);
        }
        _item.setSex(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfOmsPolice)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfOmsPolice);
        }
        _item.setOmsPolice(_tmp_7);
        final boolean _tmp_8;
        // Any nonzero is_observed counts as true; only 0 is false.
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsObserved) != 0;
        _item.setObserved(_tmp_8);
        final long _tmp_9;
        // created goes back from its stored long to a date through the shared converter.
        _tmp_9 = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(dao.__skinTypeConverter.toDate(_tmp_9));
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
