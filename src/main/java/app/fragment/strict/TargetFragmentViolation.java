/*
 * Concrete violation for a fragment that carries only the fragment and the message.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

public final class TargetFragmentViolation extends PolicyViolation {
    public TargetFragmentViolation(Fragment fragment, String message) {
        super(fragment, message);
    }
}
