package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.couple.ui.PositionCallback;

/**
 * The app's list of choices in a dialog: the profile menu, anniversary and story options, the
 * repeat choices, the language. e_2 is the title (none when null); i() shows the list, with the
 * item at the selected index checked when it is 0 or more. A tap closes the dialog and hands the
 * item's index to the callback. f holds the dialog while it is shown.
 */
public final class i {
    public final Activity activity;
    public final String[] items;
    public final int selected;
    public final PositionCallback callback;
    public String e_2;
    public Object f;

    public i(Activity activity, String[] items, int selected, PositionCallback callback) {
        this.activity = activity;
        this.items = items;
        this.selected = selected;
        this.callback = callback;
    }

    public final void i() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (e_2 != null) {
            builder.setTitle(e_2);
        }
        DialogInterface.OnClickListener onChoice = (dialog, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onItemSelected(which);
            }
        };
        if (selected >= 0) {
            builder.setSingleChoiceItems(items, selected, onChoice);
        } else {
            builder.setItems(items, onChoice);
        }
        f = builder.show();
    }
}
