/*
 * Serves the character book screen in two roles: as an insets listener it pads the top bar and the
 * book list by the reported insets, and as a card listener it shows a toast naming the tapped
 * card's character and grade, adding how many trees unlock a locked card. Each new toast cancels
 * the one before it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.DpUtil;

import princ.lifestyle.CoupleWidget.CharacterBookActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CharacterBookInsetsListener implements OnApplyWindowInsetsListener, CharacterBookListener {
    public final CharacterBookActivity activity;

    public CharacterBookInsetsListener(CharacterBookActivity characterBookActivity) {
        this.activity = characterBookActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(519);
        CharacterBookActivity characterBookActivity = this.activity;
        View viewFindViewById = characterBookActivity.findViewById(R.id.topBar);
        // The top bar keeps its other paddings and gets 10dp plus the top inset; the value is
        // computed fresh on each call, so repeated inset passes do not add up.
        viewFindViewById.setPadding(viewFindViewById.getPaddingLeft(), DpUtil.instance.dpToPx(10.0f) + insets.top, viewFindViewById.getPaddingRight(), viewFindViewById.getPaddingBottom());
        View viewFindViewById2 = characterBookActivity.findViewById(R.id.bookList);
        // The list likewise gets 12dp plus the bottom inset, at its bottom edge only.
        viewFindViewById2.setPadding(viewFindViewById2.getPaddingLeft(), viewFindViewById2.getPaddingTop(), viewFindViewById2.getPaddingRight(), DpUtil.instance.dpToPx(12.0f) + insets.bottom);
        // The insets are returned unchanged rather than consumed.
        return windowInsetsCompat;
    }

    /**
     * A tapped card tells its character and grade; a locked one also tells how many finished trees
     * bring it (tree t gives the looks 10001 + 6t to 10006 + 6t, TreeGame.getSlotIds).
     */
    @Override
    public final void onSelect(TierSpec spec) {
        CharacterBookActivity characterBookActivity = this.activity;
        String text = characterBookActivity.getString(AvatarImages.t[spec.level]) + " \u00b7 "
                + characterBookActivity.getString(ColorHelper.TIER_LABELS[spec.resource]);
        if (!spec.selected) {
            // Level and tier give slot level*3+tier, and each tree covers six slots: e.g. level 2,
            // tier 1 gives 7/6+1 = 2 trees.
            int trees = (spec.level * 3 + spec.tier) / 6 + 1;
            text = text + "\n" + characterBookActivity.getString(R.string.cp_book_locked, trees);
        }
        // Cancelling the previous toast keeps quick taps from queuing a line of stale messages.
        if (characterBookActivity.toast != null) {
            characterBookActivity.toast.cancel();
        }
        characterBookActivity.toast = Toast.makeText(characterBookActivity, text, Toast.LENGTH_SHORT);
        characterBookActivity.toast.show();
    }
}
