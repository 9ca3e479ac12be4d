package com.google.android.exoplayer2.ui;

import android.content.Intent;
import android.view.View;

import app.couple.ui.CharacterApplyDialog;
import app.couple.ui.MemoryAdapter;
import app.couple.ui.MenuAdapter;
import app.couple.ui.MenuItem2;
import princ.lifestyle.CoupleWidget.FortuneDetailActivity;
import princ.lifestyle.CoupleWidget.FortuneHistoryActivity;
import app.couple.ui.AppUtils;
import app.couple.ui.EmojiIcons;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;

/**
 * The app's click listener on the index-th item of a list; the role picks the caller's list.
 */
public final class s_2 implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int role;

    public s_2(Object owner, int index, int role) {
        this.owner = owner;
        this.index = index;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        switch (role) {
            case 4: {
                // A day of the fortune history (index: the day as yyyymmdd) opens that day's details.
                FortuneHistoryActivity activity = (FortuneHistoryActivity) owner;
                activity.startActivity(new Intent(activity, FortuneDetailActivity.class).putExtra("date", index));
                return;
            }
            case 2: {
                // A colour of the character dialog's grid.
                CharacterApplyDialog dialog = (CharacterApplyDialog) owner;
                dialog.colorIndex = index;
                dialog.updatePreview();
                return;
            }
            case 5: {
                // An icon of the memory category dialog's list.
                ((MemoryAdapter) owner).listener.onItemSelected(index);
                return;
            }
            case 6: {
                // A row of a bottom-sheet menu hands its action on.
                MenuAdapter adapter = (MenuAdapter) owner;
                adapter.listener.onItemSelected(((MenuItem2) adapter.items.get(index)).action);
                return;
            }
            case 3: {
                // An emotion of the memory editor's emotion popup becomes the memory's.
                FMAddItemActivity activity = (FMAddItemActivity) owner;
                activity.item.count = index;
                activity.emotionLottie.setAnimation(EmojiIcons.getEmojiName(activity.prefs, index) + ".lottie");
                // As the editor opens it: the blank emotion larger, the others scaled by their set.
                int set = activity.prefs.getFlag(5105, 0);
                float scale = index == 0 ? 1.4f : set == 2 ? 1.17f : set == 1 ? 1.15f : 1.0f;
                activity.emotionLottie.setScaleX(scale);
                activity.emotionLottie.setScaleY(scale);
                activity.tintLottie(activity.emotionLottie, index);
                activity.emotionLottie.playAnimation();
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                return;
            }
            default:
        }
    }
}
