/*
 * Switch listener that copies the checked state into a static flag chosen by kind. Kind 1 sets
 * CQAnswerActivity.defaultShareOn, while kind 0 and every other kind set AppUtils.appFlag.
 */
package app.couple.ui;

import android.widget.CompoundButton;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public CheckedChangeListener(int k) {
        this.kind = k;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean checked) {
        // The CompoundButton argument is never read and only the new checked value is stored. The
        // flag therefore follows the last toggle of any button that shares this kind.
        switch (kind) {
            case 0:
                int value = AddLoveStoryActivity.NO_VALUE;
                AppUtils.appFlag = checked;
                break;
            case 1:
                CQAnswerActivity.defaultShareOn = checked;
                break;
            default:
                EmojiIcons template = FMAddItemActivity.template;
                AppUtils.appFlag = checked;
                break;
        }
    }
}
