/*
 * Shows a message in an AlertDialog, either with a single OK button or, in the yes/no variant,
 * with yes and cancel buttons whose choice is reported back. The factory methods put the mode and
 * text into the arguments bundle, and onCreateDialog reads them when the dialog is built. An
 * answer goes to the target fragment through onActivityResult when one is set, otherwise to the
 * host context if it implements AnswerListener.
 */
package com.valdano.healthskin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener{

  private static final String EXTRA_IS_YES_NO = "TITLE", EXTRA_MSG = "MSG";
  /**
   * Receivers read the boolean answer from the result Intent under this key.
   */
  public static final String EXTRA_YESNO = "YESNO";
  private AnswerListener mCallbacks;
  boolean isYesNo;
  String mMsg;

  public static MessageDialogFragment newInstance(String msg)
  {
    Bundle args = new Bundle();

    args.putBoolean(EXTRA_IS_YES_NO, false);
    args.putSerializable(EXTRA_MSG, msg);

    MessageDialogFragment fragment = new MessageDialogFragment();
    fragment.setArguments(args);

    return fragment;
  }

  public static MessageDialogFragment newInstanceYN(String msg)
  {
    Bundle args = new Bundle();

    args.putBoolean(EXTRA_IS_YES_NO, true);
    args.putSerializable(EXTRA_MSG, msg);

    MessageDialogFragment fragment = new MessageDialogFragment();
    fragment.setArguments(args);

    return fragment;
  }

  private void sendResult(boolean isYes)
  {
    // A target fragment takes precedence over the host callback. The result code is always
    // RESULT_OK, so the receiver must read EXTRA_YESNO to tell yes from cancel.
    if (getTargetFragment() != null) {
      Intent i = new Intent();
      i.putExtra(EXTRA_YESNO, isYes);

      getTargetFragment().onActivityResult(getTargetRequestCode(),
          Activity.RESULT_OK, i);
    } else {
      // With neither a target fragment nor an AnswerListener host, the answer is dropped.
      if(mCallbacks!=null)
        mCallbacks.onAnswerListen(isYes);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that does not implement AnswerListener leaves mCallbacks null rather than failing
      // attachment.
      mCallbacks = (AnswerListener) context;
    } catch (ClassCastException e) {
      // Context did not implement callbacks interface
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the yes/no dialog registers this listener, so the plain OK dialog never reports.
    // Buttons other than positive and negative are ignored.
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        sendResult(true);
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        sendResult(false);
        break;
    }

  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    isYesNo = getArguments().getBoolean(EXTRA_IS_YES_NO);
    mMsg = (String) getArguments().getSerializable(EXTRA_MSG);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(mMsg);

    if (isYesNo) {
      builder.setPositiveButton(android.R.string.yes, this);
      builder.setNegativeButton(android.R.string.cancel, this);
    } else {
      // A null listener means OK only dismisses the dialog.
      builder.setPositiveButton(android.R.string.ok, null);
    }

    return builder.create();
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared so that no answer is delivered to a host that has detached.
    mCallbacks = null;
  }
}
