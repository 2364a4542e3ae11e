/*
 * Forwards each checkbox change to the static PatientInfoFragment.onObservedChanged, keeping the
 * fragment as an untyped target.
 */
package toggles;

import android.widget.CompoundButton;

import com.valdano.healthskin.PatientInfoFragment;

/**
 * Passes a checkbox change to PatientInfoFragment's observed flag.
 */
public final class CheckedAction implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The cast throws ClassCastException if target is not a PatientInfoFragment.
        PatientInfoFragment.onObservedChanged((PatientInfoFragment) target, button, checked);
    }
}
