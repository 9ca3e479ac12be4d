/*
 * Handles clicks from many lists and dialogs through one listener, picking the case by the kind
 * fixed at construction. Owner is usually the adapter, activity or dialog that holds the state,
 * and item is the row's holder or data. Each case casts both to the types its caller passes, so
 * kind, owner and item must be built together. Row cases read the position at click time, so rows
 * that moved since binding still map to their data, and a holder with no position (-1) is dropped.
 * An unknown kind does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.exoplayer2.p1_2;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarDayAdapter;
import app.couple.ui.CardViewHolder6;
import app.couple.ui.DatePickerPopup;
import app.couple.ui.GalleryAdapter2;
import app.couple.ui.IntTriple;
import app.couple.ui.MemoDialog;
import app.couple.ui.ProgressState;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import app.couple.ui.ColorHelper;
import app.couple.ui.DatePickerListener;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.DiaryViewHolder;
import app.couple.ui.DispatchListener;
import app.couple.ui.OrderedEntry;
import app.display.target.MultiplexCallback;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import app.couple.ui.BalanceItem;
import app.couple.ui.CardAdapter2;
import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.BGResultActivity;
import app.couple.ui.ActionDispatcher;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.GalleryAdapter;
import app.couple.ui.ThemeStyle2;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import princ.lifestyle.CoupleWidget.PRHtmlActivity;
import princ.lifestyle.CoupleWidget.SAccountInfoActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import app.couple.ui.CoupleData;
import app.couple.ui.ListItem;
import app.couple.ui.SettingsAdapter;
import app.ui.UiUtils;

/**
 * Click listener on a list row; kind picks the list. Kind 4: a break in CoupleBreakActivity's list is
 * tapped and opens for editing. Kind 8: a button of a glossy dialog runs its action, then closes the
 * dialog unless the button keeps it. Kind 10: an anniversary row of the home list (GalleryAdapter2;
 * position 0 is the header, row k is anniversary k - 1). Kind 12: a day of DatePickerPopup's grid is
 * tapped and becomes the picked day (a day of the next or previous month also turns the grid to that month).
 * Kind 5: a story row's share button hands the story to the partner's space. Kinds 6 and 7: the
 * memory editor's first and last day open the date picker. Kind 11: the memory category dialog's
 * cancel button.
 * Kind 16: MemoDialog's OK; the dialog closes and its listener gets the trimmed text.
 * Kind 3: a card of the character book (CharacterBookAdapter) is told to its select listener.
 */
public final class g0_2 implements View.OnClickListener {
    /**
     * Picks the case in onClick.
     */
    public final int kind;
    /**
     * What the case works on: an adapter, activity, field or p1_2, as the kind needs.
     */
    public final Object owner;
    /**
     * The clicked row's holder or data, or the dialog to close, as the kind needs.
     */
    public final Object item;

    public g0_2(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                app.couple.ui.CharacterBookAdapter adapter = (app.couple.ui.CharacterBookAdapter) owner;
                // With no select listener set, the tap is dropped.
                if (adapter.onSelectListener != null) {
                    adapter.onSelectListener.onSelect((app.couple.ui.TierSpec) item);
                }
                break;
            }
            case 4: {
                // A row of CoupleBreakActivity's list: the break is edited from its start day.
                ((CoupleBreakActivity) owner).showEditDialog((IntTriple) item);
                break;
            }
            case 5: {
                DiaryListAdapter adapter = (DiaryListAdapter) owner;
                // Read at click time, so a row that moved since binding still maps to its story.
                int position = ((DiaryViewHolder) item).getBindingAdapterPosition();
                // selectionMode is set while a share runs (MultiplexCallback kind 10 clears it).
                if (position == -1 || adapter.selectionMode) break;
                MainActivity activity = adapter.activity;
                OrderedEntry story = (OrderedEntry) adapter.items.get(position);
                String userKey = AppUtils.getUserKey();
                // Sharing needs a signed-in user key and a network connection; without either an
                // alert shows and nothing changes.
                if (userKey == null || !AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.not_connected));
                    break;
                }
                // One shared story per day, as the story editor shares it: user key and day.
                String key = userKey + "_" + story.priority;
                // A key that isDuplicate reports is refused with an alert, before the upload count
                // is checked.
                if (AppUtils.isDuplicate(key)) {
                    AppUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.error_already_exists));
                    break;
                }
                // At 100 uploads the share is refused with a toast; nothing has been set yet, so
                // no state needs undoing.
                if (AppUtils.countUploaded(activity) >= 100) {
                    Toast.makeText(activity, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Set before the upload so the check above drops taps on any row of this adapter
                // until the callback clears it.
                adapter.selectionMode = true;
                if (activity.statusBarHelper != null) {
                    activity.statusBarHelper.showLoading();
                }
                // The callback gets the adapter, key and story so it can finish the share and
                // clear selectionMode.
                ColorHelper.upload(key, new MultiplexCallback(adapter, false, key, story, 10));
                break;
            }
            case 6:
            case 7: {
                FMAddItemActivity activity = (FMAddItemActivity) owner;
                activity.hideKeyboard();
                // Kind 6 edits the first day (cal), kind 7 the last day (targetCal).
                Calendar day = kind == 6 ? activity.item.cal : activity.item.targetCal;
                // The popup starts on that Calendar; the picked day goes to DispatchListener kind
                // 13 along with item.
                new DatePickerPopup(activity, day, new DispatchListener(item, 13)).show();
                break;
            }
            case 11: {
                EditText name = (EditText) owner;
                InputMethodManager keyboard = (InputMethodManager) name.getContext().getSystemService("input_method");
                if (keyboard != null) {
                    // The keyboard is closed through the field's window token while the dialog is
                    // still shown, before dismiss detaches the window.
                    keyboard.hideSoftInputFromWindow(name.getWindowToken(), 0);
                }
                ((Dialog) item).dismiss();
                break;
            }
            case 8: {
                p1_2 button = (p1_2) owner;
                if (button.a != null) {
                    // button.a, when set, runs first, while the dialog is still open; the dialog
                    // is dismissed only when button.c is true.
                    button.a.run();
                }
                if (button.c) {
                    ((Dialog) item).dismiss();
                }
                break;
            }
            case 10: {
                GalleryAdapter2 adapter = (GalleryAdapter2) owner;
                int position = ((CardViewHolder6) item).getBindingAdapterPosition();
                // Position 0 is the header and -1 means no position, so only positions above 0
                // open; for example position 3 opens anniversary 2.
                if (position > 0) {
                    adapter.activity.onAnniversaryClick(position - 1, false);
                }
                break;
            }
            case 12: {
                CalendarDayAdapter adapter = (CalendarDayAdapter) owner;
                ProgressState day = (ProgressState) item;
                DatePickerPopup picker = adapter.host;
                // pending, used and total hold the year, 0-based month and day of the cell.
                picker.initialDate.set(day.pending, day.used, day.total);
                if (!day.done) {
                    // Setting the day to 1 keeps the shown date valid whatever month the cell
                    // belongs to.
                    picker.displayedDate.set(day.pending, day.used, 1);
                    picker.monthTitle.setText(AppUtils.formatMonthTitle(picker.displayedDate));
                }
                // Rebuilt last so the grid shows both the new picked day and, when it changed, the
                // new month.
                adapter.buildDays();
                break;
            }
            case 2: {
                CardAdapter2 adapter = (CardAdapter2) owner;
                int position = ((RecyclerView.ViewHolder) item).getBindingAdapterPosition();
                // The ad row, when shown, takes position 0 ahead of the items.
                int index = adapter.hasAd ? position - 1 : position;
                if (index < 0 || index >= adapter.items.size()) break;
                BalanceItem balance = (BalanceItem) adapter.items.get(index);
                Activity activity = adapter.listener.getActivity();
                // An answered item opens its result screen, any other its answer screen.
                if (balance.isAnswered()) {
                    BGResultActivity.start(activity, balance.itemId);
                } else {
                    BGAnswerActivity.startActivity(activity, balance.itemId, 0, false);
                }
                break;
            }
            case 13: {
                PremiumGalleryActivity gallery = ((GalleryAdapter) owner).owner;
                ThemeStyle2 picture = (ThemeStyle2) item;
                // Index 0 is the premium photo offered behind an ad: a confirm dialog runs
                // ActionDispatcher role 0 on its ad button, and its cancel button has no action.
                if (picture.index == 0) {
                    ConfirmDialog2.show(gallery, gallery.getString(R.string.label_premium_photo),
                            gallery.getString(R.string.main_premium_photo_ad), gallery.getString(R.string.ad_view),
                            gallery.getString(R.string.cancel), new ActionDispatcher(gallery, 0), null);
                } else {
                    // Any other picture is chosen at once: the choice and picture.count go into
                    // AppUtils statics, and result -1 (RESULT_OK) tells the caller a picture was
                    // picked.
                    AppUtils.premiumBackgroundChoice = 1;
                    AppUtils.premiumBackgroundIndex = picture.count;
                    gallery.setResult(-1);
                    gallery.finish();
                    gallery.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 16: {
                MemoDialog dialog = (MemoDialog) owner;
                // The text is read before dismiss and the listener is called after it; an empty
                // field passes an empty string, not null.
                String text = ((EditText) item).getText().toString().trim();
                dialog.dismiss();
                if (dialog.listener != null) dialog.listener.onValue(text);
                break;
            }
            case 14: {
                SettingsAdapter adapter = (SettingsAdapter) owner;
                // A row tapped after the activity has gone does nothing.
                if (!adapter.isActivityAlive()) break;
                SMainActivity activity = adapter.getActivity();
                // Picks by the row id; an id not listed here does nothing.
                switch (((ListItem) item).id) {
                    case "account_info":
                        AppUtils.openActivity(activity, SAccountInfoActivity.class);
                        break;
                    case "couple_info": {
                        CoupleData couple = AppUtils.currentCouple;
                        // Shows nothing without a current couple; a missing createdAt leaves the
                        // date line empty.
                        if (couple == null) break;
                        String since = couple.createdAt == null ? "" : AppUtils.formatDate(AppUtils.toCalendar(couple.createdAt));
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.couple_info))
                                .setMessage(activity.getString(R.string.couple_connect_date) + "\n" + since + "\n\n"
                                        + couple.user1Name + ": " + couple.user1Email + "\n" + couple.user2Name + ": " + couple.user2Email)
                                .setPositiveButton(activity.getString(R.string.ok), null)
                                .show();
                        break;
                    }
                    case "review":
                        // Opens this package's store listing; startActivitySafely is used for
                        // every intent that leaves the app.
                        AppUtils.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                        break;
                    case "bug_report":
                        UiUtils.sendFeedbackEmail(activity, "[" + activity.getString(R.string.report_bug) + "]Couple Widget Android");
                        break;
                    case "translation":
                        // A form page opens in PRHtmlActivity, passed as the "link" extra.
                        AppUtils.startActivitySafely(activity, new Intent(activity, PRHtmlActivity.class)
                                .putExtra("link", "https://forms.gle/TWF5vuup3WsHzAUv6"));
                        break;
                    case "share_app": {
                        // Plain-text share of the app name and a store link built from this
                        // package name, offered through a chooser.
                        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.recomand_app)
                                        + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        AppUtils.startActivitySafely(activity, Intent.createChooser(share, activity.getString(R.string.app_share)));
                        break;
                    }
                    case "logout":
                        // Sign-out runs only on yes, and the activity finishes with a fade once
                        // signOut calls back.
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.logout))
                                .setMessage(activity.getString(R.string.logout_confirm))
                                .setPositiveButton(activity.getString(R.string.yes),
                                        (dialog, which) -> AppUtils.signOut(activity, () -> AppUtils.finishWithFade(activity)))
                                .setNegativeButton(activity.getString(R.string.cancel), null)
                                .show();
                        break;
                }
                break;
            }
        }
    }
}
