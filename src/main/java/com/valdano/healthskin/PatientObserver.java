package com.valdano.healthskin;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * One observer type for three LiveData: 0 patient list, 1 bitmap, other ids a Float prediction.
 */
public final class PatientObserver
implements Observer {
  public PatientObserver(final DiagnosisFragment fragment,
      final int id) {
    this.id = id;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(final Object patients) {
    switch(id) {
      case 0: {
        fragment.updateUI((List) patients);
        break;
      }
      case 1: {
        fragment.onBitmapLoaded((Bitmap) patients);
        break;
      }
      default: {
        fragment.onPredicted((Float) patients);
        break;
      }
    }
  }

  public final DiagnosisFragment fragment;
  public final int id;
}
