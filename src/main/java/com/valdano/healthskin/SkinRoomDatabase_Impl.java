/*
 * Wires SkinRoomDatabase to SQLite. createOpenHelper wraps SchemaOpenCallback in a RoomOpenHelper,
 * and createInvalidationTracker names the two tables whose changes refresh LiveData queries. The
 * DAO is built lazily once per database, and the package-private methods expose RoomDatabase's
 * protected members.
 */
package com.valdano.healthskin;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

/**
 * What Room's annotation processor makes of SkinRoomDatabase, written by hand: the open helper
 * runs SchemaOpenCallback, the invalidation tracker watches both tables.
 */
public final class SkinRoomDatabase_Impl extends SkinRoomDatabase {
    private volatile SkinDao _skinDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The string is passed as RoomOpenHelper's identity hash argument, and SchemaOpenCallback
        // gets this database and version 1.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config,
                new SchemaOpenCallback(this, 1), "37fe8f06708b8e6cc8ed431d056cc175");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the tables named here notify LiveData queries, so a table left out would never
        // refresh its observers.
        return new InvalidationTracker(this, "patients", "diagnosis");
    }

    @Override
    public void clearAllTables() {
        // Room's guard throws when this is called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Diagnosis rows are deleted before patients, inside one transaction, so either both
            // tables are emptied or neither is.
            _db.execSQL("DELETE FROM `diagnosis`");
            _db.execSQL("DELETE FROM `patients`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public SkinDao skinDao() {
        // Double-checked locking on the volatile field ensures that at most one HealthDaoImpl is
        // ever created per database.
        if (_skinDao == null) {
            synchronized (this) {
                if (_skinDao == null) {
                    _skinDao = new HealthDaoImpl(this);
                }
            }
        }
        return _skinDao;
    }

    // SchemaOpenCallback's way to the protected members of RoomDatabase.
    List<? extends Callback> callbacks() {
        return mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }
}
