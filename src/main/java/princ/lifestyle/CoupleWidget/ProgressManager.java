/*
 * Manages a full-screen loading overlay placed on the activity's decor view. An existing view with
 * id progressOverlay is reused; otherwise the overlay is inflated and added. show and hide post
 * their changes to the UI thread, so they can be called from any thread. destroy removes the
 * overlay and drops its references, and after that show and hide do nothing.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 전역 로딩 관리자 클래스
 * 모든 Activity에서 사용 가능하도록 공통화
 */
public class ProgressManager {
    private Activity activity;
    private ViewGroup rootView;
    private View progressOverlay;
    private boolean isShowing = false;

    public ProgressManager(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        progressOverlay = rootView.findViewById(R.id.progressOverlay);

        // Overlay가 없으면 동적으로 추가
        if (progressOverlay == null) {
            // The overlay is inflated without a parent, so its layout params are supplied when
            // addView runs.
            progressOverlay = LayoutInflater.from(activity).inflate(R.layout.fullscreen_progress_layout, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            rootView.addView(progressOverlay, params);

            // 전체화면에서 터치 처리
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);

            // Returning CONSUMED replaces the default inset handling, so the overlay gets no
            // system-bar padding and covers the full screen.
            ViewCompat.setOnApplyWindowInsetsListener(progressOverlay, (v, insets) -> {
                return WindowInsetsCompat.CONSUMED;
            });

            // A clickable overlay consumes touches so they do not reach the views beneath it.
            progressOverlay.setClickable(true);
            progressOverlay.setFocusable(true);
        }
    }

    public void show() {
        show("로딩중...");
    }

    public void show(String message) {
        if (progressOverlay != null) {
            activity.runOnUiThread(() -> {
                progressOverlay.setVisibility(View.VISIBLE);
                // Views added to the decor view later would otherwise draw above the overlay.
                progressOverlay.bringToFront();  // 앞으로 가져오기

                isShowing = true;

                // 포커스 설정 - 모든 터치를 가로채기 위함
                progressOverlay.setFocusable(true);
                progressOverlay.setClickable(true);
            });
        }
    }

    public void hide() {
        if (progressOverlay != null) {
            activity.runOnUiThread(() -> {
                progressOverlay.setVisibility(View.GONE);
                isShowing = false;
            });
        }
    }

    /**
     * The flag changes inside the posted runnable, so right after a call from another thread it
     * can still show the old state.
     */
    public boolean isShowing() {
        return isShowing;
    }

    public void destroy() {
        hide();
        if (progressOverlay != null && rootView != null) {
            rootView.removeView(progressOverlay);
        }
        progressOverlay = null;
        activity = null;
    }
}
