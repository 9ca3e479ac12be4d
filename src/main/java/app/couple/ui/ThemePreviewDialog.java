/*
 * Shows a sample screen painted with one ColorTheme: the start color fills the background views,
 * the end color the main texts, and the mid color the accent texts, icons and progress bar. The
 * sample always shows a count of 100 and two profile images. The apply button is hidden, so the
 * dialog closes only through its close button or by cancelling.
 */
package app.couple.ui;

import android.app.Dialog;

import app.ui.UiUtils;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemePreviewDialog extends Dialog {

    /**
     * Its colors are read once in onCreate, so later changes to this theme's fields do not reach
     * an already built dialog.
     */
    public final ColorTheme theme;
    public final android.content.Context context;

    public ThemePreviewDialog(ThemeShopActivity ctx, ColorTheme t) {
        super(ctx);
        this.theme = t;
        this.context = ctx;
    }

    /**
     * Missing ids are skipped, so a layout lacking one of these text views still shows without
     * failing.
     */
    public final void setTextViewColor(int id, int color) {
        android.widget.TextView tv = (android.widget.TextView) findViewById(id);
        if (tv != null) tv.setTextColor(color);
    }

    @Override
    public final void onCreate(android.os.Bundle b) {
        super.onCreate(b);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(princ.lifestyle.CoupleWidget.R.layout.dialog_theme_preview);

        if (getWindow() != null) {
            // A transparent window background leaves only the layout itself visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // 최대 너비 제한 (400dp)
            android.content.res.Resources res = getContext().getResources();
            android.util.DisplayMetrics metrics = res.getDisplayMetrics();
            // 400dp is converted to pixels and capped at the screen width; for example, density
            // 2.75 gives 1100px, so a 1080px-wide screen uses 1080.
            int maxWidthPx = (int) (400 * metrics.density);
            int width = Math.min(metrics.widthPixels, maxWidthPx);

            getWindow().setLayout(width, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Back press dismisses the dialog.
        setCancelable(true);

        int start = theme.startColor;
        int mid = theme.midColor;
        int end = theme.endColor;

        // 배경 및 레이아웃 색상 적용
        android.view.View pr = findViewById(princ.lifestyle.CoupleWidget.R.id.previewRoot);
        if (pr != null) pr.setBackgroundColor(start);

        android.view.View rv = findViewById(princ.lifestyle.CoupleWidget.R.id.rootView);
        if (rv != null) rv.setBackgroundColor(start);

        android.view.View tl = findViewById(princ.lifestyle.CoupleWidget.R.id.topLayout);
        if (tl != null) tl.setBackgroundColor(start);

        AppUtils.bindProfileImage((princ.lifestyle.CoupleWidget.CircleImageView) findViewById(princ.lifestyle.CoupleWidget.R.id.imageView1Per), 61, 18, 0);
        AppUtils.bindProfileImage((princ.lifestyle.CoupleWidget.CircleImageView) findViewById(princ.lifestyle.CoupleWidget.R.id.ImageView01Per), 26, 19, 1);

        // Sample count of 100 followed by the suffix from AppUtils.countSuffix.
        String ageStr = AppUtils.countSuffix(context, 100);
        ((android.widget.TextView) findViewById(princ.lifestyle.CoupleWidget.R.id.textView2)).setText("100" + ageStr);

        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView2, end);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView3, end);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.TextView01, end);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView5, end);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView6, end);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView7, end);

        android.widget.ImageView ivHeart = findViewById(princ.lifestyle.CoupleWidget.R.id.imageView2);
        if (ivHeart != null) ivHeart.setColorFilter(mid, android.graphics.PorterDuff.Mode.SRC_IN);

        // 텍스트 색상
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.TextView02, mid);
        setTextViewColor(princ.lifestyle.CoupleWidget.R.id.textView4, mid);

        // The progress track and fill take the mid color through UiUtils.applyBackgrounds.
        UiUtils.applyBackgrounds(findViewById(princ.lifestyle.CoupleWidget.R.id.perTrack), findViewById(princ.lifestyle.CoupleWidget.R.id.perFill), mid, false, 0, true);

        android.widget.ImageView ivFire = findViewById(princ.lifestyle.CoupleWidget.R.id.imageView10);
        if (ivFire != null) ivFire.setColorFilter(mid, android.graphics.PorterDuff.Mode.SRC_IN);

        android.widget.ImageView ivArrow = findViewById(princ.lifestyle.CoupleWidget.R.id.imageView3);
        if (ivArrow != null) ivArrow.setColorFilter(mid, android.graphics.PorterDuff.Mode.SRC_IN);

        android.widget.ImageView ivCard = findViewById(princ.lifestyle.CoupleWidget.R.id.imageView11);
        if (ivCard != null) {
            // The card image work is deferred to a pre-draw listener, which runs after layout,
            // once the image has its measured size.
            ivCard.getViewTreeObserver().addOnPreDrawListener(new CardImagePreDrawListener(this, ivCard));
        }

        android.widget.ImageView btnClose = findViewById(princ.lifestyle.CoupleWidget.R.id.btnClosePreview);
        if (btnClose != null) {
            // The close button is the only control here that dismisses the dialog.
            btnClose.setOnClickListener(v -> dismiss());
        }

        AppUtils.applyIconColor(btnClose, theme.midColor);

        android.widget.TextView btnApply = findViewById(princ.lifestyle.CoupleWidget.R.id.btnApplyPreview);
        if (btnApply != null) {
            // Hidden, so nothing in this dialog applies the theme.
            btnApply.setVisibility(android.view.View.GONE);
        }
    }
}
