/*
 * Builds the whole dialog in the constructor. The body is a vertical column: the picture, the
 * effect text, an optional status line and an optional list of rewards. GlossDialogHelper wraps
 * that column with the kind's name as the title and a single OK button. show() then animates the
 * frame that the constructor kept. The kind is normalized once at the start, and every later
 * lookup uses that normalized value.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;

/**
 * One tree kind of the reward info screen (MultiClickListener 2): its picture, what growing it does,
 * whether it is grown, growing now or still locked, and the shop items finishing it gives.
 */
public final class TreeDetailDialog extends Dialog {
    /**
     * This is the frame returned by buildDialogLayout; it is kept so that show() can animate it.
     */
    public final FrameLayout contentFrame;

    public TreeDetailDialog(Activity activity, GameStats stats, int kind) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Normalizing before any lookup makes the thumbnail, the texts, the status bit and the
        // reward ids all refer to the same kind.
        kind = TreeGame.normalizeIndex(kind);
        ThemeColors theme = ThemeColors.fromContext(activity);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are given in dp and turned into pixels with density. For example, at density 2 the
        // padding is 28 px and the picture is 240 px square.
        int pad = Math.round(14 * density);
        content.setPadding(pad, pad, pad, pad);

        ImageView thumb = new ImageView(activity);
        thumb.setImageResource(GameRingDialog.getThumbRes(kind));
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = Math.round(120 * density);
        content.addView(thumb, new LinearLayout.LayoutParams(size, size));

        TextView effect = new TextView(activity);
        effect.setText(GameRingDialog.getEffectText(activity, kind));
        effect.setTextColor(theme.ink);
        effect.setTextSize(14f);
        effect.setGravity(Gravity.CENTER);
        effect.setPadding(0, Math.round(8 * density), 0, 0);
        content.addView(effect);

        // Finished kinds have their bit in shopCounter (flag 5226); a locked kind names the one to
        // finish first.
        String status;
        // The checks run in priority order: done beats current, and current beats locked. When
        // stats is null, the first two checks are skipped and the choice is left to
        // TreeGame.isUnlocked.
        if (stats != null && (stats.shopCounter.a() & (1 << kind)) != 0) {
            status = activity.getString(R.string.game_kind_done);
        } else if (stats != null && TreeGame.normalizeIndex(stats.tierCounter.a()) == kind) {
            status = activity.getString(R.string.game_kind_now);
        } else if (!TreeGame.isUnlocked(stats, kind)) {
            status = GameRingDialog.getPrereqText(activity, kind);
        } else {
            // A kind that is unlocked but neither done nor in progress gets no status line.
            status = null;
        }
        // An empty prerequisite text also leaves the status line out.
        if (status != null && !status.isEmpty()) {
            TextView statusView = new TextView(activity);
            statusView.setText(status);
            statusView.setTextColor(activity.getColor(R.color.tree_accent));
            statusView.setTextSize(13f);
            statusView.setTypeface(null, Typeface.BOLD);
            statusView.setGravity(Gravity.CENTER);
            statusView.setPadding(0, Math.round(6 * density), 0, 0);
            content.addView(statusView);
        }

        int[] rewards = TreeGame.getRewardIds(kind);
        // A kind with no reward ids gets no heading either.
        if (rewards.length > 0) {
            TextView title = new TextView(activity);
            title.setText(R.string.game_info_complete);
            title.setTextColor(theme.ink2);
            title.setTextSize(12.5f);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, Math.round(12 * density), 0, Math.round(4 * density));
            content.addView(title);
            for (int id : rewards) {
                TextView item = new TextView(activity);
                // The group title comes from id / 100. For example, id 1203 shows group 12's title
                // followed by the item's name.
                item.setText("· " + activity.getString(ShopUnlocks.groupTitleRes(id / 100)) + " "
                        + DateFormatter.getItemName(activity, id));
                item.setTextColor(theme.ink);
                item.setTextSize(13f);
                content.addView(item);
            }
        }

        // This is the OK button's label, passed to buildDialogLayout as its last argument.
        com.google.android.exoplayer2.p1_2 ok = new com.google.android.exoplayer2.p1_2(activity.getString(R.string.ok), true, null);
        contentFrame = GlossDialogHelper.buildDialogLayout(this, theme, GameRingDialog.getKindName(activity, kind), content, null, ok);
        GlossDialogHelper.setDialogContent(this, contentFrame, GlossDialogHelper.computeDialogWidth(activity, 40, 360));
    }

    @Override
    public void show() {
        // super.show() runs first so the window is showing before the entrance animation starts on
        // its frame.
        super.show();
        GlossDialogHelper.animateIn(contentFrame);
    }
}
