package app.couple.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Mode 1 turns predictive item animations off. Every other mode keeps LinearLayoutManager's result.
 */
public final class ScrollLockLayoutManager extends LinearLayoutManager {

    public final int mode;

    public ScrollLockLayoutManager(int orientation, int mode) {
        // LinearLayoutManager does not keep the context.
        super(null, orientation, false);
        this.mode = mode;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        switch (mode) {
            case 1:
                return false;
            default:
                return super.supportsPredictiveItemAnimations();
        }
    }
}
