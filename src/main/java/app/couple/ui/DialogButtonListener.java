package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import app.display.target.MultiplexCallback;

/**
 * 对话框按钮监听：关闭对话框并把按钮序号（0 或 1）回传给回调。
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;

    public final MultiplexCallback holder;

    public DialogButtonListener(MultiplexCallback holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 reports 0 and any other mode reports 1. holder.holder must be a Dialog and extra
        // a SelectionCallback or null, or the casts throw.
        switch (mode) {
            case 0: {
                ((Dialog) this.holder.holder).dismiss();
                SelectionCallback callback = (SelectionCallback) this.holder.extra;
                if (callback != null) {
                    callback.onSelected(0);
                }
                break;
            }

            default: {
                ((Dialog) this.holder.holder).dismiss();
                SelectionCallback callback = (SelectionCallback) this.holder.extra;
                if (callback != null) {
                    callback.onSelected(1);
                }
                break;
            }
        }
    }
}
