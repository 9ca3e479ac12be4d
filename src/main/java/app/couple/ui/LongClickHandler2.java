/*
 * Handles long presses on three screens, chosen by kind. Kind 0 asks to confirm deleting a
 * break-history entry, kind 1 opens the photo menu for a diary item, and any other kind opens an
 * anniversary from a gallery card. target and payload are cast according to kind, so each
 * construction must pair the kind with the matching types. Returning true consumes the press,
 * while false leaves it unhandled.
 */
package app.couple.ui;

import android.view.View;

import java.util.ArrayList;

import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class LongClickHandler2 implements View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public LongClickHandler2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean flag = false;
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0: // '\0'
                CoupleBreakActivity coupleBreakActivity = (CoupleBreakActivity) target;
                IntTriple entry = (IntTriple) payload;
                // The dialog's third argument is built from the activity and the pressed entry.
                // The press is reported as consumed before the user answers.
                new ConfirmDialog(coupleBreakActivity, coupleBreakActivity.getString(R.string.break_history_title),
                        coupleBreakActivity.getString(R.string.break_delete_confirm),
                        new io.bidmachine.ads.networks.gam.h_2(20, coupleBreakActivity, entry)).show();
                return true;

            case 1: // '\001'
                DiaryListAdapter diarylistadapter = (DiaryListAdapter) target;
                DiaryViewHolder diaryviewholder = (DiaryViewHolder) payload;
                MainActivity mainactivity = diarylistadapter.activity;
                ArrayList arraylist = diarylistadapter.items;
                int i = diaryviewholder.getBindingAdapterPosition();
                // -1 marks a holder no longer bound to the adapter. The size check guards against
                // a list that shrank after binding.
                if (i != -1 && i < arraylist.size()) {
                    LoadingDialog mediaviewerdialog =
                            PhotoUtils.getFileItem(mainactivity, ((OrderedEntry) arraylist.get(i)).note, "LoveStory");
                    if (mediaviewerdialog != null) {
                        PhotoUtils.showPhotoMenu(mainactivity, mediaviewerdialog, null);
                        flag = true;
                    }
                }
                return flag;

            default:
                GalleryAdapter2 galleryadapter = (GalleryAdapter2) target;
                CardViewHolder6 cardviewholder6 = (CardViewHolder6) payload;
                int j = cardviewholder6.getBindingAdapterPosition();
                // Adapter position 0 is never handled, and later positions shift down by one, so
                // position 3 opens item 2.
                if (j != -1 && j > 0 && galleryadapter.footerClickListener != null) {
                    int k = j - 1;
                    if (galleryadapter.itemAt(k) != null) {
                        MainActivity mainactivity1 = galleryadapter.footerClickListener.activity;
                        mainactivity1.onAnniversaryClick(k, true);
                        flag = true;
                    }
                }
                return flag;
        }
    }


}
