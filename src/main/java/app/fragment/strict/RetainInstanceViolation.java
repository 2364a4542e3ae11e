/*
 * Concrete violation for a fragment that carries only the fragment and the message.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

public final class RetainInstanceViolation extends PolicyViolation {
    public RetainInstanceViolation(Fragment fragment, String message) {
        super(fragment, message);
    }
}
