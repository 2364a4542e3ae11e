/*
 * Routes an activity result to one of two static handlers on PatientActivity, the choice fixed by
 * the integer kind given at construction.
 */
package com.valdano.healthskin;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final PatientActivity activity;
    public ActivityResultDispatcher(PatientActivity activity,
                                    int kind){
        this.kind=kind;this.activity=activity;
    }

    @Override
    public final void onActivityResult(Object o){
        // Kind 0 goes to the camera handler; any other value, such as 1 or -5, goes to the file
        // handler. Both cast the object to ActivityResult.
        switch(kind){
            case 0:
                PatientActivity.dispatchCameraResult(activity, (ActivityResult) o); break;
            default:
                PatientActivity.dispatchFileResult(activity, (ActivityResult) o);
                break;
        }
    }
}
