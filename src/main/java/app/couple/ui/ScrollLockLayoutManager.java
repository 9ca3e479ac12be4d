package app.couple.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Mode 1 makes J0 return false. Every other mode keeps LinearLayoutManager's result.
 */
public final class ScrollLockLayoutManager extends LinearLayoutManager {

    public final int mode;

    public ScrollLockLayoutManager(int orientation, int mode) {
        super(orientation);
        this.mode = mode;
    }

    @Override
    public boolean J0() {
        switch (mode) {
            case 1:
                return false;
            default:
                return super.J0();
        }
    }
}
