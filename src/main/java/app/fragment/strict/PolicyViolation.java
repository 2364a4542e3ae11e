/*
 * Abstract intermediate violation type that passes its fragment and message straight up.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

public abstract class PolicyViolation extends FragmentViolation {
    public PolicyViolation(Fragment fragment, String message) {
        super(fragment, message);
    }
}
