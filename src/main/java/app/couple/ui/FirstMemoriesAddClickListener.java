/*
 * Handles the taps on the first-memory edit screen, one action per mode: picking a photo, removing
 * it, toggling the item's locked flag (stored as isComplete), opening the emoji picker, closing,
 * saving, and opening the category menu. Each case reads and changes state held by
 * FMAddItemActivity, mainly its working item, photoBitmap and the static template, which is
 * replaced by the saved item after each save. Saving copies the working item onto a copy of
 * template, stores any new picture file, and inserts or updates the database row. It then
 * refreshes the static list on OurFirstMemoriesActivity when that screen is current, and finally
 * either starts an upload or closes the screen.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Calendar;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;
import app.display.target.MultiplexCallback;

public final class FirstMemoriesAddClickListener implements View.OnClickListener {
    public final int mode;
    public final FMAddItemActivity activity;

    public FirstMemoriesAddClickListener(FMAddItemActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                FMAddItemActivity activity = this.activity;
                EmojiIcons tmp = FMAddItemActivity.template;
                activity.hideKeyboard();
                // A new picture is limited to 1000 unless the item already has one
                if (activity.photoBitmap != null || FMAddItemActivity.template != null && FMAddItemActivity.template.label != null && FMAddItemActivity.template.label.length() > 3 || !(activity.prefs.countPictures() >= 1000)) {
                    // A RewardedAdLoader keyed "fm_item_photo" wraps an ImagePickerHelper. The
                    // choice dialog is not shown while the activity is finishing, so no window
                    // opens for a closing screen.
                    RewardedAdLoader adManager = new RewardedAdLoader(activity, "fm_item_photo", new ImagePickerHelper(activity));
                    if (!activity.isFinishing()) {
                        (new PreviewChoiceDialog(1, activity, new LoveCardCallbacks(adManager))).show();
                    }
                    break;
                }

                // Reached only when there is no pending bitmap, the template has no picture name
                // longer than 3 characters, and countPictures is 1000 or more.
                AppUtils.showPhotoLimitAlert(activity);
                break;
            case 1:
                activity = this.activity;
                // Clears the pending bitmap and the item's picture name. The stored file is not
                // deleted here. It is deleted during save, where the empty label makes the
                // template's old name eligible for deletion.
                activity.photoBitmap = null;
                activity.hasSendOption = false;
                activity.item.label = "";
                activity.photoView.setImageResource(R.drawable.diary_pic);
                // Visibility 4 is View.INVISIBLE, so the delete controls keep their layout space.
                activity.photoDeleteView.setVisibility(4);
                activity.findViewById(R.id.photoDeleteWord).setVisibility(4);
                activity.updatePhotoTint();
                break;
            case 2:
                activity = this.activity;
                EmojiIcons previousTemplate = FMAddItemActivity.template;
                activity.hideKeyboard();
                EmojiIcons tmpItem = activity.item;
                boolean wasLocked = tmpItem.locked;
                // wasLocked picks the animation. Becoming locked plays the heart. Becoming
                // unlocked pauses it if running and rewinds it to frame 0.
                tmpItem.locked = !wasLocked;

                if (!wasLocked) {
                    activity.heartLottie.playAnimation();
                } else {
                    if (activity.heartLottie.isAnimating()) {
                        activity.heartLottie.pauseAnimation();
                    }

                    activity.heartLottie.setFrame(0);
                }

                boolean nowLocked = activity.item.locked;
                final LottieAnimationView heartLottie = activity.heartLottie;
                // The heart is tinted with the theme's midColor only while unlocked and a theme is
                // present. When locked, or with no theme, the tint is turned off.
                if (heartLottie != null) {
                    if (!nowLocked && activity.theme != null) {
                        AppUtils.applyLottieTint(true, heartLottie, activity.theme.midColor);
                    } else {
                        AppUtils.applyLottieTint(false, heartLottie, 0);
                    }
                }
                break;
            case 3:
                activity = this.activity;
                EmojiIcons tmpItem2 = FMAddItemActivity.template;
                activity.hideKeyboard();
                final Dialog dialog = new Dialog(activity);
                // The dialog is kept in activity.dialog, replacing any earlier reference held
                // there.
                activity.dialog = dialog;
                // Feature 1 is Window.FEATURE_NO_TITLE, and a ColorDrawable of 0 is fully
                // transparent, so only the popup layout's own box is visible.
                dialog.requestWindowFeature(1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setOwnerActivity(activity);
                dialog.setContentView(R.layout.fm_emoticon_popup);
                if (activity.theme != null) {
                    ColorHelper.applyPopupColors(dialog, activity.theme, R.id.popupBox);
                    ColorHelper.applyLineColors(dialog, activity.theme, R.id.line1, R.id.line2, R.id.line3);
                }

                // The twelve views map in order to indexes 0 to 11. Each index selects the emoji
                // name, the tint and the index passed to that view's click listener.
                LottieAnimationView[] views = new LottieAnimationView[]{(LottieAnimationView) dialog.findViewById(R.id.animationView1), (LottieAnimationView) dialog.findViewById(R.id.animationView2), (LottieAnimationView) dialog.findViewById(R.id.animationView3), (LottieAnimationView) dialog.findViewById(R.id.animationView4), (LottieAnimationView) dialog.findViewById(R.id.animationView5), (LottieAnimationView) dialog.findViewById(R.id.animationView6), (LottieAnimationView) dialog.findViewById(R.id.animationView7), (LottieAnimationView) dialog.findViewById(R.id.animationView8), (LottieAnimationView) dialog.findViewById(R.id.animationView9), (LottieAnimationView) dialog.findViewById(R.id.animationView10), (LottieAnimationView) dialog.findViewById(R.id.animationView11), (LottieAnimationView) dialog.findViewById(R.id.animationView12)};
                AppUtils.setupAnimationViews(views);
                int viewCount = views.length;


                for (int index = 0; index < viewCount; ++index) {
                    final LottieAnimationView itemLottie = views[index];
                    itemLottie.setAnimation(EmojiIcons.getEmojiName(activity.prefs, index) + ".lottie");
                    // setRepeatCount(30) replays each animation 30 more times instead of looping
                    // forever. Index 0 is drawn at 1.05 scale and the others at 0.8, so the first
                    // emoji starts out larger.
                    itemLottie.setRepeatCount(30);
                    if (index == 0) {
                        itemLottie.setScaleX(1.05F);
                        itemLottie.setScaleY(1.05F);
                    } else {
                        itemLottie.setScaleX(0.8F);
                        itemLottie.setScaleY(0.8F);
                    }

                    activity.tintLottie(itemLottie, index);
                    itemLottie.playAnimation();
                    views[index].setOnClickListener(new com.google.android.exoplayer2.ui.s_2(activity, index, 3));
                }

                dialog.setCancelable(true);
                dialog.show();
                break;
            case 4:
                activity = this.activity;
                EmojiIcons closingTemplate = FMAddItemActivity.template;
                activity.hideKeyboard();
                activity.finish();
                // Swaps the default activity exit animation for a fade.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 5:
                FMAddItemActivity activity2 = this.activity;
                EmojiIcons template = FMAddItemActivity.template;
                activity2.hideKeyboard();
                // The subject is trimmed, so input made only of spaces counts as empty and is
                // refused.
                String subject = activity2.subjectEdit.getText().toString().trim();
                if (subject.isEmpty()) {
                    Toast.makeText(activity2, activity2.getString(R.string.input_text), 0).show();
                } else {
                    // A baseDay after dDay is refused, while equal values are saved.
                    if (activity2.item.baseDay > activity2.item.dDay) {
                        Toast.makeText(activity2, activity2.getString(R.string.not_input_enddate_err), 0).show();
                    } else {
                        AppUtils.setBusy(true);
                        // The new item starts as a copy of template, so fields not set below,
                        // including id, come from that state. An id of -1 selects the insert path
                        // further down.
                        EmojiIcons newItem = new EmojiIcons(FMAddItemActivity.template);
                        newItem.name = subject;
                        // titles receives the plain text of the memo. note receives the rich
                        // serialization, built from the edit text and the item's previous note.
                        newItem.titles = ((SpannableStringBuilder) DateFormatter.toSpannable(activity2.memoEdit.getText()).text).toString();
                        String richMemo = DateFormatter.serializeRich(activity2.memoEdit.getText(), activity2.item.note);
                        newItem.note = richMemo;
                        newItem.count = activity2.item.count;
                        newItem.baseDay = activity2.item.baseDay;
                        newItem.dDay = activity2.item.dDay;
                        newItem.type = activity2.item.type;
                        newItem.locked = activity2.item.locked;
                        // The calendars are cloned so that later edits to the working item cannot
                        // change the saved copy.
                        newItem.cal = (Calendar) activity2.item.cal.clone();
                        newItem.targetCal = (Calendar) activity2.item.targetCal.clone();
                        // oldPicture is deleted once the item is saved, newPicture if saving fails
                        String oldPicture = FMAddItemActivity.template.label;
                        String newPicture;
                        if (activity2.photoBitmap != null) {
                            // The name joins the couple id and the current millisecond clock, so
                            // coupleId 2 gives a name starting with fm2_ and ending in .webp.
                            newPicture = "fm" + AppUtils.coupleId + "_" + System.currentTimeMillis() + ".webp";
                            Object savedFile;
                            // hasSendOption picks the larger WebP save. A null result means the
                            // file was not written, and the save stops before touching the
                            // database.
                            if (activity2.hasSendOption) {
                                savedFile = AppUtils2.saveWebpLarge(activity2, activity2.photoBitmap, newPicture);
                            } else {
                                savedFile = AppUtils2.saveWebpMedium(activity2, activity2.photoBitmap, newPicture);
                            }

                            if (savedFile == null) {
                                Toast.makeText(activity2, R.string.save_fail, 0).show();
                                return;
                            }

                            newItem.label = newPicture;
                            // An old name of 3 characters or fewer is not treated as a file, so
                            // nothing is deleted for it.
                            if (oldPicture == null || oldPicture.length() <= 3) {
                                oldPicture = null;
                            }
                        } else {
                            // Without a new bitmap, there are two cases. If the working item still
                            // has a label, the template's picture is kept and nothing is deleted.
                            // If the label was cleared, the item is saved with an empty label and
                            // the old file becomes eligible for deletion.
                            String itemLabel = activity2.item.label;
                            if (itemLabel != null && !itemLabel.isEmpty()) {
                                newItem.label = oldPicture;
                                oldPicture = null;
                            } else {
                                newItem.label = "";
                                if (oldPicture == null || oldPicture.length() <= 3) {
                                    oldPicture = null;
                                }
                            }
                            newPicture = null;
                        }

                        boolean inserted;
                        if (newItem.id == -1) {
                            SQLiteOpenHelper helper = activity2.prefs;
                            int coupleId = AppUtils.coupleId;
                            boolean saved;
                            // The write is synchronized on the helper. The table depends on
                            // coupleId: 2 and 3 have their own tables, and every other value uses
                            // FirstMemoriesSub.
                            synchronized (helper) {
                                SQLiteDatabase db = helper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                // baseDay goes to nDate, dDay to sortIdx, count to emotion, type
                                // to categoryId, and locked to isComplete as 1 or 0.
                                values.put("nDate", newItem.baseDay);
                                values.put("subject", newItem.name);
                                values.put("memo", newItem.titles);
                                values.put("memoRich", newItem.note);
                                values.put("emotion", newItem.count);
                                values.put("isComplete", newItem.locked ? 1 : 0);
                                values.put("categoryId", newItem.type);
                                values.put("sortIdx", newItem.dDay);
                                values.put("pic", newItem.label);
                                long rowId;
                                if (coupleId == 2) {
                                    rowId = db.insert("FirstMemoriesSubC2", null, values);
                                } else if (coupleId == 3) {
                                    rowId = db.insert("FirstMemoriesSubC3", null, values);
                                } else {
                                    rowId = db.insert("FirstMemoriesSub", null, values);
                                }

                                saved = rowId != -1L;

                                // The new row id is cast to int and becomes the item's id. The
                                // list lookup and the upload key below rely on this id.
                                newItem.id = (int) rowId;
                            }

                            // On failure, the picture written for this save is deleted so no
                            // unused file remains, and the old picture is left in place.
                            if (!saved) {
                                if (newPicture != null) {
                                    activity2.prefs.deleteFileByName(newPicture);
                                }
                                Toast.makeText(activity2, R.string.save_fail, 0).show();
                                return;
                            }
                            inserted = true;
                        } else {
                            // An existing item is updated in place. A failed update removes the
                            // new file in the same way.
                            if (!activity2.prefs.updateFirstMemorySub(AppUtils.coupleId, newItem)) {
                                if (newPicture != null) {
                                    activity2.prefs.deleteFileByName(newPicture);
                                }
                                Toast.makeText(activity2, R.string.save_fail, 0).show();
                                return;
                            }

                            inserted = false;
                        }

                        // The old picture is deleted only after the row is saved, so a failed save
                        // never removes the picture the stored row still names.
                        if (oldPicture != null) {
                            activity2.prefs.deleteFileByName(oldPicture);
                        }

                        // Enable the item's category if it is still disabled
                        FortuneProfile category = null;
                        int categoryId = newItem.type;
                        // A negative type skips the lookup. Otherwise the first category whose
                        // index equals type is used.
                        if (categoryId >= 0) {
                            ArrayList categories = activity2.prefs.getFirstMemoryCategories(AppUtils.coupleId);
                            int size = categories.size();
                            for (int index = 0; index < size; index++) {
                                FortuneProfile candidate = (FortuneProfile) categories.get(index);
                                if (candidate.index == categoryId) {
                                    category = candidate;
                                    break;
                                }
                            }

                            if (category != null && !category.enabled) {
                                // A copy is enabled and stored, leaving the object in the fetched
                                // list unchanged. The open list screen, if any, receives the same
                                // copy.
                                FortuneProfile category1 = new FortuneProfile(category);
                                category1.enabled = true;
                                activity2.prefs.updateCategory(AppUtils.coupleId, category1);
                                OurFirstMemoriesActivity memoriesActivity = AppUtils.currentActivity instanceof OurFirstMemoriesActivity ? (OurFirstMemoriesActivity) AppUtils.currentActivity : null;
                                if (memoriesActivity != null) {
                                    memoriesActivity.saveCategory(category1);
                                }
                            }
                        }

                        OurFirstMemoriesActivity activity1 = AppUtils.currentActivity instanceof OurFirstMemoriesActivity ? (OurFirstMemoriesActivity) AppUtils.currentActivity : null;
                        if (activity1 != null) {
                            // Works on a copy of the static otherItems list and assigns it back
                            // after sorting. The adapter is then rebuilt from it and the static
                            // categories.
                            ArrayList items = new ArrayList<>(OurFirstMemoriesActivity.otherItems);
                            int position = 0;

                            // Linear search by id: position ends at the matching index, or at -1
                            // when the item is new, in which case the item is appended.
                            while (true) {
                                if (position >= items.size()) {
                                    position = -1;
                                    break;
                                }

                                if (((EmojiIcons) items.get(position)).id == newItem.id) {
                                    break;
                                }

                                ++position;
                            }

                            // The list holds its own copy, separate from the object that becomes
                            // template.
                            EmojiIcons copy = new EmojiIcons(newItem);
                            if (position >= 0) {
                                items.set(position, copy);
                            } else {
                                items.add(copy);
                            }

                            items.sort(new io.bidmachine.media3.exoplayer.trackselection.c_2(26));
                            OurFirstMemoriesActivity.otherItems = items;
                            activity1.adapter.rebuildList(OurFirstMemoriesActivity.categories, items);
                        }

                        // template now holds the saved item with its row id, so saving again from
                        // this screen takes the update path instead of inserting a second row.
                        FMAddItemActivity.template = newItem;
                        String userKey = AppUtils.getUserKey();
                        // The upload runs only for couple 1, with a user key, sync ready, a newly
                        // inserted item and appFlag set. Every other case closes the screen with a
                        // fade.
                        if (AppUtils.coupleId == 1 && userKey != null && AppUtils.isSyncReady(false) && inserted && AppUtils.appFlag) {
                            EmojiIcons uploadItem = FMAddItemActivity.template;
                            // The key ends with the item id and baseDay joined by underscores, for
                            // example id 12 and baseDay 20 give a key ending in _12_20.
                            String uploadKey = androidx.compose.foundation.text.a_2.u(userKey, "_").append(uploadItem.id).append("_")
                                    .append(uploadItem.baseDay).toString();
                            // An already uploaded key shows an alert. A daily count of 100 or more
                            // shows a toast and calls clearUploadDay. In both cases the screen
                            // stays open.
                            if (AppUtils.isUploaded(uploadKey)) {
                                AppUtils.showAlert(activity2, activity2.getString(R.string.alert), activity2.getString(R.string.error_already_exists), new ImagePickerHelper(activity2));
                            } else if (AppUtils.uploadCount(activity2) >= 100) {
                                Toast.makeText(activity2, R.string.day_upload_max, 0).show();
                                AppUtils.clearUploadDay(activity2);
                            } else {
                                // Otherwise the window controller, if present, is shown, and the
                                // upload starts with a callback that holds the key and the item.
                                if (activity2.windowController != null) {
                                    activity2.windowController.show();
                                }

                                ColorHelper.uploadFile(uploadKey, new MultiplexCallback(activity2, false, uploadKey, uploadItem, 13));
                            }
                        } else {
                            activity2.finish();
                            activity2.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
                break;
            default:
                activity = this.activity;
                EmojiIcons menuTemplate = FMAddItemActivity.template;
                activity.hideKeyboard();
                // The category menu opens only while hasShown reports false for fmCategoryMenu.
                // Its crop callback is set before show.
                if (!AppUtils.hasShown("fmCategoryMenu")) {
                    MenuBottomSheet2 menu = new MenuBottomSheet2();
                    menu.cropCallback = new CropImageResultCallback(activity);
                    menu.show(activity.getSupportFragmentManager(), "menu3");
                }
        }
    }
}
