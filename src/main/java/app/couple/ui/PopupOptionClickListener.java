/*
 * Handles a tap on one option of a popup menu. A locked option only shows a toast naming its
 * highlight kind, and every other option closes the popup and passes its position and the keepOpen
 * flag to listener.applySpan.
 */
package app.couple.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import princ.lifestyle.CoupleWidget.R;

public final class PopupOptionClickListener implements View.OnClickListener {
    public final boolean locked;
    public final AppCompatActivity activity;
    public final int position;
    public final PopupWindow[] popups;
    public final EditorSelectionListener listener;
    public final boolean keepOpen;

    public PopupOptionClickListener(boolean locked, AppCompatActivity activity, int position, PopupWindow[] popups, EditorSelectionListener listener, boolean keepOpen) {
        this.locked=locked; this.activity=activity; this.position=position;
        this.popups=popups; this.listener=listener; this.keepOpen=keepOpen;
    }

    @Override
    public void onClick(View v) {

        if (this.locked) {
            // Positions 1..4 map to highlightKinds[position - 1] and any other position falls back
            // to entry 0: position 3 reads index 2, while position 0 or 5 reads index 0.
            int featureId = (position >= 1 && position <= 4) ? DateFormatter.highlightKinds[position - 1] : DateFormatter.highlightKinds[0];
            Toast.makeText(this.activity, this.activity.getString(R.string.hl_locked,
                    GameRingDialog.getKindName(this.activity, featureId)), Toast.LENGTH_SHORT).show();
            return;
        }

        // popups is read at click time, so a window stored in slot 0 after this listener was built
        // is still dismissed, and an empty slot is skipped.
        if (this.popups[0] != null) this.popups[0].dismiss();
        this.listener.applySpan(this.position, this.keepOpen);
    }
}
