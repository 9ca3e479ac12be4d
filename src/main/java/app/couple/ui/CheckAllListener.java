/*
 * Keeps a submit button enabled only while the three required checkboxes are all checked. On any
 * checked-state change it re-reads all three boxes instead of using the isChecked value it is
 * given, so one instance can be attached to each box and still give the same result.
 */
package app.couple.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import princ.lifestyle.CoupleWidget.SAccountManageActivity;

public final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckBox termsCheckBox;
    public final CheckBox privacyCheckBox;
    public final CheckBox ageCheckBox;
    public final Button submitButton;

    public CheckAllListener(CheckBox termsCheckBox, CheckBox privacyCheckBox, CheckBox ageCheckBox, Button submitButton) {
        this.termsCheckBox = termsCheckBox;
        this.privacyCheckBox = privacyCheckBox;
        this.ageCheckBox = ageCheckBox;
        this.submitButton = submitButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int DEFAULT = SAccountManageActivity.DEFAULT_CODE;
        // 모든 필수 약관이 체크되었는지 확인
        boolean allRequiredChecked = termsCheckBox.isChecked() && privacyCheckBox.isChecked() && ageCheckBox.isChecked()  ;

        // 버튼 활성화/비활성화 및 투명도 조절
        Button btn = this.submitButton;
        // Alpha 0.3 dims the button while it is disabled, and 1.0 restores it, so the look always
        // follows the enabled state set on the line above.
        btn.setEnabled(allRequiredChecked);
        btn.setAlpha(allRequiredChecked ? 1.0f : 0.3f);
    }
}
