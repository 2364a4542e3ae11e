/*
 * Binds one diagnosis to a photo row. The view model loads a small photo into the image view, and
 * the frame's border color reflects the diagnostic score. The position saved at bind time is what
 * a click later hands to the view model.
 */
package com.valdano.healthskin;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import clicks.ClickAction;

public final class DiagnosisViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mDiagnosPhoto;
    private final ConstraintLayout mPhoto_Frame;
    private int mPosition;
    final PatientInfoFragment fragment;

    public DiagnosisViewHolder(PatientInfoFragment fragment, View itemViewPhoto) {
        super(itemViewPhoto);
        this.fragment = fragment;
        itemViewPhoto.setOnClickListener(new ClickAction(9, this));
        mDiagnosPhoto = itemViewPhoto.findViewById(ViewIds.diagnosPhoto);
        mPhoto_Frame = itemViewPhoto.findViewById(ViewIds.photoFrame);
    }

    public static void onPhotoClick(DiagnosisViewHolder diagnosisViewHolder, View view) {
        diagnosisViewHolder.savePosition(view);
    }

    private void savePosition(View view) {
        // Sends the position recorded at the last bind, not one read at click time.
        fragment.mPatientViewModel.saveDiagnosId(this.mPosition);
    }

    public void bindDiagnos(Diagnosis diagnosis, int position) {
        mPosition=position;
        fragment.mPatientViewModel.setSmallPhoto(diagnosis, mDiagnosPhoto);
        // Score bands: below 0 is grey, 0 up to 0.4 is red, 0.4 up to 0.6 is yellow, and anything
        // else is green. For example, 0.5 gives yellow and exactly 0.6 gives green. NaN fails
        // every comparison and also lands on green.
        if (diagnosis.getDiagnostic()<0) {
            mPhoto_Frame.setBackgroundResource(DrawableIds.border_grey);
        } else if (diagnosis.getDiagnostic()<0.4) {
            mPhoto_Frame.setBackgroundResource(DrawableIds.border_red);
        } else if (diagnosis.getDiagnostic()<0.6) {
            mPhoto_Frame.setBackgroundResource(DrawableIds.border_yellow);
        }else{
            mPhoto_Frame.setBackgroundResource(DrawableIds.border_green);
        }
    }
}
