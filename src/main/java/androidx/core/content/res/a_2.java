package androidx.core.content.res;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationItem;
import app.couple.ui.FortuneDetailSheetFragment;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * The app's posted steps; the role picks the caller's step.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int value;
    public final int role;

    public a_2(Object target, int value, int role) {
        this.target = target;
        this.value = value;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 10: {
                // The profile list's empty slot (value): the offer of a new couple profile. Its
                // confirmation plays the rewarded ad "couple_slot" for that slot.
                MainActivity activity = FortuneDetailSheetFragment.activity;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AnimationItem item = new AnimationItem(activity.getString(R.string.main_profile_slot_title),
                        activity.getString(R.string.main_profile_slot_ad), "fmcategory31.lottie", 8, false);
                item.category = value;
                AnimationCache.newInstance(item).show(activity.getSupportFragmentManager(), "LoveCardDialog");
                return;
            }
            case 11:
                // SMainActivity's tab switch loads tab value once the list has let go of the previous
                // tab's adapter.
                ((SMainActivity) target).loadTab(value);
                return;
            default:
        }
    }
}
