package app.couple.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** 루트 뷰의 가시 영역 변화로 소프트 키보드 표시 상태를 감지합니다. */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    /**
     * lastState is a one-element array held outside this listener, so the last reported state
     * survives across layout passes.
     */
    public final boolean[] lastState;
    public final BooleanCallback callback;

    public KeyboardVisibilityListener(View rootView, boolean[] lastState, BooleanCallback callback) {
        this.rootView = rootView;
        this.lastState = lastState;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        final int screenHeight = rootView.getRootView().getHeight();
        final int keypadHeight = screenHeight - r.height();

        // A height of 0 before layout is skipped. For example, a 2000 px screen needs more than
        // 300 px covered to count as keyboard open.
        if (screenHeight > 0) {
            // 가시 영역이 화면 높이의 15%보다 많이 가려졌을 때만 키보드가 열린 것으로 간주
            boolean isVisible = keypadHeight > screenHeight * 0.15f;
            // The callback fires only when the state flips.
            if (isVisible != lastState[0]) {
                lastState[0] = isVisible;
                callback.onToggled(isVisible);
            }
        }
    }
}
