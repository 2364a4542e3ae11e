/*
 * Packages one repository write on a Patient as a Runnable chosen by id: 0 inserts, 1 deletes and
 * any other value updates. An id such as 5 therefore runs an update.
 */
package com.valdano.healthskin;

public final class PatientTaskRunnable implements Runnable {
  public PatientTaskRunnable(final SkinRepository owner,
      final Patient patient, final int id) {
    this.id = id;
    this.owner = owner;
    this.patient = patient;
  }

  @Override
  public final void run() {
    switch(id) {
      case 0: {
        owner.insertPatientRecord(patient);
        break;
      }
      case 1: {
        owner.deletePatientRecord(patient);
        break;
      }
      default: {
        owner.updatePatientRecord(patient);
        break;
      }
    }
  }

  public final SkinRepository owner;
  public final Patient patient;
  public final int id;
}
