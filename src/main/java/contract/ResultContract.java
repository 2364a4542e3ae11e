/*
 * Abstract launch contract: subclasses build the Intent for an input and turn a returned Intent
 * and result code into an output.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.Objects;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    // By default no result is available without launching.
    public ActivityResultContract.SynchronousResult createFallbackResult(Context context, Object input) {
        // context must be non-null even though the default ignores it. Returning null means the
        // launch has to go ahead.
        Objects.requireNonNull(context, "context");
        return null;
    }

    public abstract Object parseResult(Intent intent, int resultCode);
}
