package com.valdano.healthskin;

/**
 * Runs a patient write off the caller's thread: 0 inserts, 1 deletes, any other id updates.
 */
public final class TaskRunnable implements Runnable {
  public TaskRunnable(final SkinRepository owner,
      final Patient patient, final int id) {
    this.id = id;
    this.owner = owner;
    this.patient = patient;
  }

  @Override
  public final void run() {
    switch(id) {
      case 0: {
        SkinRepository.runInsertNewPatient(owner, patient);
        break;
      }
      case 1: {
        SkinRepository.runDeletePatient(owner, patient);
        break;
      }
      // Every id other than 0 and 1 updates.
      default: {
        SkinRepository.runUpdatePatient(owner, patient);
        break;
      }
    }
  }

  public final SkinRepository owner;
  public final Patient patient;
  public final int id;
}
