/*
 * Builds a full-screen translucent dialog that shows a reward. At the top is a preview: a swaying
 * heart on a stem when kind is 1, otherwise a rendered love-tree bitmap clipped to an outline.
 * Below it come an optional two-column grid of RewardItem chips in a height-capped scroll view, an
 * optional message and a single OK button. The constructor builds the view tree in code, passes
 * content to GlossDialogHelper.buildDialogLayout for the framed body, and stages the entry
 * animations. show() starts the frame animation, restarts the confetti clock and starts the sway,
 * while dismiss() and window detachment cancel the sway.
 */
package app.couple.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.p1_2;

import java.util.ArrayList;
import java.util.List;

import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.lifestyle.CoupleWidget.R;
import app.chip.ChipOutlineProvider;

/**
 * 奖励弹窗：上方为预览（爱心树枝摇晃或爱心树图），下方为双列奖励格，底部为提示与"好的"按钮。
 */
public final class RewardDialog extends Dialog {

    /** 三档爱心图（按等级 1~3） */
    public static final int[] HEART_DRAWABLES = {R.drawable.lt_together_heart_1, R.drawable.lt_together_heart_2,
            R.drawable.lt_together_heart_3};
    /** 爱心宽度占预览尺寸的比例（按等级 1~3） */
    public static final float[] HEART_SCALES = {0.46f, 0.56f, 0.66f};
    /** 奖励类型 → 专用图标 */
    public static final int[][] ICON_OVERRIDES = {{11, R.drawable.num_aniver}, {12, R.drawable.pic_save},
            {13, R.drawable.day_memorie}, {1, R.drawable.medal_8540953}, {2, R.drawable.hula_hoop_1547260},
            {3, R.drawable.gift_1328293}, {5, R.drawable.tree_3493599}, {4, R.drawable.archive_11955092}};

    /**
     * Display density, read once in the constructor; every dpToPx call scales by it.
     */
    public final float mDensity;
    public final ThemeColors mTheme;
    /**
     * Set only when kind is 1, so every use checks for null; show() starts it, and dismiss() and
     * onDetachedFromWindow() cancel it.
     */
    public ObjectAnimator mPreviewSpin;       // 爱心轻微摇晃
    public final FrameLayout mFrame;          // 弹窗本体
    /**
     * Non-null only when celebrate is true; show() and dismiss() write its startTime and endTime.
     */
    public ConfettiView mConfetti;            // 纸屑叠层

    /**
     * @param activity  宿主 Activity
     * @param title     弹窗标题
     * @param caption   顶部标题；为空时不显示
     * @param treeLevel 爱心树预览参数
     * @param treeSeed  爱心树预览参数
     * @param items     奖励格列表
     * @param message   底部提示；为空则不显示
     * @param celebrate 为 true 时显示纸屑叠层
     */
    public RewardDialog(Activity activity, String title, String caption, int treeLevel, int treeSeed,
                        ArrayList items,
                        String message, boolean celebrate) {
        // Uses kind 0 and heartLevel 0, so this form always shows the tree-image preview.
        this(activity, 0, title, caption, treeLevel, treeSeed, 0, items, message, celebrate);
    }

    /**
     * @param kind       为 1 时展示树枝上摇晃的爱心；否则展示爱心树图
     * @param heartLevel 爱心等级（1-3，仅 kind 为 1 时有效）
     */
    public RewardDialog(Activity activity, int kind, String title, String caption,
                        int treeLevel, int treeSeed, int heartLevel,
                        ArrayList items, String message, boolean celebrate) {
        // The translucent no-title theme lets the root view's own background fill the screen
        // behind the framed body.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mDensity = activity.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTheme = ThemeColors.fromContext(activity);
        final int accent = GlossDialogHelper.getConfigContext(getContext()).getColor(R.color.tree_accent);

        final int screenH = activity.getResources().getDisplayMetrics().heightPixels;
        int dialogW = GlossDialogHelper.computeDialogWidth(activity, 40, 400);
        // Subtracts the theme corner radius on both sides plus 28 dp. For example, at density 2
        // with a 12 dp radius, a 600 px dialog leaves 600 - 48 - 56 = 496 px.
        final int contentW = dialogW
                - dpToPx(mTheme.cornerRadius) * 2
                - dpToPx(28);                        // 内部可用宽度

        // 根布局 + dim 背景
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0x99000000);
        // Lets the root take system-window insets as padding, so the centred frame stays clear of
        // the system bars.
        root.setFitsSystemWindows(true);

        // 内容区
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(14));
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        // 顶部标题
        if (!TextUtils.isEmpty(caption)) {
            TextView seamTitle = new TextView(activity);
            seamTitle.setText(caption);
            seamTitle.setTextColor(accent);
            seamTitle.setTextSize(13.5f);
            seamTitle.setTypeface(null, Typeface.BOLD);
            seamTitle.setGravity(Gravity.CENTER);
            content.addView(seamTitle,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 上：大预览（圆形光环 + 内容）
        int previewSize = Math.min(contentW, dpToPx(170));

        // The glow is added first and the preview second, so the glow draws behind it; both are
        // previewSize squares, which is at most 170 dp and never wider than contentW.
        FrameLayout previewStack = new FrameLayout(activity);
        // 外光环（径向渐变）
        View glow = new View(activity);
        GradientDrawable glowDrawable = new GradientDrawable();
        glowDrawable.setShape(GradientDrawable.OVAL);
        glowDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radial gradient fades across 46% of the preview size, so at 340 px it reaches about
        // 156 px from the centre.
        glowDrawable.setGradientRadius(previewSize * 0.46f);
        glowDrawable.setColors(new int[]{0x40FFE9A8, 0x00FFE9A8});
        glow.setBackground(glowDrawable);
        previewStack.addView(glow, new FrameLayout.LayoutParams(previewSize, previewSize, Gravity.CENTER));

        View preview;
        if (kind == 1) {
            // Clamps the level to 1..3, so 0 shows the first heart and 5 shows the third, keeping
            // the HEART_DRAWABLES and HEART_SCALES indexes in range.
            int heartIndex = Math.max(1, Math.min(3, heartLevel));
            FrameLayout coreStack = new FrameLayout(activity);

            // 从上方树枝顶端垂下的爱心（枝 + 爱心一起摇晃）
            FrameLayout swayWrap = new FrameLayout(activity);
            // The sway wrapper fills the whole preview square, so its pivot at the top centre
            // lines up with the stem.
            coreStack.addView(swayWrap, new FrameLayout.LayoutParams(previewSize, previewSize));
            int stemH = dpToPx(22);
            View rstem = new View(activity);
            rstem.setBackgroundColor(0xFFB14148);
            preview = coreStack;
            // The stem's width is kept at one pixel or more, so a low density cannot round it down
            // to zero.
            swayWrap.addView(rstem, new FrameLayout.LayoutParams(Math.max(1, dpToPx(1.5f)), stemH, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

            // 爱心本体
            Drawable heartDrawable = activity.getDrawable(HEART_DRAWABLES[heartIndex - 1]);
            int gHW = Math.round(previewSize * HEART_SCALES[heartIndex - 1]);
            // Keeps the drawable's aspect ratio. For example, at level 2 with a 340 px preview,
            // the width is round(340 × 0.56) = 190, and a 100 × 90 drawable gives a height of
            // round(90 × 190 / 100) = 171. A missing drawable or one with no intrinsic size falls
            // back to a square.
            int gHH = heartDrawable != null && heartDrawable.getIntrinsicWidth() > 0 && heartDrawable.getIntrinsicHeight() > 0
                    ? Math.round((float) (heartDrawable.getIntrinsicHeight() * gHW) / heartDrawable.getIntrinsicWidth())
                    : gHW;
            ImageView gHeart = new ImageView(activity);
            gHeart.setImageDrawable(heartDrawable);
            gHeart.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams ghLp = new FrameLayout.LayoutParams(gHW, gHH, Gravity.TOP | Gravity.LEFT);
            // 与树枝末端（水平居中）对齐
            float[] anchors = LoveTreeView.CLOUD_SPEEDS;
            // Places the point at the anchor fraction of the heart's width on the horizontal
            // centre. An entry of 0.5 would give 170 - 95 = 75 px for the numbers above. The index
            // is clamped to the array length.
            ghLp.leftMargin = Math.round(previewSize / 2f - anchors[Math.max(1, Math.min(anchors.length, heartIndex)) - 1] * gHW);
            // The heart starts exactly where the stem ends, so it hangs from the stem's tip.
            ghLp.topMargin  = stemH;
            swayWrap.addView(gHeart, ghLp);

            // 轻微摇晃：支点为顶部中心
            swayWrap.setPivotX(previewSize / 2f);
            swayWrap.setPivotY(0);
            // Starting at -4° matches the animator's first value, so nothing jumps when the sway
            // begins after its delay.
            swayWrap.setRotation(-4f);
            // Swings between -4° and +4° over 1800 ms each way, reversing forever. It is only
            // configured here; show() starts it.
            mPreviewSpin = ObjectAnimator.ofFloat(swayWrap, View.ROTATION, -4f, 4f);
            mPreviewSpin.setDuration(1800L);
            mPreviewSpin.setRepeatMode(ObjectAnimator.REVERSE);
            mPreviewSpin.setRepeatCount(ObjectAnimator.INFINITE);
            mPreviewSpin.setInterpolator(new AccelerateDecelerateInterpolator());
            mPreviewSpin.setStartDelay(520L);
        } else {
            // 爱心树图（按轮廓裁剪）
            ImageView treeView = new ImageView(activity);
            preview = treeView;
            treeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            preview.setOutlineProvider(new ChipOutlineProvider(this, 1));
            // The tree image is clipped to the outline supplied by ChipOutlineProvider.
            preview.setClipToOutline(true);
            // Renders the tree at no more than 150 dp square. A null bitmap leaves the ImageView
            // empty instead of failing.
            Bitmap treeBitmap = LoveTreeView.renderPreview(GlossDialogHelper.getConfigContext(activity), treeLevel, treeSeed,
                    0f, Math.min(previewSize, dpToPx(150)), 0);
            if (treeBitmap != null) {
                treeView.setImageBitmap(treeBitmap);
            }
        }
        previewStack.addView(preview, new FrameLayout.LayoutParams(previewSize, previewSize, Gravity.CENTER));

        LinearLayout.LayoutParams previewLp = new LinearLayout.LayoutParams(previewSize, previewSize);
        previewLp.topMargin = dpToPx(4);
        content.addView(previewStack, previewLp);

        List<View> fadeViews = new ArrayList<View>();
        List<View> chips = new ArrayList<View>();

        // 下：奖励格（双列，可滚动）
        if (!items.isEmpty()) {
            TextView rewardTitle = new TextView(activity);
            rewardTitle.setText(R.string.cp_book_reward);
            rewardTitle.setTextColor(mTheme.ink2);
            rewardTitle.setTextSize(12.5f);
            rewardTitle.setTypeface(null, Typeface.BOLD);
            rewardTitle.setGravity(Gravity.START);
            LinearLayout.LayoutParams rewardTitleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rewardTitleLp.topMargin = dpToPx(12);
            rewardTitleLp.leftMargin = dpToPx(2);
            content.addView(rewardTitle, rewardTitleLp);

            int gap = dpToPx(8);
            // Two equal columns split the width around an 8 dp gap; for example, (496 - 16) / 2 =
            // 240 px at density 2.
            int chipW = (contentW - dpToPx(8)) / 2;
            int chipH = dpToPx(96);
            // 双列：两两一行，固定列宽
            LinearLayout rows = new LinearLayout(activity);
            rows.setOrientation(LinearLayout.VERTICAL);
            LinearLayout curRow = null;
            for (int i = 0; i < items.size(); i++) {
                // Each even index opens a new row and each odd index joins it. With an odd count,
                // the last row holds one chip, which the row's centre gravity centres.
                if ((i % 2) == 0) {
                    curRow = new LinearLayout(activity);
                    curRow.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) rowLp.topMargin = gap;
                    rows.addView(curRow, rowLp);
                }
                // Every element of items must be a RewardItem, or this cast throws.
                RewardItem it = (RewardItem) items.get(i);
                ThemeColors theme = mTheme;

                // 奖励格：竖排 图标 → 数量 → 标签 → 名称
                LinearLayout chip = new LinearLayout(activity);
                chip.setOrientation(LinearLayout.VERTICAL);
                chip.setGravity(Gravity.CENTER);
                int innerFill = GlossDialogHelper.getConfigContext(getContext()).getColor(R.color.tree_sunk);
                int strokeCol = GlossDialogHelper.getConfigContext(getContext()).getColor(R.color.tree_line);
                GradientDrawable chipBg = new GradientDrawable();
                chipBg.setColor(innerFill);
                chipBg.setCornerRadius(dpToPx(16));
                // The outline is drawn only when the configured line color is non-zero.
                if (strokeCol != 0) {
                    chipBg.setStroke(dpToPx(1), strokeCol);
                }
                chip.setBackground(chipBg);
                chip.setPadding(dpToPx(6), dpToPx(10), dpToPx(6), dpToPx(10));
                int iconSize = dpToPx(34);
                int imageIndex = it.imageIndex;
                int count = it.count;
                String label = it.label;

                // 图标
                if (imageIndex >= 0) {
                    ImageView iconView = new ImageView(activity);
                    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    RequestManager requestManager = Glide.with(activity.getApplicationContext());
                    requestManager.load(ColorHelper.characterImage((DateFormatter.ordinalOf(imageIndex) - 1) / 3,
                                    (DateFormatter.ordinalOf(imageIndex) - 1) % 3))
                            .override(dpToPx(46), dpToPx(46)).into(iconView);
                    chip.addView(iconView, new LinearLayout.LayoutParams(dpToPx(46), dpToPx(46)));
                } else {
                    ImageView iconView = new ImageView(activity);
                    iconView.setImageDrawable(it.icon);
                    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    chip.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
                }

                // 数量（大字）
                if (count > 0) {
                    TextView numV = new TextView(activity);
                    numV.setText("×" + count);
                    int numColor = it.countColor;
                    if (numColor == 0) {
                        numColor = theme.ink;
                    }
                    numV.setTextColor(numColor);
                    numV.setTextSize(15f);
                    numV.setTypeface(null, Typeface.BOLD);
                    LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    numLp.topMargin = dpToPx(2);
                    chip.addView(numV, numLp);
                }

                // 标签（强调色，单行）
                if (!TextUtils.isEmpty(label)) {
                    TextView titleV = new TextView(activity);
                    titleV.setText(label);
                    titleV.setTextColor(GlossDialogHelper.getConfigContext(getContext()).getColor(R.color.tree_accent));
                    titleV.setTextSize(10.5f);
                    titleV.setTypeface(null, Typeface.BOLD);
                    titleV.setGravity(Gravity.CENTER);
                    titleV.setSingleLine(true);
                    titleV.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleLp.topMargin = dpToPx(4);
                    chip.addView(titleV, titleLp);
                }

                // 名称（最多两行）
                TextView nameV = new TextView(activity);
                nameV.setText(it.name);
                nameV.setTextColor(theme.ink2);
                nameV.setTextSize(11.5f);
                nameV.setTypeface(null, Typeface.BOLD);
                nameV.setGravity(Gravity.CENTER);
                nameV.setMaxLines(2);
                nameV.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The name sits 4 dp below the item above when there is no label, and only 1 dp
                // below the label when there is one.
                nameLp.topMargin = TextUtils.isEmpty(label) ? dpToPx(4) : dpToPx(1);
                chip.addView(nameV, nameLp);

                LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(chipW, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the second chip in a row gets the left gap, so a row measures exactly two
                // chip widths plus one gap.
                if ((i % 2) > 0) clp.leftMargin = gap;
                curRow.addView(chip, clp);
                chips.add(chip);
            }
            ScrollView scroll = new ScrollView(activity);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scroll.addView(rows);
            // The row count rounds up, so 5 items give 3 rows. The scroll height is 3 × 96 dp + 2
            // × 8 dp, which is 608 px at density 2, capped at 40% of the screen height. Taller
            // content scrolls.
            int rowCount = (items.size() + 1) / 2;
            int rowsH = rowCount * chipH + gap * (rowCount - 1);
            LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.min(rowsH, (int) (screenH * 0.4f)));
            scrollLp.topMargin = dpToPx(6);
            content.addView(scroll, scrollLp);
        }

        // 底部提示消息
        if (!TextUtils.isEmpty(message)) {
            TextView msgView = new TextView(activity);
            msgView.setText(message);
            msgView.setTextColor(mTheme.ink2);
            msgView.setTextSize(12.5f);
            msgView.setGravity(Gravity.CENTER);
            msgView.setLineSpacing(dpToPx(2), 1f);

            LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msgLp.topMargin = dpToPx(12);
            content.addView(msgView, msgLp);
        }

        // 底部按钮：仅"好的"
        p1_2[] buttons = new p1_2[1];
        buttons[0] = new p1_2(activity.getString(R.string.ok), true, null);
        // Wraps the content, title and the single OK button in the themed frame; mFrame is
        // assigned only here.
        mFrame = GlossDialogHelper.buildDialogLayout(this, mTheme, title, content, null, buttons);

        // 纸屑叠层（铺满窗口，绘制在弹窗之下）
        if (celebrate) {
            mConfetti = new ConfettiView(activity);
            root.addView(mConfetti, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The frame is fixed at dialogW wide and centred on the full-screen root; it is added
        // after the confetti.
        root.addView(mFrame, new FrameLayout.LayoutParams(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Makes the window background transparent and sizes the window to fill the screen, so the
        // root's background and confetti cover the whole display.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 入场动画：预览 overshoot 落定 → 内容错峰淡入 → 奖励格弹出
        mFrame.setAlpha(0f);
        // The preview grows from 86% to full size over 520 ms, the same as the sway animator's
        // start delay.
        preview.setScaleX(0.86f);
        preview.setScaleY(0.86f);
        preview.animate().scaleX(1f).scaleY(1f).setDuration(520)
                .setInterpolator(new OvershootInterpolator(1.6f)).start();
        for (int i = 0; i < fadeViews.size(); i++) {
            View fadeView = fadeViews.get(i);
            fadeView.setTranslationY(dpToPx(10));
            fadeView.setAlpha(0f);
            // Each fade view starts 95 ms after the previous one, from 200 ms, so the first two
            // start at 200 and 295 ms.
            fadeView.animate().translationY(0f).alpha(1f).setStartDelay(i * 95L + 200L).setDuration(320)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
        for (int i = 0; i < chips.size(); i++) {
            View chip = chips.get(i);
            chip.setScaleX(0.4f);
            chip.setScaleY(0.4f);
            chip.setAlpha(0f);
            // Chip delays continue the stagger after the fade views. With no fade views, chip 2
            // starts at 2 × 95 + 200 = 390 ms.
            chip.animate().scaleX(1f).scaleY(1f).alpha(1f)
                    .setStartDelay((fadeViews.size() + i) * 95L + 200L).setDuration(360)
                    .setInterpolator(new OvershootInterpolator(2.2f)).start();
        }
    }

    /** 取奖励类型对应的图标；无专用图标时返回程序绘制的图标。 */
    public static Drawable resolveBadgeDrawable(Context context, int type, int variant) {
        // Scans the table in order and returns the first entry for this type whose drawable loads.
        // A null drawable moves the scan on, and an unmatched type, such as 7, falls back to
        // RewardIconDrawable, the only place variant is used.
        for (int i = 0; i < ICON_OVERRIDES.length; i++) {
            int[] entry = ICON_OVERRIDES[i];
            if (entry[0] == type) {
                Drawable drawable = context.getDrawable(entry[1]);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return new RewardIconDrawable(type, variant);
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 1.5 dp is 3 px at density 2 and round(2.25) =
        // 2 px at density 1.5.
        return Math.round(dp * mDensity);
    }

    @Override
    public final void dismiss() {
        // Marks the confetti's end time and stops the sway before the dialog closes.
        if (mConfetti != null) mConfetti.endTime = System.currentTimeMillis();
        if (mPreviewSpin != null) mPreviewSpin.cancel();
        super.dismiss();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Also cancels the sway when the window goes away without dismiss().
        if (mPreviewSpin != null) mPreviewSpin.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void show() {
        // super.show() runs first, so the window exists before the frame animation and confetti
        // restart.
        super.show();
        GlossDialogHelper.animateIn(mFrame);
        if (mConfetti != null) {
            // 重新开始计时并刷新纸屑
            mConfetti.startTime = System.currentTimeMillis();
            mConfetti.endTime = 0L;
            mConfetti.invalidate();
        }
        // A cancelled animator is no longer started, so a later show() runs the sway again, while
        // a second show() on a running dialog leaves it alone.
        if (mPreviewSpin != null && !mPreviewSpin.isStarted()) mPreviewSpin.start();
    }
}
