/*
 * Routes LiveData changes into DiagnosisFragment using an integer id fixed at construction, so one
 * class can serve several observed streams. The casts in onChanged are unchecked, so the id must
 * match what the observed LiveData emits or a ClassCastException follows.
 */
package com.valdano.healthskin;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * One observer type for DiagnosisFragment's three LiveData: 0 diagnosis list, 1 bitmap, other ids a Float prediction.
 */
public final class DiagnosisFragmentObserver
implements Observer {
  public DiagnosisFragmentObserver(final DiagnosisFragment fragment,
      final int id) {
    this.id = id;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(final Object value) {
    switch(id) {
      case 0: {
        fragment.updateUI((List) value);
        break;
      }
      case 1: {
        fragment.onBitmapLoaded((Bitmap) value);
        break;
      }
      // Any id other than 0 or 1 lands here, for example 2 or 7.
      default: {
        fragment.onPredicted((Float) value);
        break;
      }
    }
  }

  public final DiagnosisFragment fragment;
  public final int id;
}
