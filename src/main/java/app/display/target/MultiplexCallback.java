/*
 * Routes callbacks for several screens through one object. Its int kind picks both the type behind
 * holder and the branch taken in onResult and onError. For document checks, onResult either
 * removes the local key and warns that it already exists, or starts an upload; some kinds refuse
 * uploads within thirty seconds of their own time stamp. onError resets screen state and reports
 * the message. Kind 14 instead drives a two-button selection dialog that it keeps in holder, and
 * the int-only constructor can prebuild drawing objects. Callers must fill the fields with the
 * types their kind expects, since every branch casts them without checks.
 */
package app.display.target;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

import app.adapter.CallbackAdapter;
import app.holder.CallbackArgs;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.DateSelection;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.OnDocCheckListener;
import app.couple.ui.DialogButtonListener;
import app.couple.ui.EmojiIcons;
import app.couple.ui.FMAddItemCallback;
import app.couple.ui.FadeFinisher;
import app.couple.ui.MemoryViewHolder2;
import app.couple.ui.OrderedEntry;
import app.couple.ui.QuestionArchiveFragment;
import app.couple.ui.SelectionCallback;
import app.couple.ui.StoryEditClickListener;

// Shared callback; what each method does depends on kind.
// The image-request and measurement-upload roles R8 merged into it are left out: their types
// are in no library or stand-in.
public final class MultiplexCallback implements OnDocCheckListener {
    /**
     * Fixed at construction and read by onResult and onError. Kinds 6, 7, 8, 10 and 12 have their
     * own cases, and every other value falls to the FMAddItemActivity default case.
     */
    public final int kind;
    /**
     * The roles of payload and extra swap by kind. For 6 and 7, payload is the upload object and
     * extra the String key. For 8, 10, 12 and the default case, payload is the String key and
     * extra the upload object.
     */
    public Object payload;
    public Object extra;
    /**
     * Cast per kind to the screen object: StoryEditClickListener for 6, CQAnswerActivity for 7,
     * QuestionArchiveFragment for 8, DiaryListAdapter for 10, MemoryViewHolder2 for 12,
     * FMAddItemActivity otherwise. For kind 14 it holds the Dialog built by showSelectPopup.
     */
    public Object holder;

    /**
     * Stores the three slots exactly as given; a value of the wrong type only fails, with
     * ClassCastException, when the matching branch later casts it.
     */
    public MultiplexCallback(Object payload, Object extra, Object holder, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * Gives the same result as the first constructor with holder moved to the front; the boolean
     * is never read.
     */
    public MultiplexCallback(Object holder, boolean unused, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * Builds the kind 14 instance that showSelectPopup expects; holder stays null until the popup
     * is shown.
     */
    public MultiplexCallback(Activity activity, SelectionCallback selectionCallback) {
        kind = 14;
        payload = activity;
        extra = selectionCallback;
    }

    /**
     * Kind 11 returns early, so all three slots stay null. Any other kind gets an anti-aliased
     * Paint (flag 1), an empty Path and a RectF.
     */
    public MultiplexCallback(int type) {
        kind = type;
        switch (type) {
            default:
                payload = new Paint(1);
                extra = new Path();
                holder = new RectF();
                break;
            case 11:
                return;
        }
    }

    /**
     * Requires the kind 14 constructor, since payload is cast to Activity. Each call builds a
     * fresh Dialog and overwrites holder, and every later step reads the dialog back through that
     * field.
     */
    public void showSelectPopup() {
        Activity activity;
        activity = (Activity) this.payload;
        // Disables the title (feature 1), sets a transparent background and the owning activity
        // before the layout is set; Android requires requestWindowFeature to come before
        // setContentView.
        this.holder = new Dialog(activity);
        ((Dialog) this.holder).requestWindowFeature(1);
        ((Dialog) this.holder).getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((Dialog) this.holder).setOwnerActivity(activity);
        ((Dialog) this.holder).setContentView(R.layout.profile_select_popup);
        // The popup is tinted only when a saved theme exists; with null it keeps the layout's own
        // colours.
        ColorTheme theme = AppUtils.loadTheme(activity);
        if (theme != null) {
            View popupBox = ((Dialog) this.holder).findViewById(R.id.popupBox);
            ColorHelper.applyColor(theme.startColor, popupBox);
        }
        ImageView btn1 = ((Dialog) this.holder).findViewById(R.id.btn1);
        ImageView btn2 = ((Dialog) this.holder).findViewById(R.id.btn2);
        // Both buttons get a listener holding this instance, differing only in the index: 0 for
        // btn1, 1 for btn2.
        btn1.setOnClickListener(new DialogButtonListener(this, 0));
        btn2.setOnClickListener(new DialogButtonListener(this, 1));
        ((Dialog) this.holder).setCancelable(true);
        ((Dialog) this.holder).show();
    }

    /**
     * Each branch first resets its screen's state (a loaded or selectionMode flag, hideProgress,
     * stopOverlay, or a nullable helper's m()) and then reports. Only kind 7 does not show
     * errorMsg.
     */
    public void onError(String errorMsg) {
        switch (kind) {
            case 6: {
                StoryEditClickListener storyListener = (StoryEditClickListener) this.holder;
                AddLoveStoryActivity activity = storyListener.activity;
                // The helper may be null, so m() is guarded; the same guard recurs for kinds 7, 12
                // and the default case in both methods.
                if (activity.statusBar != null) {
                    activity.statusBar.m();
                }
                // showAlertThen chains a FadeFinisher built from this callback with index 1;
                // onResult builds the same type with index 0 for its already-exists path.
                AppUtils.showAlertThen(activity, "ERROR", errorMsg, new FadeFinisher(this, 1));
                return;
            }

            case 7: {
                CQAnswerActivity cqActivity = (CQAnswerActivity) this.holder;
                if (cqActivity.edgeToEdge != null) {
                    cqActivity.edgeToEdge.m();
                }
                // Kind 7 does not display errorMsg and goes straight to showSealedAndFinish.
                cqActivity.showSealedAndFinish();
                return;
            }

            case 8: {
                QuestionArchiveFragment archiveFrag = (QuestionArchiveFragment) this.holder;
                // The same reset of loaded and hideProgress happens on every kind 8 path in
                // onResult that does not upload.
                archiveFrag.loaded = false;
                archiveFrag.hostActivity.hideProgress();
                AppUtils.showAlert(archiveFrag.hostActivity, "ERROR", errorMsg);
                return;
            }

            case 10: {
                DiaryListAdapter diaryAdapter = (DiaryListAdapter) this.holder;
                // selectionMode is cleared and the overlay stopped, matching the non-upload paths
                // of kind 10 in onResult.
                diaryAdapter.selectionMode = false;
                diaryAdapter.activity.stopOverlay();
                AppUtils.showAlert(diaryAdapter.activity, "ERROR", errorMsg);
                return;
            }

            case 12: {
                MemoryViewHolder2 memoryViewHolder = (MemoryViewHolder2) this.holder;
                memoryViewHolder.loaded = false;
                OurFirstMemoriesActivity activity = memoryViewHolder.activity;
                if (activity.windowHelper != null) {
                    activity.windowHelper.m();
                }
                AppUtils.showAlert(activity, "ERROR", errorMsg);
                return;
            }

            default: {
                // Default branch: holder must be an FMAddItemActivity, and the follow-up is an
                // FMAddItemCallback with index 1.
                FMAddItemActivity context = (FMAddItemActivity) this.holder;
                if (context.windowController != null) {
                    context.windowController.m();
                }
                AppUtils.showAlertThen(context, "ERROR", errorMsg, new FMAddItemCallback(this, 1));
            }
        }
    }

    /**
     * When the check is true, each branch deletes the local key and shows error_already_exists.
     * When it is false, it uploads and hands the key to the completion callback. Kinds 8, 10 and
     * 12 first require at least 30000 ms since their own time stamp.
     */
    public void onResult(boolean exists) {
        switch (kind) {
            case 6: {
                // The filename goes both to deleteEntry on the true path and into the upload
                // completion callback on the false path.
                String filename = (String) this.extra;
                StoryEditClickListener storyListener = (StoryEditClickListener) this.holder;
                AddLoveStoryActivity activity = storyListener.activity;
                if (!exists) {
                    // prepareUpload runs before every upload in this method except the kind 7 one.
                    AppUtils.prepareUpload(activity);
                    ColorHelper.uploadEntry(activity, (OrderedEntry) this.payload, activity.sticker,
                            new io.bidmachine.media3.exoplayer.source.chunk.c_2(activity, false, filename, 25));
                } else {
                    if (activity.statusBar != null) {
                        activity.statusBar.m();
                    }
                    AppUtils.deleteEntry(filename);
                    AppUtils.showAlertThen(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists), new FadeFinisher(this, 0));
                }
                return;
            }

            case 7: {
                CQAnswerActivity cqActivity = (CQAnswerActivity) this.holder;
                if (!exists) {
                    // All three slots are copied into CallbackArgs, so the adapter receives the
                    // same holder, BackupInfo and key as this instance.
                    ColorHelper.uploadRecord(cqActivity, (BackupInfo) this.payload,
                            new CallbackAdapter(new CallbackArgs(this.holder, this.payload, this.extra), 27));
                } else {
                    if (cqActivity.edgeToEdge != null) {
                        cqActivity.edgeToEdge.m();
                    }
                    // For kind 7 the key sits in extra, whereas kind 8 passes payload to
                    // deleteRecord.
                    AppUtils.deleteRecord((String) this.extra);
                    cqActivity.showSealedAndFinish();
                }
                return;
            }

            case 8: {
                QuestionArchiveFragment archiveFrag = (QuestionArchiveFragment) this.holder;
                if (exists) {
                    archiveFrag.loaded = false;
                    archiveFrag.hostActivity.hideProgress();
                    AppUtils.deleteRecord((String) this.payload);
                    AppUtils.showAlert(archiveFrag.hostActivity,
                            archiveFrag.hostActivity.getString(R.string.alert),
                            archiveFrag.hostActivity.getString(R.string.error_already_exists));
                } else {
                    // Uploads only when at least 30000 ms have passed since lastRefreshTime. For
                    // example, a refresh 12000 ms ago gives elapsed 12000, which is below 30000,
                    // so the see_you_later alert shows and nothing is uploaded. A lastRefreshTime
                    // of 0 always passes.
                    long elapsed = System.currentTimeMillis() - archiveFrag.lastRefreshTime;
                    if (elapsed >= 30000) {
                        boolean flag = AppUtils.flag;
                        AppUtils.prepareUpload(archiveFrag.hostActivity);
                        // In kind 8, extra rather than payload holds the BackupInfo.
                        ColorHelper.uploadRecord(archiveFrag.hostActivity, (BackupInfo) this.extra,
                                new CallbackAdapter(new CallbackArgs(this.holder, this.payload, this.extra), 28));
                    } else {
                        archiveFrag.loaded = false;
                        archiveFrag.hostActivity.hideProgress();
                        AppUtils.showAlert(archiveFrag.hostActivity,
                                archiveFrag.hostActivity.getString(R.string.alert),
                                archiveFrag.hostActivity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            case 10: {
                // payload is the key used by deleteEntry or by the upload callback; extra is the
                // OrderedEntry.
                String entryKey = (String) this.payload;
                DiaryListAdapter diaryAdapter = (DiaryListAdapter) this.holder;
                MainActivity activity = diaryAdapter.activity;
                if (exists) {
                    diaryAdapter.selectionMode = false;
                    activity.stopOverlay();
                    AppUtils.deleteEntry(entryKey);
                    AppUtils.showAlert(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists));
                } else {
                    // Same 30-second gate as kind 8, measured from lastUpdateTime.
                    long elapsed = System.currentTimeMillis() - diaryAdapter.lastUpdateTime;
                    if (elapsed >= 30000) {
                        AppUtils.prepareUpload(activity);
                        OrderedEntry entryData = (OrderedEntry) this.extra;
                        // The sticker is looked up with the entry's priority turned into text;
                        // priority 3, for example, reads key "3" from stickerMap.
                        ColorHelper.uploadEntry(activity, entryData,
                                (DateSelection) diaryAdapter.stickerMap.get(String.valueOf(entryData.priority)),
                                new io.bidmachine.media3.extractor.l(diaryAdapter, false, entryKey, 26));
                    } else {
                        diaryAdapter.selectionMode = false;
                        activity.stopOverlay();
                        AppUtils.showAlert(activity, activity.getString(R.string.alert),
                                activity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            case 12: {
                // Kind 12 uses deleteMemory and uploadMemory, with extra holding the EmojiIcons.
                String memoryId = (String) this.payload;
                MemoryViewHolder2 memoryViewHolder = (MemoryViewHolder2) this.holder;
                OurFirstMemoriesActivity activity = memoryViewHolder.activity;
                if (exists) {
                    memoryViewHolder.loaded = false;
                    if (activity.windowHelper != null) {
                        activity.windowHelper.m();
                    }
                    AppUtils.deleteMemory(memoryId);
                    AppUtils.showAlert(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists));
                } else {
                    // Same 30-second gate, measured from timestamp; below it, loaded and the
                    // helper are reset as on the true path, but nothing is deleted.
                    long elapsed = System.currentTimeMillis() - memoryViewHolder.timestamp;
                    if (elapsed >= 30000) {
                        AppUtils.prepareUpload(activity);
                        ColorHelper.uploadMemory(activity, (EmojiIcons) this.extra,
                                new io.bidmachine.media3.exoplayer.source.chunk.c_2(memoryViewHolder, false, memoryId, 28));
                    } else {
                        memoryViewHolder.loaded = false;
                        if (activity.windowHelper != null) {
                            activity.windowHelper.m();
                        }
                        AppUtils.showAlert(activity, activity.getString(R.string.alert),
                                activity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            default: {
                // Unlike kinds 8, 10 and 12, the default case has no time gate, so a false result
                // always uploads.
                String docKey = (String) this.payload;
                FMAddItemActivity addItemActivity = (FMAddItemActivity) this.holder;
                if (exists) {
                    if (addItemActivity.windowController != null) {
                        addItemActivity.windowController.m();
                    }
                    // The follow-up after the alert is an FMAddItemCallback with index 0, where
                    // onError uses index 1.
                    AppUtils.deleteMemory(docKey);
                    AppUtils.showAlertThen(addItemActivity, addItemActivity.getString(R.string.alert),
                            addItemActivity.getString(R.string.error_already_exists), new FMAddItemCallback(this, 0));
                } else {
                    AppUtils.prepareUpload(addItemActivity);
                    ColorHelper.uploadMemory(addItemActivity, (EmojiIcons) this.extra,
                            new io.bidmachine.media3.extractor.l(addItemActivity, false, docKey, 27));
                }
            }
        }
    }
}
