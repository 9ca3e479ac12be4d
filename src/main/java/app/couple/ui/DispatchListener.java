/*
 * Routes many unrelated callbacks through one class. The constructor fixes a kind number and a
 * target object, and most callback methods switch on kind and cast target to the type that kind
 * expects, so a mismatched pair fails with ClassCastException. Several kinds chain into one
 * another: the category menu (10) confirms through kind 30, and a denied permission offers
 * settings through kind 27. The sheets of kinds 12, 15, 17 and 28 forward a row to their own
 * listener. Handlers read and replace static fields of AppUtils, OurFirstMemoriesActivity and
 * FMAddItemActivity, and each method's default branch expects a different target type.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.CallbackAdapter;
import app.couple.tasks.SuccessDispatcher;
import com.google.firebase.functions.FirebaseFunctions;
import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.FortuneIntroActivity;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountInfoActivity;

// kind 값에 따라 대상 객체별 콜백 동작을 나누어 처리한다.
public final class DispatchListener implements Callback3, ActivityResultCallback, ValueListener, AppUtils.SelectionCallback, PositionCallback {
    public final int kind;
    public final Object target;
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Logs the call and then returns without effect when intent is null; otherwise the result
     * comes back to the activity's onActivityResult with requestCode.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDone() {
        // The default label is written first but still matches only kinds other than 19, 21, 25,
        // 30 and 27, because case order does not change matching.
        switch (kind) {
        default:
        {
            final SAccountInfoActivity act = (SAccountInfoActivity) target;
            String cid = AppUtils.getCoupleId();
            // Without a couple id this branch does nothing at all, not even the progress dialog.
            if (cid != null) {
                // The local session is cleared before the server call, so it stays cleared even if
                // that call later fails.
                AppUtils.clearSession(act, null);
                // The user cannot cancel the progress dialog. It is passed into done, and both
                // listeners below receive done.
                ProgressDialog pd = new ProgressDialog(act);
                pd.setMessage("");
                pd.setCancelable(false);
                pd.show();
                io.bidmachine.media3.extractor.l done = new io.bidmachine.media3.extractor.l(act, false, pd, 28);
                Log.d("CoupleFunctions", "\uc5f0\uacb0 \ud574\uc81c \uc694\uccad: ".concat(cid));
                HashMap<String, Object> params = new HashMap<>();
                params.put("coupleId", cid);
                // Calls the requestCoupleDisconnect callable with the single parameter coupleId.
                // SuccessDispatcher (mode 3) and CoupleFailureListener (mode 1) both get done and
                // the activity.
                FirebaseFunctions.getInstance().getHttpsCallable("requestCoupleDisconnect").call(params)
                        .addOnSuccessListener(new SuccessDispatcher(3, done, act))
                        .addOnFailureListener(new CoupleFailureListener(act, false, done, 1));
            }
            break;
        }
        case 19:
        {
            final FortuneIntroActivity act = (FortuneIntroActivity) target;
            act.saveProfile(true);
            break;
        }
        case 21:
        {
            // Here target is a LoveStoryClickListener, and the story screen is reached through it.
            LoveStoryViewActivity story = ((LoveStoryClickListener) target).activity;
            DateSelection sticker = story.sticker;
            if (sticker != null) {
                int position = sticker.id;
                // A sticker id of -1 has no stored row, so only the in-memory references are
                // cleared below.
                if (position != -1) {
                    story.dataStore.deleteSticker(position);
                }
            }
            story.sticker = null;
            AppUtils.selectedSticker = null;
            SQLiteOpenHelper helper = story.dataStore;
            int coupleIndex = AppUtils.coupleIndex;
            OrderedEntry entry = story.story;
            // The delete runs while holding the helper's monitor, with entry.state bound as _id.
            // AppUtils.coupleIndex picks the table: 1 Diary, 2 DiaryC2, 3 DiaryC3. Any other index
            // deletes no diary row, but the screen still closes.
            synchronized (helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (coupleIndex == 1) {
                    db.execSQL("DELETE FROM Diary WHERE _id=?;", new Object[]{entry.state});
                } else if (coupleIndex == 2) {
                    db.execSQL("DELETE FROM DiaryC2 WHERE _id=?;", new Object[]{entry.state});
                } else if (coupleIndex == 3) {
                    db.execSQL("DELETE FROM DiaryC3 WHERE _id=?;", new Object[]{entry.state});
                }
            }
            String imagePath = story.story.note;
            // An image is deleted only when note has more than three characters, so null, empty or
            // very short values are left alone.
            if (imagePath != null && imagePath.length() > 3) {
                story.dataStore.deleteImage(story.story.note);
            }
            AppUtils.setBusy(true);
            story.finish();
            story.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            break;
        }
        // A null target is skipped instead of throwing.
        case 25: { ActionCallback cb = (ActionCallback) target; if (cb != null) { cb.onAction(); } break; }
        case 30: {
            // The deletion of a memory category was confirmed: the category goes with its memories.
            MemoryViewHolder holder = (MemoryViewHolder) target;
            OurFirstMemoriesActivity activity = holder.activity;
            FortuneProfile category = holder.item;
            // A holder without an item does nothing: no deletion and no busy flag.
            if (category == null) break;
            activity.prefs.deleteCategory(category);
            // Copies of the static lists are filtered and then assigned back, so the static fields
            // are replaced rather than changed in place. MatchIdPredicate mode 0 filters
            // categories and mode 1 filters memories, each given the deleted category.
            ArrayList<FortuneProfile> categories = new ArrayList<>(OurFirstMemoriesActivity.categories);
            categories.removeIf(new MatchIdPredicate(0, category));
            ArrayList<EmojiIcons> memories = new ArrayList<>(OurFirstMemoriesActivity.otherItems);
            memories.removeIf(new MatchIdPredicate(1, category));
            OurFirstMemoriesActivity.categories = categories;
            OurFirstMemoriesActivity.otherItems = memories;
            activity.adapter.rebuildList(categories, memories);
            AppUtils.setBusy(true);
            break;
        }
        // 앱 상세 설정 화면 열기
        case 27: { FragmentActivity host = (FragmentActivity) target; AppUtils.launchIntent(host, new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.fromParts("package", host.getPackageName(), null))); break; }
        }
    }

    /**
     * arg is a Uri for kind 0 and a Boolean for every other kind. Because the check is
     * Boolean.TRUE.equals, a null result counts as denied.
     */
    @Override
    public void onActivityResult(Object arg) {
        // Kind 0 sends the picked photo to a 1:1 crop (m=1, n=1) with request code 203. Any other
        // kind handles a permission result. The listener is detached before the fragment is
        // removed, so it runs at most once. If shouldShowRequestPermissionRationale returns false, a dialog offers app
        // settings through kind 27; otherwise a failure toast is shown.
        switch (kind) {
        // 선택한 사진을 1:1 비율 크롭 화면으로 넘긴다
        case 0: { final AddLoveStoryActivity context = (AddLoveStoryActivity) target; Uri result = (Uri) arg; if (result != null) { Log.d("PhotoPicker", "Selected URI: " + result); final CropImageOptions opts = new CropImageOptions(); opts.guidelines = CropImageView.Guidelines.ON; opts.aspectRatioX = 1; opts.aspectRatioY = 1; context.cropMode = 2; opts.fixAspectRatio = true; opts.fixAspectRatio = true; opts.validate(); opts.validate(); Intent cropIntent = new Intent(); cropIntent.setClass(context, CropImageActivity.class); cropIntent.putExtra("CROP_IMAGE_EXTRA_SOURCE", result); cropIntent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", opts); startActivityForResultSafely(context, cropIntent, 203); context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); } else { Log.d("PhotoPicker", "No media selected"); } break; }
        // 권한 요청 프래그먼트를 제거한 뒤 결과에 따라 작업 실행, 설정 안내 또는 실패 안내
        default: { PermissionFragment f = (PermissionFragment) target; Boolean granted = (Boolean) arg; FragmentActivity host = f.getActivity(); PermissionHolder run = f.listener; f.listener = null; try { FragmentTransaction transaction = f.getParentFragmentManager().beginTransaction(); transaction.remove(f); transaction.commitAllowingStateLoss(); } catch (Exception ignored) {} if (host == null || host.isFinishing()) return; if (Boolean.TRUE.equals(granted)) { if (run != null) run.run(); } else if (!ActivityCompat.shouldShowRequestPermissionRationale(host, "android.permission.WRITE_EXTERNAL_STORAGE")) { ConfirmDialog2.show(host, host.getString(R.string.photo_permission_title), host.getString(R.string.photo_permission_message), host.getString(R.string.photo_open_settings), host.getString(R.string.cancel), new DispatchListener(host, 27), null); } else { Toast.makeText(host, R.string.photo_save_failed, Toast.LENGTH_SHORT).show(); } break; }
        }
    }

    @Override
    public void onDate(int y, int m, int d) {
        // m is zero-based here: kind 9 adds one, so month index 11 and day 31 contribute 1231 on
        // top of y*10000. The other kinds pass y, m and d unchanged to onDateSet with a null
        // picker view.
        switch (kind) {
        case 6: ((BioSettingClickListener)target).activity.startDateListener.onDateSet(null, y, m, d); break;
        case 7: ((BioSettingClickListener)target).activity.endDateListener.onDateSet(null, y, m, d); break;
        // Date callback (int: yyyyMMdd)
        case 9: { IntCallback cb = (IntCallback) target; cb.onPositionSelected(y*10000 + (m+1)*100 + d); break; }
        // Kind 13 and the default branch do the same thing, both treating target as a
        // DatePickerListener.
        case 13: ((DatePickerListener)target).onDateSet(null, y, m, d); break;
        // A day of the calendar tab was tapped: its records in the day sheet.
        case 23: ((CalendarViewHolder) target).showDayRecords(y, m, d); break;
        default: ((DatePickerListener)target).onDateSet(null, y, m, d); break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        switch (kind) {
        case 22: {
            // MainActivity's plus menu: the game picked (0 couple questions, 1 tarot, 2 balance,
            // 3 fortune, 4 love tree) opens, and the floating button on home keeps it (flag 5151).
            MainActivity main = ((MenuClickListener) target).activity;
            // The choice is stored and the floating button refreshed before the game opens. Any
            // position outside 1 to 4 reaches the final else and opens couple questions.
            main.database.setFlag(5151, position);
            main.updateFloatingButton();
            if (position == 1) main.openTarot();
            else if (position == 2) AppUtils.launch(main, new Intent(main, BalanceActivity.class));
            else if (position == 3) main.openFortune();
            else if (position == 4) AppUtils.launch(main, new Intent(main, LoveTreeActivity.class));
            else main.openCoupleQuestions();
            return;
        }
        case 10: {
            // The menu of a memory category: 0 a new memory in it, 1 its name and icon, 2 its deletion.
            MemoryViewHolder holder = (MemoryViewHolder) target;
            OurFirstMemoriesActivity activity = holder.activity;
            // A holder whose item is null ignores the menu.
            if (holder.item == null) return;
            if (position == 0) {
                // The new memory is passed through the static FMAddItemActivity.template, seeded
                // only with the category's index.
                FMAddItemActivity.template = new EmojiIcons(holder.item.index);
                AppUtils.launchActivity(activity, new Intent(activity, FMAddItemActivity.class));
            } else if (position == 1) {
                activity.showCategoryDialog(holder.item);
            } else {
                // Every position other than 0 and 1 asks for confirmation. Yes returns through a
                // new DispatchListener of kind 30, whose onDone removes the category.
                ConfirmDialog2.show(activity, activity.getString(R.string.cate_delete), activity.getString(R.string.really_delete),
                        activity.getString(R.string.yes), activity.getString(R.string.no), new DispatchListener(holder, 30), null);
            }
            return;
        }
        case 11: {
            // The menu of a memory: 0 edit, 1 delete (after a confirmation), 2 share with the partner.
            MemoryViewHolder2 holder = (MemoryViewHolder2) target;
            OurFirstMemoriesActivity activity = holder.activity;
            if (holder.model == null) return;
            if (position == 0) {
                // Editing uses the same static template, here set to the model itself.
                FMAddItemActivity.template = holder.model;
                AppUtils.launchActivity(activity, new Intent(activity, FMAddItemActivity.class));
            } else if (position == 1) {
                ConfirmDialog2.show(activity, activity.getString(R.string.alert), activity.getString(R.string.really_delete),
                        activity.getString(R.string.yes), activity.getString(R.string.no), new MemoryAction(holder, holder.model, 0), null);
            } else {
                // Any position past 1 runs MemoryAction mode 1 at once, without confirmation; only
                // position 1 (mode 0) waits for yes.
                new MemoryAction(holder, holder.model, 1).onDone();
            }
            return;
        }
        case 12: {
            // A row of the memory category's menu: the sheet closes and hands the row on.
            BottomSheetMenuFragment sheet = (BottomSheetMenuFragment) target;
            // The sheet is dismissed first and the row forwarded after, so the row's action runs
            // with the sheet closed. With a null listener the tap only closes the sheet.
            sheet.dismiss();
            if (sheet.menuListener != null) sheet.menuListener.onItemSelected(position);
            return;
        }
        case 15: {
            // A row of a memory's menu: the sheet closes and hands the row on.
            MenuBottomSheetDialog2 sheet = (MenuBottomSheetDialog2) target;
            sheet.dismiss();
            if (sheet.menuCallback != null) sheet.menuCallback.onItemSelected(position);
            return;
        }
        case 16: {
            // A category picked for the memory being edited.
            MenuBottomSheet2 sheet = (MenuBottomSheet2) target;
            // The sheet closes before the bounds check, so an out-of-range position closes it
            // without changing the memory's category.
            sheet.dismiss();
            FMAddItemActivity activity = sheet.cropCallback.activity;
            if (position < 0 || position >= OurFirstMemoriesActivity.categories.size()) return;
            FortuneProfile category = OurFirstMemoriesActivity.categories.get(position);
            // The memory stores the category's index as its type, and the title view shows the
            // category label.
            activity.item.type = category.index;
            activity.titleView.setText(category.label);
            return;
        }
        case 17: {
            // A row of the first memories' plus menu: the sheet closes and hands the row on.
            BottomMenuSheet sheet = (BottomMenuSheet) target;
            sheet.dismiss();
            if (sheet.cohortCallback != null) sheet.cohortCallback.onItemSelected(position);
            return;
        }
        case 24: {
            // The first memories' plus menu: 0 a new category, 1 the emotion graph, 2 reordering
            // the categories, 3 the set of emotion faces.
            OurFirstMemoriesActivity activity = (OurFirstMemoriesActivity) target;
            if (position == 0) {
                activity.showCategoryDialog(new FortuneProfile());
            } else if (position == 1) {
                new EmotionGraphDialog(activity, activity.prefs, AppUtils.defaultOwner).show();
            } else if (position == 2) {
                activity.toggleEditMode();
            } else {
                // Any position other than 0 to 2 opens the face sets.
                showEmojiSets(activity);
            }
            return;
        }
        case 28: {
            // A row of MenuBottomSheet: the sheet closes and hands the row on.
            MenuBottomSheet sheet = (MenuBottomSheet) target;
            sheet.dismiss();
            if (sheet.callback != null) sheet.callback.onItemSelected(position);
            return;
        }
        // Kinds not listed above leave the switch without returning and reach the sticker code
        // below, with target as a StoryEditClickListener.
        default:
        }
        final AddLoveStoryActivity activity2 = ((StoryEditClickListener)target).activity;
        if (position == 0) {
            activity2.showStickerDialog();
        } else if (activity2.sticker != null) {
            if (activity2.sticker.id != -1) activity2.database.deleteSticker(activity2.sticker.id);
            activity2.sticker = null;
            AppUtils.selectedSticker = null;
            activity2.updateStickerView();
            activity2.isDirty = false;
            activity2.placeholderFlag = true;
        }
    }

    /**
     * 답변 결과 콜백.
     * result가 null이면 기본값으로 기록한 뒤 화면을 닫는다.
     */
    public void onAnswerLoaded(io.bidmachine.media3.exoplayer.upstream.g_2 result) {
        // Target is a CallbackAdapter whose own target is the answer screen.
        final BGAnswerActivity act = (BGAnswerActivity) ((CallbackAdapter) target).target;
        if (result != null) {
            CoupleDatabase db = act.repository;
            int id = act.itemId;
            int cntA = result.a, cntB = result.b, limA = result.c, limB = result.d;
            // Fields a and c go to updateBalanceChoice, and b and d go to updateBalanceGuess. A
            // limit of zero or less is replaced by AppUtils.getDefaultLimit().
            db.updateBalanceChoice(id, cntA, limA > 0 ? limA : AppUtils.getDefaultLimit());
            db.updateBalanceGuess(id, cntB, limB > 0 ? limB : AppUtils.getDefaultLimit());
        } else {
            // Without a result only the guess is written, using the screen's selectedOption.
            act.repository.updateBalanceGuess(act.itemId, act.selectedOption, AppUtils.getDefaultLimit());
        }
        // Both branches close the screen after writing, unless it is already finishing or
        // destroyed.
        if (!act.isFinishing() && !act.isDestroyed()) {
            act.finish();
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    /**
     * The three sets of emotion faces (flag 5105): the first always, the second once the memories
     * were opened on 3 days (flag 5108) and the third on 10 days (flag 5109); a locked one explains
     * when it opens.
     */
    public static void showEmojiSets(OurFirstMemoriesActivity activity) {
        android.app.Dialog dialog = new android.app.Dialog(activity);
        android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        // 72 dp is converted to pixels and rounded: at density 2.0 a face is 144 px, and the
        // padding, a sixth of that, is 24 px.
        int size = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(size / 6, size / 6, size / 6, size / 6);
        // Without a theme the background uses colorBackground.
        row.setBackgroundColor(activity.theme != null ? activity.theme.startColor : activity.getColor(R.color.colorBackground));
        CoupleDatabase database = activity.prefs;
        // All three faces share one MultiplexCallback, given the database, the decoration state
        // and the dialog.
        app.display.target.MultiplexCallback choice = new app.display.target.MultiplexCallback(database, activity.decorationState, dialog, 0);
        String[] previews = {"emoji_smile2", "emoji2_smile2", "emoji3_love2"};
        for (int set = 0; set < previews.length; set++) {
            com.airbnb.lottie.LottieAnimationView face = new com.airbnb.lottie.LottieAnimationView(activity);
            face.setAnimation(previews[set] + ".lottie");
            face.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            face.playAnimation();
            row.addView(face, new android.widget.LinearLayout.LayoutParams(size, size));
            if (set == 0) {
                face.setOnClickListener(new DialogClickListener5(choice, 1));
            } else {
                // A set counts as unlocked only when its flag reads exactly 1, and the default of
                // 0 means locked. The listener gets the lock state and index set - 1: 0 for the
                // second set, 1 for the third.
                boolean unlocked = database.getFlag(set == 1 ? 5108 : 5109, 0) == 1;
                face.setOnClickListener(new DialogChoiceListener(choice, unlocked, set - 1));
            }
        }
        // The window feature is requested before setContentView, because Dialog only accepts
        // window features before content is added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(row);
        dialog.show();
    }
}
