/*
 * Handles a tap on one theme option in the gallery, with the lock state and theme fixed at
 * construction. An unlocked option writes its choice into static fields of AppUtils and closes the
 * owner activity with RESULT_OK. A locked option shows a short toast and leaves the screen open.
 */
package app.couple.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;

// 테마 선택 클릭: 잠금 해제된 테마면 선택 결과를 돌려주고 종료, 아니면 잠금 안내
public final class ThemeOptionClickListener implements View.OnClickListener {
    public final GalleryAdapter host;
    public final boolean unlocked;
    public final ColorTheme theme;

    public ThemeOptionClickListener(GalleryAdapter host, boolean unlocked, ColorTheme theme) {
        this.host = host;
        this.unlocked = unlocked;
        this.theme = theme;
    }

    @Override
    public final void onClick(View v) {
        Activity act = host.owner;
        // Without an owner activity the tap is ignored.
        if (act == null) return;
        if (unlocked) {
            // The picked theme travels in AppUtils' static fields, not in a result intent;
            // setResult carries only RESULT_OK. Every unlocked theme writes 2 here.
            AppUtils.premiumBackgroundChoice = 2;
            AppUtils.themeSlotChoice = theme.id;
            act.setResult(Activity.RESULT_OK);
            act.finish();
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Toast.makeText(act, R.string.premium_theme_locked, Toast.LENGTH_SHORT).show();
        }
    }
}
