/*
 * Dispatches clicks from many unrelated screens through one listener: the action number picks a
 * case, and each case casts target to the object it works on. Several cases close an activity with
 * a fade (0, 4, 9) or dismiss a dialog (2, 6, 10, 11). Others open the store page, show a picker
 * or a toast, reset a memories flag, gate a character behind its unlock flag, or run a task unless
 * clicks are blocked.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.display.target.MultiplexCallback;
import handlers.IndexedCallback;
import princ.lifestyle.CoupleWidget.CharacterBookActivity;
import princ.lifestyle.CoupleWidget.ForceUpdateActivity;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;

/**
 * One click handler for many screens. action selects the case, and target must be the type that
 * case casts to, or the click throws ClassCastException.
 */
public final class DialogClickListener5 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener5(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        // unlocked is set to 1 only in action 8, when the tapped character may be chosen.
        int unlocked = 0;
        switch (action) {
            case 0:
                CharacterBookActivity characterBookActivity = (CharacterBookActivity) this.target;
                int bookNone = CharacterBookActivity.DEFAULT_INDEX;
                characterBookActivity.finish();
                // Replaces the default exit animation with a fade right after finish.
                characterBookActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 1:
                // The dialog in holder is dismissed first. Then flag 5105 in the payload database
                // is reset to 0, and the extra controller resets its scroll.
                MultiplexCallback multiplexCallback = (MultiplexCallback) this.target;
                ((Dialog) multiplexCallback.holder).dismiss();
                CoupleDatabase coupleDatabase = (CoupleDatabase) multiplexCallback.payload;
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                coupleDatabase.setFlag(5105, 0);
                ((MemoriesController) multiplexCallback.extra).resetScroll();
                break;
            case 2:
                ((EmotionGraphDialog) this.target).dismiss();
                break;
            case 3:
                ForceUpdateActivity forceUpdateActivity = (ForceUpdateActivity) this.target;
                boolean running = ForceUpdateActivity.isRunning;
                String packageName = forceUpdateActivity.getPackageName();
                try {
                    // Opens the store app page for this app's own package; 268435456 is
                    // Intent.FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(268435456);
                    AppUtils.launchActivity(forceUpdateActivity, intent);
                } catch (ActivityNotFoundException e) {
                    // If the launch throws ActivityNotFoundException, as when no app handles
                    // market links, the same page opens as an https web address.
                    Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    webIntent.addFlags(268435456);
                    AppUtils.launchActivity(forceUpdateActivity, webIntent);
                }
                break;
            case 4:
                LoveStoryViewActivity loveStoryViewActivity = (LoveStoryViewActivity) this.target;
                int storyNone = LoveStoryViewActivity.INITIAL_VALUE;
                loveStoryViewActivity.finish();
                loveStoryViewActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 5:
                CalendarViewHolder.showYearMonthPicker((CalendarViewHolder) this.target);
                break;
            // Dismisses the Dialog kept in the target's f field.
            case 6:
                ((Dialog) ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i) this.target).f).dismiss();
                break;
            case 7:
                // Only tells the user that photo saving is locked; nothing else happens.
                Toast.makeText((FragmentActivity) this.target, R.string.photo_save_locked, 0).show();
                break;
            case 8:
                ProfileCharacterAdapter profileCharacterAdapter = (ProfileCharacterAdapter) this.target;
                ProfileCharacterDialog profileCharacterDialog = profileCharacterAdapter.fragment;
                // The clicked view's tag must hold the character index as an Integer.
                int characterIndex = (Integer) view.getTag();
                CoupleDatabase prefs = profileCharacterAdapter.prefs;
                // The check runs while holding the prefs monitor. Index 95, for example, reads
                // flag 3395 and counts as unlocked only when that flag is 1. Any index below 90
                // passes without a read.
                synchronized (prefs) {
                    // Characters below 90 are free; the rest need their unlock flag
                    if (characterIndex < 90 || prefs.getFlag(characterIndex + 3300, 0) == 1) {
                        unlocked = 1;
                    }
                }
                if (unlocked == 0) {
                    // A locked character opens a card dialog with the profile_cha_ad_des text
                    // instead, but only while the dialog is attached to an activity. Its
                    // pendingHolder is an IndexedCallback carrying the dialog and the index. Any
                    // exception from building or showing it is swallowed, so the click then has no
                    // effect.
                    if (profileCharacterDialog.getActivity() != null) {
                        try {
                            AnimationCache coupleCardFragment = AnimationCache.newInstance(new AnimationItem(profileCharacterDialog.getString(R.string.profile_cha_ad_des), characterIndex));
                            coupleCardFragment.pendingHolder = new IndexedCallback(profileCharacterDialog, characterIndex, 14);
                            coupleCardFragment.show(profileCharacterDialog.requireActivity().getSupportFragmentManager(), "LoveCardDialog");
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // An unlocked character becomes the dialog's selection, and its panel is
                    // shown.
                    profileCharacterDialog.selectedIndex = characterIndex;
                    profileCharacterDialog.setPanelVisible(true);
                }
                break;
            case 9:
                TarotHistoryActivity tarotHistoryActivity = (TarotHistoryActivity) this.target;
                int historyNone = TarotHistoryActivity.NONE;
                tarotHistoryActivity.finish();
                tarotHistoryActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 10:
                ((TarotInfoDialog) this.target).dismiss();
                break;
            case 11:
                ((MemoDialog) this.target).dismiss();
                break;
            case 12:
                TreeRewardInfoActivity treeRewardInfoActivity = (TreeRewardInfoActivity) this.target;
                int[] heartDrawables = TreeRewardInfoActivity.heartDrawables;
                treeRewardInfoActivity.getClass();
                // Closes through AppUtils.closeActivity rather than the plain finish with fade
                // used by actions 0, 4 and 9.
                AppUtils.closeActivity(treeRewardInfoActivity);
                break;
            case 13:
                Runnable runnable = (Runnable) this.target;
                int[] treeHearts = TreeRewardInfoActivity.heartDrawables;
                // The runnable runs only when AppUtils.isClickBlocked does not block the key
                // TreeItemInfo.
                if (!AppUtils.isClickBlocked("TreeItemInfo")) {
                    runnable.run();
                }
                break;
            default:
                // Actions 14 and above were an ad SDK's own views, which no library here serves.
                break;
        }
    }
}
