/*
 * One click handler whose kind picks among four behaviours, with owner and target cast to whatever
 * that kind expects. Kind 0 opens a diary entry in LoveStoryViewActivity, kind 1 shows a love
 * card's animation in a dialog, kind 2 saves the love label typed into a dialog, and any other
 * kind closes a dialog and reports the colour picker's choice. An owner or target of the wrong
 * type throws ClassCastException on click.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import core.HomeListHolder;

import princ.lifestyle.CoupleWidget.LoveCardListActivity;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Selects the branch of onClick; any value above 2 takes the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public ClickActionListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object holder = this.owner;
        Object target = this.target;
        switch (kind) {
            case 0: {
                DiaryListAdapter adapter = (DiaryListAdapter) holder;
                // A holder that is no longer bound reports -1, and the click is then ignored.
                int position = ((DiaryViewHolder) target).getBindingAdapterPosition();
                OrderedEntry oe = null;
                if (position != -1) {
                    oe = (OrderedEntry) adapter.items.get(position);
                }
                if (oe == null) {
                    return;
                }

                ThemeApplier applierArg = adapter.imageConfig.applier;

                // In mode 1 the selection is looked up by the entry's priority as a string key.
                // Other modes use the entry's owner only when its month is not -1; otherwise
                // selectedSticker is cleared to null.
                if (AppUtils.appMode == 1) {
                    AppUtils.selectedSticker = (DateSelection) applierArg.pagerAdapter.stickerMap.get(String.valueOf(oe.priority));
                } else {
                    DateSelection date = oe.owner;
                    AppUtils.selectedSticker = date != null && date.month != -1 ? date : null;
                }
                MainActivity activity = applierArg.activity;
                Intent iLoveStoryView = new Intent(activity, LoveStoryViewActivity.class);
                // The entry's state value is the ID passed to the viewer.
                iLoveStoryView.putExtra("ID", oe.state);
                AppUtils.launchActivity(applierArg.activity, iLoveStoryView);
                return;
            }
            case 1: {
                TextHolder cardHolder = (TextHolder) target;
                LoveCardAdapter adapterArg = (LoveCardAdapter) holder;
                // Clicks do nothing without a selection listener or while the card holder is
                // unbound (position -1).
                if (adapterArg.selectionListener != null && cardHolder.getBindingAdapterPosition() != -1) {
                    ActionDispatcher listenerArg = adapterArg.selectionListener;
                    int position = cardHolder.getBindingAdapterPosition();
                    view.getContext();
                    LoveCardListActivity activity = (LoveCardListActivity) listenerArg.target;
                    ScheduleItem card = (ScheduleItem) activity.loveCards.get(position);
                    // card.minute selects both the asset parts and the extension: 2 uses a .json
                    // file and any other value a .lottie file, named by the third part.
                    String[] tokens = DateFormatter.cardAssetParts(card.minute);
                    AnimationItem animationItem;
                    if (card.minute == 2) {
                        animationItem = new AnimationItem(tokens[1], tokens[0], tokens[2] + ".json", 1, false);
                    } else {
                        animationItem = new AnimationItem(tokens[1], tokens[0], tokens[2] + ".lottie", 1, false);
                    }
                    // A failure to show the dialog is swallowed, so the click never crashes the
                    // list.
                    try {
                        AnimationCache.newInstance(animationItem).show(activity.getSupportFragmentManager(), "LoveCardDialog");
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) holder;
                Dialog dialogArg = (Dialog) target;
                String editText = ((EditText) dialogArg.findViewById(R.id.editText1)).getText().toString();
                // An empty label is stored as a single space rather than an empty string.
                if (editText != null && editText.length() != 0) {
                    mainActivity.loveLabel = editText;
                } else {
                    mainActivity.loveLabel = " ";
                }

                HomeCardViewHolder headerHolder = mainActivity.headerHolder;
                if (headerHolder != null) {
                    headerHolder.countText.setText(mainActivity.loveLabel);
                }

                CoupleDatabase db = mainActivity.database;
                String val = mainActivity.loveLabel;
                // The write happens under the database lock; coupleId 1, 2 and any other value
                // save under flags 1101, 1102 and 1103.
                synchronized (db) {
                    int mode = AppUtils.coupleId;
                    db.setFlagText((mode != 1) ? ((mode == 2) ? 1102 : 1103) : 1101, val);
                }

                HomeListHolder recyclerHolder = mainActivity.homeList;
                // The home list is refreshed only once it has an adapter.
                if (recyclerHolder != null && recyclerHolder.adapter != null) {
                    mainActivity.refreshHome();
                }

                dialogArg.dismiss();
                return;
            }
            default: {
                ((Dialog) target).dismiss();
                // The dialog is closed before the picker is read, even when no callback is set.
                ColorSlots colorPickerView = (ColorSlots) holder;
                AddLoveStoryCallback callback = colorPickerView.callback;
                if (callback != null) {
                    // iconMode chooses which colour goes with the sticker id: iconColor when set,
                    // frameColor otherwise.
                    if (!colorPickerView.iconMode) {
                        callback.onSelectionChanged(colorPickerView.stickerId, colorPickerView.frameColor);
                    } else {
                        callback.onSelectionChanged(colorPickerView.stickerId, colorPickerView.iconColor);
                    }
                }
                return;
            }
        }
    }
}
