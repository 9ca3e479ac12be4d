package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * Role 2: a long press on MainActivity's floating button on home (profile 1) opens the menu of
 * couple games, whose choice the button then keeps (flag 5151). Other roles and pages do nothing.
 */
public final class ItemLongClickListener3 implements View.OnLongClickListener {
    public final Object target;
    public final int role;

    public ItemLongClickListener3(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public boolean onLongClick(View view) {
        if (role == 2) {
            MainActivity activity = (MainActivity) target;
            if (activity.currentPage == 1 && AppUtils.coupleId == 1) {
                new MenuClickListener(activity, 1).onClick(view);
                return true;
            }
        }
        return false;
    }
}
