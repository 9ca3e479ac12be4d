/*
 * Handles clicks in the AddLoveStoryActivity editor; every id first hides the soft keyboard for
 * contentEditor. Id 0 removes the chosen photo. Id 1 shows a PreviewChoiceDialog wired to a
 * RewardedAdLoader. Id 2 opens the sticker picker or an edit/delete list. Id 3 only hides the
 * keyboard, and id 4 closes the editor. The default id saves the story: it writes any new bitmap
 * to a webp file, inserts or updates a row in the table picked by AppUtils.coupleMode, rolls the
 * picture name back on failure, deletes the replaced file on success, and may then start an
 * upload.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Calendar;

import app.adapter.CallbackAdapter;
import app.display.target.MultiplexCallback;
import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.R;

public final class StoryEditClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int id;
    public final AddLoveStoryActivity activity;

    public StoryEditClickListener(AddLoveStoryActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                AddLoveStoryActivity activity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                // getSystemService can return null, so the keyboard is hidden only when a manager
                // is found; every branch opens with this step.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.contentEditor.getWindowToken(), 0);
                }
                // Visibility 0 is View.VISIBLE, so the reset runs only while the remove control is
                // shown. It then hides the control and its label with 4 (View.INVISIBLE), which
                // keeps their space in the layout.
                if (activity.photoRemoveView.getVisibility() == 0) {
                    activity.selectedBitmap = null;
                    activity.unusedFlag = false;
                    // hasPendingPhoto makes the save branch set the stored picture name to "" and
                    // later delete the old file.
                    activity.hasPendingPhoto = true;
                    activity.photoRemoveView.setVisibility(4);
                    activity.findViewById(R.id.photoRemoveWord).setVisibility(4);
                    activity.photoView.setImageResource(R.drawable.diary_pic);
                    // Tints apply in order: white in dark mode first, then the theme's midColor
                    // when a theme is set, which replaces it.
                    if (activity.isDarkMode) {
                        AppUtils.setViewTintHex(activity.photoView, "#ffffff");
                    }
                    ColorTheme colorTheme = activity.theme;
                    if (colorTheme != null) {
                        AppUtils.setViewTint(activity.photoView, colorTheme.midColor);
                    }
                }
                return;
            }
            case 1: {
                AddLoveStoryActivity activity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.contentEditor.getWindowToken(), 0);
                }
                // Returns silently only when no bitmap is picked, the story has no picture name
                // longer than 3 characters, and pictureCode is 1000 or more. For example,
                // pictureCode 1200 with no photo returns, while 999 or a stored name such as
                // "d1123.webp" goes on.
                if (activity.selectedBitmap == null) {
                    OrderedEntry orderedEntry = activity.story;
                    String note;
                    if (orderedEntry == null || (note = orderedEntry.note) == null || note.length() <= 3) {
                        int pictureCode = activity.pictureCode;
                        if (pictureCode >= 1000) {
                            return;
                        }
                    }
                }
                RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(activity, "love_story_photo", new CallbackAdapter(this, 18));
                // The dialog is skipped when the activity is finishing, so no window is added to a
                // closing activity; the ad loader is still created.
                if (!activity.isFinishing()) {
                    new PreviewChoiceDialog(1, activity, new LoveCardCallbacks(rewardedAdLoader)).show();
                }
                return;
            }
            case 2: {
                AddLoveStoryActivity activity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.contentEditor.getWindowToken(), 0);
                }
                // With no sticker the picker opens. With one, a two-item edit/delete list is shown
                // and the choice goes to a DispatchListener built with this listener.
                if (activity.sticker == null) {
                    activity.showStickerDialog();
                } else {
                    String[] items = {activity.getString(R.string.edit), activity.getString(R.string.del)};
                    new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i(activity, items, -1,
                            new DispatchListener(this, 1)).i();
                }
                return;
            }
            case 3: {
                AddLoveStoryActivity activity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.contentEditor.getWindowToken(), 0);
                }
                return;
            }
            case 4: {
                AddLoveStoryActivity activity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.contentEditor.getWindowToken(), 0);
                }
                // The busy flag is cleared first. It is set to true again only when editedSticker
                // is non-null, placeholderFlag is set and the sticker has been saved.
                AppUtils.setBusy(false);
                DateSelection dateSelection = activity.editedSticker;
                if (dateSelection != null && activity.placeholderFlag) {
                    activity.database.saveSticker(dateSelection);
                    AppUtils.setBusy(true);
                }
                activity.finish();
                // Fade-in and fade-out replace the default close transition; the call comes right
                // after finish(), as Android expects.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            default: {
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.activity.contentEditor.getWindowToken(), 0);
                }
                // body is the plain text of the editor after DateFormatter.wrap. The branch saves
                // when body is non-empty or DateFormatter.isEmpty reports true for the editor
                // text; otherwise a toast asks for input.
                String body = ((SpannableStringBuilder) DateFormatter.wrap(this.activity.contentEditor.getText()).value).toString();
                if (body.length() > 0 || DateFormatter.isEmpty(this.activity.contentEditor.getText())) {
                    AddLoveStoryActivity activity = this.activity;
                    OrderedEntry story = activity.story;
                    // title and tag are changed on the story object before the photo is written,
                    // so they stay changed even when the photo save stops the method.
                    story.title = body;
                    story.tag = DateFormatter.formatRich(activity.contentEditor.getText(), activity.story.tag);
                    // owner is set only outside mode 1. This matches the insert and update, which
                    // write the sticker columns only when the mode is not 1.
                    if (AppUtils.coupleMode != 1) {
                        activity.story.owner = activity.sticker;
                    }
                    String fileName = null;
                    if (activity.selectedBitmap != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Names are built from the mode and the current millisecond count: mode 2
                        // at 123456 ms gives "d2123456.webp".
                        fileName = "d" + AppUtils.coupleMode + calendar.getTimeInMillis() + ".webp";
                        // unusedFlag picks saveWebpLarge; otherwise saveWebpByTier runs with
                        // cropMode. A null result stops the save with a toast before any database
                        // write.
                        if ((activity.unusedFlag
                                ? AppUtils2.saveWebpLarge(activity, activity.selectedBitmap, fileName)
                                : AppUtils2.saveWebpByTier(activity, activity.selectedBitmap, fileName, activity.cropMode)) == null) {
                            Toast.makeText(activity, R.string.save_fail, 0).show();
                            return;
                        }
                    }
                    // Previous picture: restored when saving fails, deleted when it succeeds
                    String oldPic;
                    // There are three cases. A new file replaces the name and stores cropMode in
                    // sortDirection. A removed photo sets the name to "". Otherwise the name is
                    // untouched and oldPic stays null, so nothing is deleted or restored.
                    if (fileName != null) {
                        OrderedEntry entry = activity.story;
                        entry.sortDirection = activity.cropMode;
                        oldPic = entry.note;
                        entry.note = fileName;
                    } else if (activity.hasPendingPhoto) {
                        OrderedEntry entry = activity.story;
                        oldPic = entry.note;
                        entry.note = "";
                    } else {
                        oldPic = null;
                    }
                    boolean saved;
                    // storyId 0 marks a new story, which is inserted; any other value updates the
                    // row whose _id equals entry.state.
                    if (activity.storyId == 0) {
                        SQLiteOpenHelper database = activity.database;
                        int mode = AppUtils.coupleMode;
                        OrderedEntry entry = activity.story;
                        // Locking the helper makes this write wait for any other code that
                        // synchronizes on the same database instance.
                        synchronized (database) {
                            SQLiteDatabase writableDatabase = database.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            // The day from dayOf is kept in entry.priority and also written as the
                            // text of the date column; the upload key later reuses priority.
                            int day = AppUtils.dayOf(entry.timestamp);
                            entry.priority = day;
                            values.put("childId", Integer.valueOf(entry.sortDirection));
                            values.put("date", "" + day);
                            values.put("body", entry.title);
                            values.put("bodyRich", entry.tag);
                            values.put("pic", entry.note);
                            if (mode != 1) {
                                // Both sticker columns default to -1 when the entry has no
                                // sticker. Otherwise the sticker's year field goes to
                                // stickerBackColor and its month field to stickerIconId.
                                int backColor = -1;
                                int iconId = -1;
                                DateSelection sticker = entry.owner;
                                if (sticker != null) {
                                    backColor = sticker.year;
                                    iconId = sticker.month;
                                }
                                values.put("stickerBackColor", Integer.valueOf(backColor));
                                values.put("stickerIconId", Integer.valueOf(iconId));
                            }
                            // Modes 2 and 3 use their own tables; mode 1 and any other value use
                            // Diary.
                            String table = mode == 2 ? "DiaryC2" : mode == 3 ? "DiaryC3" : "Diary";
                            long rowId = writableDatabase.insert(table, null, values);
                            // SQLiteDatabase.insert returns -1 on error. Otherwise the new row id
                            // is narrowed to int and kept in entry.state, which later updates
                            // match against _id.
                            if (rowId == -1L) {
                                saved = false;
                            } else {
                                entry.state = (int) rowId;
                                saved = true;
                            }
                        }
                    } else {
                        SQLiteOpenHelper database = activity.database;
                        int mode = AppUtils.coupleMode;
                        OrderedEntry entry = activity.story;
                        synchronized (database) {
                            SQLiteDatabase writableDatabase = database.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            int day = AppUtils.dayOf(entry.timestamp);
                            entry.priority = day;
                            values.put("childId", Integer.valueOf(entry.sortDirection));
                            values.put("date", "" + day);
                            values.put("body", entry.title);
                            values.put("bodyRich", entry.tag);
                            values.put("pic", entry.note);
                            if (mode != 1) {
                                int backColor = -1;
                                int iconId = -1;
                                DateSelection sticker = entry.owner;
                                if (sticker != null) {
                                    backColor = sticker.year;
                                    iconId = sticker.month;
                                }
                                values.put("stickerBackColor", Integer.valueOf(backColor));
                                values.put("stickerIconId", Integer.valueOf(iconId));
                            }
                            String table = mode == 2 ? "DiaryC2" : mode == 3 ? "DiaryC3" : "Diary";
                            // Success means at least one row changed. If no row has this _id the
                            // count is 0 and the save counts as failed.
                            saved = writableDatabase.update(table, values, "_id =" + entry.state, null) > 0;
                        }
                    }
                    if (!saved) {
                        // On failure the new webp is deleted. The picture name is put back to
                        // oldPic only when this save changed it, so the in-memory story matches
                        // the stored row again.
                        if (fileName != null) {
                            this.activity.database.deleteFileByName(fileName);
                        }
                        if (fileName != null || activity.hasPendingPhoto) {
                            this.activity.story.note = oldPic;
                        }
                        Toast.makeText(this.activity, R.string.save_fail, 0).show();
                        return;
                    }
                    // After success the replaced file is deleted when its name is longer than 3
                    // characters and differs from the new one. For example, oldPic "d1123.webp"
                    // with a new name "" is deleted, while an empty oldPic is never passed on.
                    if (oldPic != null && oldPic.length() > 3 && !oldPic.equals(this.activity.story.note)) {
                        this.activity.database.deleteFileByName(oldPic);
                    }
                    // The current sticker is saved only after a successful story save, and only
                    // when isDirty is set.
                    if (activity.isDirty) {
                        activity.database.saveSticker(activity.sticker);
                    }
                    // The story tab and the calendar load the story when the main screen returns.
                    AppUtils.setBusy(true);
                    String userKey = AppUtils.getUserKey();
                    // An upload is tried only for a new story in mode 1 with a user key, sync
                    // enabled and appFlag set; every other save just closes the editor.
                    if (userKey != null && AppUtils.isSyncEnabled(false) && this.activity.storyId == 0 && AppUtils.coupleMode == 1 && AppUtils.appFlag) {
                        // The key appends the story's day number from priority to the builder
                        // returned for the user key and "_", giving one key per user and day.
                        String uploadKey = androidx.compose.foundation.text.a_2.u(userKey, "_").append(this.activity.story.priority)
                                .toString();
                        // An existing key shows an alert handled by CallbackAdapter 19 and leaves
                        // the editor open. At 100 or more counted uploads a toast is shown and the
                        // editor closes, with the story already stored locally.
                        if (AppUtils.isDuplicate(uploadKey)) {
                            AddLoveStoryActivity alertActivity = this.activity;
                            AppUtils.showAlert(alertActivity, alertActivity.getString(R.string.alert), this.activity.getString(R.string.error_already_exists), new CallbackAdapter(this, 19));
                        } else if (AppUtils.countUploaded(this.activity) >= 100) {
                            Toast.makeText(this.activity, R.string.day_upload_max, 0).show();
                            this.activity.finish();
                            this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // The editor is not closed here; MultiplexCallback kind 6 is handed the
                            // upload.
                            LoadingDialog loadingDialog = this.activity.statusBar;
                            if (loadingDialog != null) {
                                loadingDialog.show();
                            }
                            OrderedEntry uploadEntry = this.activity.story;
                            ColorHelper.upload(uploadKey, new MultiplexCallback(this, false, uploadEntry, uploadKey, 6));
                        }
                    } else {
                        this.activity.finish();
                        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else {
                    Toast.makeText(this.activity, R.string.input_text, 0).show();
                }
                return;
            }
        }
    }
}
