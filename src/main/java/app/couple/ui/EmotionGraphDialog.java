/*
 * Shows a dialog that breaks one year's memory entries down across six emotion groups. Each group
 * gets a looping Lottie face, a two-colour bar and percent and count labels. The constructor
 * styles the window and theme and builds the six rows. It then tallies entries per group into
 * counts and derives percents. The show listener and the confirm button both receive this dialog,
 * and dismiss stops every animation. fillColors, trackColors, emotionIds, itemViews, counts and
 * percents are parallel arrays indexed by group slot 0 to 5.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Random;

import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.EmotionBarView;
import princ.lifestyle.CoupleWidget.R;

public final class EmotionGraphDialog extends Dialog {

    /**
     * Bar start colour per slot.
     */
    public static final int[] fillColors = {
            Color.parseColor("#8B23E7"),
            Color.parseColor("#6BD900"),
            Color.parseColor("#24B9E8"),
            Color.parseColor("#FF8500"),
            Color.parseColor("#F01868"),
            Color.parseColor("#59666C")
    };

    /**
     * Bar end colour per slot; also used for that slot's percent text.
     */
    public static final int[] trackColors = {
            Color.parseColor("#FF2E91"),
            Color.parseColor("#DDF000"),
            Color.parseColor("#30D2B5"),
            Color.parseColor("#FFD033"),
            Color.parseColor("#FF3D72"),
            Color.parseColor("#6E777B")
    };

    /**
     * Representative emotion id per slot, used to pick each row's animation. Each id here falls in
     * the id range the tally below maps to the same slot, for example id 7 and slot 1.
     */
    public static final int[] emotionIds = {2, 7, 11, 1, 9, 5};

    public final Random random = new Random();

    /**
     * Not created in this constructor; dismiss removes its listeners and cancels it whenever it is
     * set.
     */
    public ValueAnimator animator;
    /**
     * Holds each row's Lottie view, bar, percent text and count text; dismiss reads the Lottie
     * view back from the first field.
     */
    public final LoadingDialog[] itemViews = new LoadingDialog[6];
    public final int[] counts = new int[6];
    public final int[] percents = new int[6];

    public final String[] animationFiles;
    public ColorTheme theme = null;
    public boolean darkTheme = false;

    public EmotionGraphDialog(Context context, CoupleDatabase db, int year) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_fm_emotion_graph);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own box shape show. Flag 2 is
            // FLAG_DIM_BEHIND, which dims the screen behind at 0.46, while -1 and -2 make the
            // window full width and wrap-content height.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(2);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.dimAmount = 0.46f;
            window.setAttributes(layoutParams);
        }

        // Build animation file names from emotion IDs
        this.animationFiles = new String[6];
        for (int i = 0; i < 6; i++) {
            // Each slot's asset name is the emoji name for its representative id plus the .lottie
            // extension.
            this.animationFiles[i] = EmojiIcons.getEmojiName(db, emotionIds[i]) + ".lottie";
        }

        // Apply theme
        this.theme = AppUtils.getColorTheme(getContext());
        this.darkTheme = AppUtils.isDarkMode(getContext());
        // A colour theme takes priority over dark mode; with neither, the layout's own colours
        // stay.
        if (this.theme != null) {
            View box = findViewById(R.id.emotionPopupBox);
            ColorHelper.applyBackgroundColor(this.theme.startColor, box);
            ((TextView) findViewById(R.id.tvTitle)).setTextColor(this.theme.endColor);
        } else if (this.darkTheme) {
            View box = findViewById(R.id.emotionPopupBox);
            ColorHelper.applyBackgroundColor(getContext().getColor(R.color.colorBackground), box);
            ((TextView) findViewById(R.id.tvTitle)).setTextColor(-1);
        }

        LinearLayout list = findViewById(R.id.emotionList);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 6; i++) {
            View itemView = inflater.inflate(R.layout.item_fm_emotion_graph, list, false);
            LottieAnimationView loadingDialog = itemView.findViewById(R.id.lottieEmotion);
            AppUtils.prepareLottieViews(loadingDialog);
            loadingDialog.setAnimation(this.animationFiles[i]);
            // A repeat count of -1 loops forever, which is why dismiss must cancel each animation.
            loadingDialog.setRepeatCount(-1);
            loadingDialog.playAnimation();

            EmotionBarView emotionBarView = itemView.findViewById(R.id.emotionBar);
            emotionBarView.startColor = fillColors[i];
            emotionBarView.endColor = trackColors[i];
            // The bar's colour fields are set directly, so invalidate forces a redraw with them.
            emotionBarView.invalidate();

            ((TextView) itemView.findViewById(R.id.tvPercent)).setTextColor(trackColors[i]);

            TextView textView = itemView.findViewById(R.id.tvCount);
            if (this.theme != null) {
                textView.setTextColor(this.theme.endColor);
            } else if (this.darkTheme) {
                textView.setTextColor(-1);
            }

            this.itemViews[i] = new LoadingDialog(
                    loadingDialog, emotionBarView,
                    itemView.findViewById(R.id.tvPercent), textView);
            list.addView(itemView);
        }

        TextView confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new DialogClickListener5(this, 2));

        // Count entries per emotion
        ArrayList<EmojiIcons> emojiList = db.getFirstMemorySubs(year);
        for (int i = 0; i < 6; i++) {
            this.counts[i] = 0;
            this.percents[i] = 0;
        }
        for (EmojiIcons item : emojiList) {
            // Null entries and ids outside 1 to 11 are skipped; each other id maps in a pair to
            // one slot, for example 8 and 9 both go to slot 4.
            if (item == null) continue;
            int eid = item.count;
            int slot = -1;
            switch (eid) {
                case 1:  slot = 3; break;
                case 2:
                case 3:  slot = 0; break;
                case 4:
                case 5:  slot = 5; break;
                case 6:
                case 7:  slot = 1; break;
                case 8:
                case 9:  slot = 4; break;
                case 10:
                case 11: slot = 2; break;
            }
            if (slot >= 0) {
                this.counts[slot]++;
            }
        }
        int total = 0;
        for (int count : this.counts) {
            total += count;
        }
        // Percents are truncated, not rounded, so they may sum below 100. For example, counts of
        // 1,1,1,0,0,0 give a total of 3 and 33 percent for each of the first three slots, 99 in
        // all. With no entries every percent stays 0 and nothing is divided by zero.
        if (total > 0) {
            for (int i = 0; i < 6; i++) {
                this.percents[i] = (int) ((this.counts[i] * 100.0f) / total);
            }
        }

        setOnShowListener(new DialogShowListener(this, 2));
    }

    public static float lerp(float a, float b, float t) {
        return android.support.v4.media.session.f_2.a(b, a, t, a);
    }

    // Inverse linear interpolation, clamped to [0, 1]
    public static float inverseLerp(float value, float min, float max) {
        // An empty or inverted range returns 1. Otherwise, for example, value 5 in the range 0 to
        // 10 gives 0.5, and values outside the range clamp to 0 or 1.
        if (max <= min) return 1.0f;
        return Math.max(0.0f, Math.min(1.0f, (value - min) / (max - min)));
    }

    // Quintic smootherstep
    public static float smootherStep(float t) {
        float clamped = Math.max(0.0f, Math.min(1.0f, t));
        // Computes 6t^5 - 15t^4 + 10t^3 in nested form, which has zero slope at both ends; t = 0.5
        // gives 0.125 × 4 = 0.5.
        return clamped * clamped * clamped * (clamped * (clamped * 6.0f - 15.0f) + 10.0f);
    }

    @Override
    public final void dismiss() {
        ValueAnimator anim = this.animator;
        if (anim != null) {
            // Listeners are removed before cancel so the cancellation cannot call back into this
            // dialog; nulling the field then lets a repeat dismiss skip this block.
            anim.removeAllUpdateListeners();
            this.animator.removeAllListeners();
            this.animator.cancel();
            this.animator = null;
        }
        // The row animations loop indefinitely and would keep running unless cancelled here.
        for (LoadingDialog item : this.itemViews) {
            if (item != null) {
                LottieAnimationView loadingDialog = (LottieAnimationView) item.first;
                loadingDialog.cancelAnimation();
            }
        }
        super.dismiss();
    }
}
