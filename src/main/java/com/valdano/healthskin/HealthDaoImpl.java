/*
 * Implements SkinDao on a Room database. Writes go through insertion, deletion and update
 * adapters, each inside a transaction. One-shot reads map cursor rows to Diagnosis objects on the
 * calling thread. Observable reads return LiveData computed by the callable classes. The DAO, its
 * adapters and its callables share the database handle and one Converters instance, which
 * translates UUIDs and dates to and from column values. The adapters are built once in the
 * constructor and reused for every call.
 */
package com.valdano.healthskin;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class HealthDaoImpl implements SkinDao {
  /**
   * Every adapter receives this DAO so its bind step can reach __skinTypeConverter. That field's
   * initializer has already run by the time the constructor body starts.
   */
  public HealthDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatient = new PatientInsertionAdapter(this, __db);
    this.__insertionAdapterOfDiagnosis = new DiagnosisInsertionAdapter(this, __db);
    this.__deletionAdapterOfPatient = new PatientDeletionAdapter(this, __db);
    this.__deletionAdapterOfDiagnosis = new DiagnosisDeletionAdapter(this, __db);
    this.__updateAdapterOfPatient = new PatientUpdateAdapter(this, __db);
    this.__updateAdapterOfDiagnosis = new DiagnosisUpdateAdapter(this, __db);
  }

  /**
   * Empty because the converter this DAO uses is created internally as a field rather than
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertPatient(final Patient patient) {
    // Room's guard that fails when this blocking method is called from inside a suspending
    // transaction. It is checked before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally. endTransaction in
    // the finally block then commits, or rolls the insert back after an exception.
    try {
      __insertionAdapterOfPatient.insert(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDiagnosis(final Diagnosis diagnosis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiagnosis.insert(diagnosis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatient(final Patient patient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the row matching the patient's key. Its count of affected rows is
      // discarded, so a patient with no row leaves the table as it was.
      __deletionAdapterOfPatient.handle(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDiagnosis(final Diagnosis diagnosis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDiagnosis.handle(diagnosis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePatient(final Patient patient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPatient.handle(patient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDiagnos(final Diagnosis diagnosis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDiagnosis.handle(diagnosis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDiagnosis(final List<Diagnosis> diagnosisList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list entries are updated inside one transaction, so an exception on any entry also
      // undoes the entries before it. An empty list commits no change.
      __updateAdapterOfDiagnosis.handleMultiple(diagnosisList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Diagnosis> getDiagnosisForExport() {
    // Selects diagnoses whose diagnostic is not 1 and whose exported column holds 0. For example,
    // a row with diagnostic 0.7 and exported 0 is returned. A row with diagnostic 1, or with any
    // nonzero exported, is skipped.
    final String _sql = "SELECT * FROM diagnosis where diagnostic != 1 and exported = 0";
    // The statement comes from Room's shared pool with zero bind arguments. It must go back
    // through release, which the finally block does after this single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, unlike the LiveData queries below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so they do not depend on the order of SELECT *. A
      // missing column throws before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPatientFk = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_fk");
      final int _cursorIndexOfDiagnostic = CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostic");
      final int _cursorIndexOfZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final List<Diagnosis> _result = new ArrayList<Diagnosis>(_cursor.getCount());
      // Row mapping matches DiagnosisListCallable and getDiagnosisWithoutLiveData field for field,
      // so a schema change must be made in all three places.
      while(_cursor.moveToNext()) {
        final Diagnosis _item;
        final String _tmpPatient;
        if (_cursor.isNull(_cursorIndexOfPatientFk)) {
          _tmpPatient = null;
        } else {
          _tmpPatient = _cursor.getString(_cursorIndexOfPatientFk);
        }
        final UUID _tmpPatient_1;
        _tmpPatient_1 = __skinTypeConverter.toUUID(_tmpPatient);
        // The patient key is set through the constructor, and everything else, including the row's
        // own uuid, through setters.
        _item = new Diagnosis(_tmpPatient_1);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUUID(__skinTypeConverter.toUUID(_tmp));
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
        _tmp_5 = _cursor.getLong(_cursorIndexOfCreated);
        // created, updated and exported are read as longs and turned into dates by the converter
        // that wrote them.
        _item.setCreated(__skinTypeConverter.toDate(_tmp_5));
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(__skinTypeConverter.toDate(_tmp_6));
        final long _tmp_7;
        _tmp_7 = _cursor.getLong(_cursorIndexOfExported);
        _item.setExported(__skinTypeConverter.toDate(_tmp_7));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally returns both resources even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Diagnosis> getDiagnosisWithoutLiveData(final UUID patient) {
    // Same query as getDiagnosis, but run once on the calling thread with no observation.
    final String _sql = "SELECT * FROM diagnosis where patient_fk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    _tmp=__skinTypeConverter.fromUUID(patient);
    // A null patient binds SQL NULL. patient_fk = NULL matches no row, so the result is an empty
    // list.
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPatientFk = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_fk");
      final int _cursorIndexOfDiagnostic = CursorUtil.getColumnIndexOrThrow(_cursor, "diagnostic");
      final int _cursorIndexOfZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final List<Diagnosis> _result = new ArrayList<Diagnosis>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Diagnosis _item;
        final String _tmpPatient;
        if (_cursor.isNull(_cursorIndexOfPatientFk)) {
          _tmpPatient = null;
        } else {
          _tmpPatient = _cursor.getString(_cursorIndexOfPatientFk);
        }
        final UUID _tmpPatient_1;
        _tmpPatient_1 = __skinTypeConverter.toUUID(_tmpPatient);
        _item = new Diagnosis(_tmpPatient_1);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUUID(__skinTypeConverter.toUUID(_tmp_1));
        final float _tmp_2;
        _tmp_2 = _cursor.getFloat(_cursorIndexOfDiagnostic);
        _item.setDiagnostic(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfZoom);
        _item.setZoom(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPlaceId);
        _item.setPlaceId(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfRequest);
        }
        _item.setRequest(_tmp_5);
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(__skinTypeConverter.toDate(_tmp_6));
        final long _tmp_7;
        _tmp_7 = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(__skinTypeConverter.toDate(_tmp_7));
        final long _tmp_8;
        _tmp_8 = _cursor.getLong(_cursorIndexOfExported);
        _item.setExported(__skinTypeConverter.toDate(_tmp_8));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Patient>> getPatients() {
    // Patients are listed newest first by created.
    final String _sql = "SELECT * FROM patients order by created desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker reruns PatientListCallable whenever the patients table changes. The
    // statement is not released here because the callable reuses it for every rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"patients"}, new PatientListCallable(this, _statement));
  }

  @Override
  public LiveData<Patient> getPatient(final UUID uuid) {
    final String _sql = "SELECT * FROM patients where uuid = ?";
    // One bind argument: the uuid in the text form the converter produces.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    _tmp=__skinTypeConverter.fromUUID(uuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // Observers get a null Patient when no row matches, because PatientCallable returns null for
    // an empty cursor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"patients"}, new PatientCallable(this, _statement));
  }

  @Override
  public LiveData<List<Diagnosis>> getDiagnosis(final UUID patient) {
    final String _sql = "SELECT * FROM diagnosis where patient_fk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    _tmp=__skinTypeConverter.fromUUID(patient);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // Observes only the diagnosis table, so a change to patients alone does not rerun this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"diagnosis"}, new DiagnosisListCallable(this, _statement));
  }

  /**
   * Package-visible so the callables and adapters run against the same database.
   */
  final RoomDatabase __db;

  private final EntityInsertionAdapter<Patient> __insertionAdapterOfPatient;

  private final EntityInsertionAdapter<Diagnosis> __insertionAdapterOfDiagnosis;

  private final EntityDeletionOrUpdateAdapter<Patient> __deletionAdapterOfPatient;

  private final EntityDeletionOrUpdateAdapter<Diagnosis> __deletionAdapterOfDiagnosis;

  private final EntityDeletionOrUpdateAdapter<Patient> __updateAdapterOfPatient;

  private final EntityDeletionOrUpdateAdapter<Diagnosis> __updateAdapterOfDiagnosis;

  /**
   * One converter instance shared by this DAO, its adapters and its callables. UUIDs and dates
   * pass through it in both directions.
   */
  final Converters __skinTypeConverter = new Converters();
}
