package app.couple.ui;

import android.view.View;

import java.util.Calendar;

/**
 * Long presses on the home header: 0 the left photo and 1 the right photo open that side's
 * profile menu, 2 the add button opens a new anniversary for today.
 */
public final class HeaderLongClickListener implements View.OnLongClickListener {
    public final GalleryAdapter2 adapter;
    public final int role;

    public HeaderLongClickListener(GalleryAdapter2 adapter, int role) {
        this.adapter = adapter;
        this.role = role;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (role) {
            case 0:
                adapter.activity.showProfileMenu(1);
                return true;
            case 1:
                adapter.activity.showProfileMenu(2);
                return true;
            default:
                adapter.activity.addAnniversary(Calendar.getInstance());
                return true;
        }
    }
}
