package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

/**
 * 적용 버튼 콜백.
 * useDefaultIcon=true 이면 아이콘을 인덱스 0으로, false 이면 iconIndex 아이콘으로 바꾼 뒤
 * DB 플래그를 갱신하고 화면을 새로 그립니다.
 */
public final class ThemeApplyCallback implements ResultCallback5 {
    public final ThemeShopActivity activity;
    public final boolean useDefaultIcon;
    public final int iconIndex;
    public final int iconCode;

    public ThemeApplyCallback(ThemeShopActivity activity, boolean useDefaultIcon, int iconIndex, int iconCode) {
        this.activity = activity;
        this.useDefaultIcon = useDefaultIcon;
        this.iconIndex = iconIndex;
        this.iconCode = iconCode;
    }

    @Override
    public void onDone() {
        final ThemeShopActivity a = activity;
        final boolean useDefaultIcon = this.useDefaultIcon;
        final int iconIndex = this.iconIndex;
        final int iconCode = this.iconCode;
        // The icon is switched first. If that fails, the toast shows and neither the database nor
        // the list is touched.
        boolean iconOk = DateFormatter.setAppIcon(a, useDefaultIcon ? 0 : iconIndex);
        if (!iconOk) {
            Toast.makeText(a, R.string.rw_app_icon_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // DB 플래그 갱신
        if (useDefaultIcon) {
            // 기본 아이콘 적용: iconCode에 따라 해제
            CoupleDatabase database = a.database;
            synchronized (database) {
                // Code 11 clears the icon flag. Other codes map through flagForIcon, where 0 means
                // there is no flag to reset.
                if (iconCode == 11) {
                    database.setIconFlag(false);
                } else {
                    int typeFlag = CoupleDatabase.flagForIcon(iconCode);
                    if (typeFlag != 0) database.setFlag(typeFlag, 0);
                }
            }
        } else {
            // 선택한 아이콘 인덱스 저장
            a.database.setAppIconIndex(iconIndex);
        }
        // The list is refreshed only after a successful icon switch.
        a.refreshList();
    }
}
