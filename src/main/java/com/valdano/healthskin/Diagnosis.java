/*
 * Room entity for one examined image of a patient. Each row belongs to a patients row through
 * patient_fk, and the cascading foreign key deletes it together with that patient. A new record
 * gets a random UUID, which also names its photo file. It starts with a diagnostic of -1, zero
 * zoom and place, and the current time as its creation time. The other dates and the request stay
 * null until they are set.
 */
package com.valdano.healthskin;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@Entity(tableName = "diagnosis", foreignKeys = @ForeignKey(entity = Patient.class ,
        parentColumns = "uuid",  childColumns = "patient_fk", onDelete = ForeignKey.CASCADE ),
        indices = {@Index(value = "patient_fk")} )
public final class Diagnosis implements Serializable {
    // The key is a UUID stored as TEXT through Converters.fromUUID, and it is read back with
    // toUUID.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uuid")
    private UUID mUUID;

    // Must hold the uuid of an existing patient. The patient_fk index declared on the entity
    // serves lookups and cascading deletes by this column.
    @ColumnInfo(name = "patient_fk")
    @NonNull
    private UUID mPatient;

    @ColumnInfo(name = "diagnostic") // Диагностика конкретно данного изображения
    private float mDiagnostic;

    @ColumnInfo(name = "zoom")
    private int   mZoom;

    @ColumnInfo(name = "place_id")
    private int   mPlaceId;

    @ColumnInfo(name = "request") // Требования к обследованию
    private String   mRequest;

    @ColumnInfo(name = "created") // Дата и время создания записи
    private Date   mCreated;

    @ColumnInfo(name = "updated") // Дата и время последнего внесения изменений
    private Date   mUpdated;

    @ColumnInfo(name = "exported") // Дата и время выгрузки данных с данным идентификатором
    private Date   mExported;

    public Diagnosis(@NonNull UUID patient) {
        mUUID = UUID.randomUUID();
        mPatient = patient;
        // Until setDiagnostic is called, the stored value stays at -1.
        mDiagnostic = -1;
        mZoom = 0;
        mPlaceId = 0;
        // Created is always set here, so the NOT NULL created column is filled even if setCreated
        // is never called.
        mCreated = new Date();
    }

    public Date getCreated() {
        return mCreated;
    }

    public float getDiagnostic() {
        return mDiagnostic;
    }

    public Date getExported() {
        return mExported;
    }

    public UUID getPatient() {
        return mPatient;
    }

    // The name comes only from the UUID, so a UUID of 123e4567-e89b-12d3-a456-426614174000 gives
    // "123e4567-e89b-12d3-a456-426614174000.jpg". SampleDataCallback names the copied photo file
    // this way.
    public String getPhotoFileName() {
        return mUUID.toString() + ".jpg";
    }

    public int getPlaceId() {
        return mPlaceId;
    }

    public String getRequest() {
        return mRequest;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public Date getUpdated() {
        return mUpdated;
    }

    public int getZoom() {
        return mZoom;
    }

    public void setCreated(Date created) {
        mCreated = created;
    }

    public void setDiagnostic(float diagnostic) {
        mDiagnostic = diagnostic;
    }

    public void setExported(Date exported) {
        mExported = exported;
    }

    public void setPatient(UUID patient) {
        mPatient = patient;
    }

    public void setPlaceId(int placeId) {
        mPlaceId = placeId;
    }

    public void setRequest(String request) {
        mRequest = request;
    }

    // Replacing the key also changes getPhotoFileName, so a photo saved under the old name no
    // longer matches this record.
    public void setUUID(UUID UUID) {
        mUUID = UUID;
    }

    public void setUpdated(Date updated) {
        mUpdated = updated;
    }

    public void setZoom(int zoom) {
        mZoom = zoom;
    }
}
