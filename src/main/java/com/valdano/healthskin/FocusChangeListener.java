/*
 * Forwards each focus change of a view, with its new focus state, to
 * DiagnosisFragment.selectAllText.
 */
package com.valdano.healthskin;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
  @Override
  public final void onFocusChange(View editText, boolean hasFocus) {
    DiagnosisFragment.selectAllText(editText, hasFocus);
  }
}
