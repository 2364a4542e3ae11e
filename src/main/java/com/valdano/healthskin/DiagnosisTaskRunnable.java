/*
 * Wraps one repository write on a Diagnosis as a Runnable task: id 0 inserts, and any other id,
 * such as 1 or 3, deletes.
 */
package com.valdano.healthskin;

public final class DiagnosisTaskRunnable implements Runnable {
  public DiagnosisTaskRunnable(final SkinRepository owner,
      final Diagnosis diagnosis, final int id) {
    this.id = id;
    this.owner = owner;
    this.diagnosis = diagnosis;
  }

  @Override
  public final void run() {
    switch(id) {
      case 0: {
        owner.insertDiagnosisRecord(diagnosis);
        break;
      }
      default: {
        owner.deleteDiagnosisRecord(diagnosis);
        break;
      }
    }
  }

  public final SkinRepository owner;
  public final Diagnosis diagnosis;
  public final int id;
}
