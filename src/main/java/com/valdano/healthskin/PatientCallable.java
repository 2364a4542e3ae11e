/*
 * Runs a prepared Room query on the patients table and turns the first result row into a Patient,
 * or into null when there is no row. HealthDaoImpl passes it to the invalidation tracker, so call
 * can run again each time the patients table changes, always with the same bound statement. It
 * reads through the DAO's database handle and shared Converters.
 */
package com.valdano.healthskin;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class PatientCallable implements Callable<Patient> {
  public PatientCallable(final HealthDaoImpl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  /**
   * The statement must survive between runs of call, so it returns to Room's pool only when this
   * object is collected.
   */
  @Override
  public void finalize() {
    statement.release();
  }

  @Override
  public Patient call() {
    // The cursor from this query is closed in the finally block whatever happens during mapping.
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Each of the ten columns is found by name before reading. If any is missing,
      // getColumnIndexOrThrow throws and no Patient is built.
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
      final Patient _result;
      // Only the first row is mapped; any further rows the query returns are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Patient();
        final String _tmp;
        // Text columns are checked for SQL NULL first, so a missing value becomes a null field
        // rather than a read.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUUID(dao.__skinTypeConverter.toUUID(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAndroidId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAndroidId);
        }
        _result.setAndroidId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSurname);
        }
        _result.setSurname(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPatronymic)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPatronymic);
        }
        _result.setPatronymic(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSex);
        }
        _result.setSex(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfOmsPolice)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfOmsPolice);
        }
        _result.setOmsPolice(_tmp_7);
        final boolean _tmp_8;
        // is_observed is an integer column: 0 reads as false, and any other value, such as 1 or 2,
        // reads as true.
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsObserved) != 0;
        _result.setObserved(_tmp_8);
        final long _tmp_9;
        // created is stored as a long and rebuilt into a date by the shared converter.
        _tmp_9 = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(dao.__skinTypeConverter.toDate(_tmp_9));
      } else {
        // No matching row yields null, and observers of getPatient receive that null as the value.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  final HealthDaoImpl dao;

  final RoomSQLiteQuery statement;
}
