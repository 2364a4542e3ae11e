/*
 * Holds one patient's record as plain mutable fields, each with a getter and a setter, and no
 * setter checks its argument. A new instance starts with a random UUID, an empty device id, a
 * creation time equal to the moment of construction, a fixed one-character default sex and the
 * not-observed flag. The birthday, the three name parts and the policy number stay null until they
 * are set.
 */
package com.valdano.healthskin;

import java.util.Date;
import java.util.UUID;

/**
 * Класс в котором хранятся данные пациента
 */
public final class Patient {
    private UUID mUUID = UUID.randomUUID(); // идентификатор пациента
    private String mAndroidId = ""; // идентификатор устройства
    /**
     * getCreated returns this same Date object, so changing the returned value changes the
     * patient's creation time.
     */
    private Date mCreated = new Date(); // дата создания пациента
    private String mSex = "\u041c"; // пол пациента
    private boolean isObserved = false; // признак наблюдения
    /**
     * Kept as free text, so nothing here checks its format.
     */
    private String mBirthday; // дата рождения
    private String mSurname; // Фамилия
    private String mName; // имя
    private String mPatronymic; // отчество
    private String mOmsPolice; // номер полиса

    // -------------------------------
    // методы объекта
    // -------------------------------

    public boolean isObserved() {
        return isObserved;
    }

    public void setObserved(boolean observed) {
        isObserved = observed;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID UUID) {
        mUUID = UUID;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public void setAndroidId(String androidId) {
        this.mAndroidId = androidId;
    }

    public Date getCreated() {
        return mCreated;
    }

    public void setCreated(Date created) {
        mCreated = created;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPatronymic() {
        return mPatronymic;
    }

    public void setPatronymic(String patronymic) {
        mPatronymic = patronymic;
    }

    public String getOmsPolice() {
        return mOmsPolice;
    }

    public void setOmsPolice(String omsPolice) {
        mOmsPolice = omsPolice;
    }
}
