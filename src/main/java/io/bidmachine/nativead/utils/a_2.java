package io.bidmachine.nativead.utils;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import app.couple.ui.AppUtils;
import app.couple.ui.Callback3;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.FormatToolbar;
import app.couple.ui.RewardedAdCallback;
import app.couple.ui.RewardedAdInitializer;
import princ.lifestyle.CoupleWidget.CQMainActivity;
import princ.lifestyle.CoupleWidget.R;
import app.couple.ui.RewardedAdInitListener;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import app.couple.ui.TreeGame;

/**
 * The app's delayed and background steps; the role picks the caller's step.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int role;
    public final Object extra;

    public a_2(Object target, int role) {
        this(role, target, null);
    }

    public a_2(int role, Object target, Object extra) {
        this.target = target;
        this.role = role;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (role) {
            case 17: {
                // The couple-question archive's rewarded ad has loaded: a ready ad is shown,
                // otherwise the overlay goes and a failure toast is shown.
                CQMainActivity activity = ((RewardedAdInitializer) ((RewardedAdCallback) target).target).activity;
                if (activity.rewardedAd.isReady()) {
                    activity.rewardedAd.showAd(activity);
                    return;
                }
                Toast.makeText(activity, "Ad Load Fail.", Toast.LENGTH_SHORT).show();
                activity.releaseEdgeToEdge();
                return;
            }
            case 18: {
                // The story or memory editor's caret or selection moved: its format buttons show
                // the styles there (RichEditText posts this once per burst of moves).
                FormatToolbar toolbar = (FormatToolbar) target;
                toolbar.busy = false;
                toolbar.lastSelectionTime = android.os.SystemClock.uptimeMillis();
                toolbar.refreshButtons();
                return;
            }
            case 20: {
                // A celebrated love card (AnimationCache, counts 3 and 4) throws confetti from the top
                // edge for 10 s; pausing or closing the card resets the view and stops it.
                View root = ((Fragment) target).getView();
                KonfettiView konfetti = root == null ? null : root.findViewById(R.id.konfettiView);
                if (konfetti == null) {
                    return;
                }
                Party party = new PartyFactory(new Emitter(10, TimeUnit.SECONDS).perSecond(40))
                        .angle(270)
                        .spread(120)
                        .setSpeedBetween(0.5f, 2.5f)
                        .timeToLive(1000)
                        .shapes(Arrays.asList(Shape.Circle.INSTANCE, Shape.Square.INSTANCE))
                        .colors(Arrays.asList(Color.parseColor("#FF2B2B"), Color.parseColor("#FF8C19"),
                                Color.parseColor("#FFF218"), Color.parseColor("#5AF85A"), Color.parseColor("#1A99FF"),
                                Color.parseColor("#6659FF"), Color.parseColor("#BF30F5")))
                        .sizes(new Size(10, 5f, 0.2f))
                        .position(0.0, 0.0, 1.0, 0.0)
                        .build();
                konfetti.bringToFront();
                konfetti.start(party);
                return;
            }
            case 24: {
                // A pressed button (scaled to 0.95) springs back to its size.
                ((View) target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L);
                return;
            }
            case 13:
            case 14:
            case 15:
            case 16:
            case 26:
            case 27:
            case 28: {
                // The cloud backup and restore go on after a message or a retry delay: the backup's
                // success message closed (13), a failed upload tried again (14 to 16), a failed
                // download tried again (26, 27), the restore's failure message closed (28).
                ((Callback3) target).onDone();
                return;
            }
            case 25: {
                // RebootService after a reboot: the alarms are gone, so the channels, the widgets,
                // the midnight update and (with flag 88 on) the morning love-card alarm are set
                // again; then the service stops.
                Service service = (Service) target;
                Context context = service.getApplicationContext();
                try {
                    AppUtils.setupNotificationChannel(context);
                    AppUtils.refreshWidgets(context);
                    AppUtils.scheduleUpdateAlarm(context);
                    CoupleDatabase database = new CoupleDatabase(context);
                    if (database.getFlag(88, 1) == 1) {
                        AppUtils.scheduleAlwaysAlarm(context);
                    }
                } catch (Exception e) {
                    Log.e("RebootService", "reschedule failed", e);
                } finally {
                    service.stopSelf();
                }
                return;
            }
            case 22: {
                // MainActivity's second back press no longer closes the app: the toast's time is over.
                ((MainActivity) target).toastPending = false;
                return;
            }
            case 23: {
                // MainActivity's rewarded ad for a new couple slot has loaded: it is shown, or the
                // overlay goes when it is not ready or the screen is closing.
                MainActivity activity = ((RewardedAdInitListener) ((RewardedAdCallback) target).target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()
                        && activity.rewardedAd != null && activity.rewardedAd.isReady()) {
                    activity.rewardedAd.showAd(activity);
                } else {
                    activity.stopOverlay();
                }
                return;
            }
            case 21: {
                // The love tree screen's tick (LoveTreeActivity.resumeTask, first posted 1 s after
                // onResume and removed in onPause): every second the storage bar and amount move on
                // within the minute; every minute the whole screen is drawn again, and a new day gives
                // its star and is saved. It posts itself again while the screen is shown.
                LoveTreeActivity activity = (LoveTreeActivity) target;
                if (activity.isFinishing() || activity.isDestroyed() || activity.paused) {
                    return;
                }
                activity.tick++;
                if (activity.tick % 60 == 0) {
                    if (TreeGame.checkLevelUp(activity.gameState) > 0) {
                        activity.scheduleRefresh();
                    }
                    activity.refreshUi();
                } else {
                    activity.updateStorage();
                }
                activity.handler.postDelayed(this, 1000L);
                return;
            }
            default:
                return;
        }
    }
}
