/*
 * Handles the four tap actions on a card row of the story list, choosing one by the kind fixed at
 * construction. Every branch first checks that the adapter's activity is alive and resolves the
 * tapped card through StoryAdapter.getCardAt, then returns quietly if anything is missing. Kind 0
 * hands the card to BGSDetailActivity. Kind 1 calls the "pokeBalance" Cloud Function after
 * cooldown, network and daily-limit checks. Kind 2 opens BGAnswerActivity for the card's balance
 * item. Any other kind shows a rewarded ad whose result goes to r_2. Kinds 0 and 1 also require
 * AppUtils.currentCouple to be set, while the other two do not.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import com.google.firebase.functions.FirebaseFunctions;
import core.Cancellable;
import com.google.android.exoplayer2.r_2;
import com.google.firebase.storage.p_2;
import com.google.firebase.storage.s_2;
import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.BGSDetailActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class ActionClickListener implements View.OnClickListener
{

    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 takes the default rewarded-ad
     * branch.
     */
    public final int kind;
    public final StoryAdapter controller;
    public final CharacterViewHolder item;

    public ActionClickListener(StoryAdapter controller, CharacterViewHolder item, int kind)
    {
        this.kind = kind;
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                StoryAdapter adapter = controller;
                SMainActivity activity = adapter.activity;

                if (!adapter.isActivityAlive())
                {
                    return;
                }

                if (AppUtils.currentCouple == null)
                {
                    return;
                }

                // Returns null when the holder no longer maps to a card, in which case the tap is
                // ignored.
                QuizAnswer entry = adapter.getCardAt(item);

                if (entry == null)
                {
                    return;
                }

                int acquireState = entry.getAcquireState(adapter.prefs);

                // Only acquire state 0 opens the detail screen; any other state makes the tap do
                // nothing.
                if (acquireState != 0)
                {
                    return;
                }

                // The card reaches the detail screen through this static field rather than the
                // intent, so it must be set before the launch; keepAliveOnStop is also set first
                // so the main activity is flagged before it stops.
                BGSDetailActivity.pendingDetail = entry;
                activity.keepAliveOnStop = true;
                AppUtils.launchIntent(activity, new Intent(activity, BGSDetailActivity.class));

                return;
            }

            case 1:
            {
                StoryAdapter adapter = controller;
                SMainActivity activity = adapter.activity;

                if (!adapter.isActivityAlive())
                {
                    return;
                }

                if (AppUtils.currentCouple == null)
                {
                    return;
                }

                if (!AppUtils.checkNetwork(activity))
                {
                    return;
                }

                CharacterViewHolder holder = item;
                QuizAnswer entry = adapter.getCardAt(holder);

                if (entry == null)
                {
                    return;
                }

                long cooldownRemaining = entry.getCooldownRemaining();

                // Cooldown is in milliseconds, and any positive amount blocks the poke: 61000 ms
                // gives (61000 + 59999) / 60000 = 2 minutes, 1 ms gives 1, and the max keeps the
                // shown value at least 1.
                if (cooldownRemaining > 0)
                {
                    // Remaining cooldown in minutes, rounded up, at least one
                    long remainingMinutes = Math.max(1, (cooldownRemaining + 60000 - 1) / 60000);
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.bg_poke_cooldown, (int) remainingMinutes),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                // The limit counts all uploads for the day, so a count of 100 or more blocks the
                // call.
                if (AppUtils.getDailyUploadCount(activity) >= 100)
                {
                    Toast.makeText(activity, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The counter rises before the call is made, so a call that later fails still uses
                // up one of the day's 100.
                AppUtils.incrementDailyUploadCount(activity);
                // A new Cancellable replaces any earlier one on the adapter and is shown with
                // empty text while the call runs; the success and failure listeners receive the
                // adapter so they can reach it.
                adapter.cardCache = new Cancellable(activity, 3);
                adapter.cardCache.show("");

                // Copied into locals because the anonymous HashMap initializer can only capture
                // effectively final variables.
                String coupleId = AppUtils.currentCouple.id;
                String docId = entry.documentId;
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("pokeBalance")
                        .call(new HashMap<String, String>()
                        {
                            {
                                put("coupleId", coupleId);
                                put("docId", docId);
                            }
                        })
                        .addOnSuccessListener(new s_2(adapter, entry, holder, 2))
                        .addOnFailureListener(new p_2(adapter, 7));

                return;
            }

            case 2:
            {
                StoryAdapter adapter = controller;
                SMainActivity activity = adapter.activity;

                if (!adapter.isActivityAlive())
                {
                    return;
                }

                if (!AppUtils.checkNetwork(activity))
                {
                    return;
                }

                QuizAnswer entry = adapter.getCardAt(item);

                if (entry == null)
                {
                    return;
                }

                // The card's long itemId is narrowed to int for the lookup; an unknown item ends
                // the tap.
                BalanceItem balanceItem = adapter.prefs.findBalanceItem((int) entry.itemId);

                if (balanceItem == null)
                {
                    return;
                }

                activity.keepAliveOnStop = true;

                // Answered items open the answer screen with arguments (id, 1, false), unanswered
                // ones with (id, 0, true).
                if (balanceItem.isAnswered())
                {
                    BGAnswerActivity.startActivity(activity, (int) entry.itemId, 1, false);
                }
                else
                {
                    BGAnswerActivity.startActivity(activity, (int) entry.itemId, 0, true);
                }

                return;
            }

            default:
            {
                StoryAdapter adapter = controller;
                SMainActivity activity = adapter.activity;

                if (!adapter.isActivityAlive())
                {
                    return;
                }

                if (!AppUtils.checkNetwork(activity))
                {
                    return;
                }

                QuizAnswer entry = adapter.getCardAt(item);

                if (entry == null)
                {
                    return;
                }

                // Captured as a final int so the r_2 callback can use it after the "balance_share"
                // ad finishes.
                final int itemId = (int) entry.itemId;
                activity.showRewardedAd("balance_share", new r_2(adapter, itemId, 7));

                return;
            }
        }
    }

}
