package com.valdano.healthskin;

/**
 * kind 0 handles the camera result, and any other value handles the file result.
 */
public final class ActivityResultDispatcher implements androidx.activity.result.b_2 {
    public final int kind;
    public final PatientActivity activity;
    public ActivityResultDispatcher(PatientActivity activity,
                                    int kind){
        this.kind=kind;this.activity=activity;
    }

    @Override
    public final void a(Object o){
        switch(kind){
            case 0:
                PatientActivity.dispatchCameraResult(activity, (androidx.activity.result.a_2) o); break;
            default:
                PatientActivity.dispatchFileResult(activity, (androidx.activity.result.a_2) o);
                break;
        }
    }
}
