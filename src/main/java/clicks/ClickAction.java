package clicks;

import android.view.View;

import com.valdano.healthskin.DiagnosisViewHolder;

/**
 * Passes a click on a photo thumbnail to its DiagnosisViewHolder.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // target must be a DiagnosisViewHolder, or the click throws ClassCastException.
        DiagnosisViewHolder.onPhotoClick((DiagnosisViewHolder) target, view);
    }
}
