/*
 * Base unchecked exception that ties a message to the fragment it concerns. A null fragment is
 * rejected with NullPointerException.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public abstract class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String message) {
        super(message);
        Objects.requireNonNull(fragment, "fragment");
        this.fragment = fragment;
    }
}
