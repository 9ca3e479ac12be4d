/*
 * Dialog with two layouts chosen by kind. Kind 0 previews a background effect passed as data; any
 * other kind offers a premium or standard photo choice. Both paths request window feature 1, set
 * the same window background and size, and make the dialog cancelable before filling content. The
 * effect preview shows a static drawable looked up by name, plus either a Lottie animation or a
 * particle view picked by the effect index. The photo choice tints its pill, divider and icons
 * from the color theme or for dark mode.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import princ.lifestyle.CoupleWidget.R;
import princ.utils.ParticleFXView;

public final class PreviewChoiceDialog extends Dialog {
    /**
     * Fixed at construction; onCreate uses it to pick the layout.
     */
    public final int kind;
    /**
     * For kind 0 it must be a non-null BackgroundEffect, since onCreate casts and dereferences it.
     * Other kinds ignore it.
     */
    public final Object data;

    public PreviewChoiceDialog(int kind, Context context, Object data) {
        super(context);
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int i = this.kind;
        Object obj = this.data;
        // kind 0 previews a background effect, any other kind shows the photo choice
        switch (i) {
            case 0:
                BackgroundEffect effect = (BackgroundEffect) obj;
                super.onCreate(savedInstanceState);
                // The window feature has to be requested before setContentView, which is why it
                // comes first.
                requestWindowFeature(1);
                setContentView(R.layout.dialog_effect_preview);
                if (getWindow() != null) {
                    getWindow().setBackgroundDrawableResource(17170445);
                    getWindow().setLayout(-1, -2);
                }
                setCancelable(true);
                ImageView closeBtn = (ImageView) findViewById(R.id.btnClosePreview);
                if (closeBtn != null) {
                    closeBtn.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                    // The close button is tinted with color -1 and gets a click listener from the
                    // Material date-picker package, built with this dialog and code 11.
                    closeBtn.setOnClickListener(new com.google.android.material.datepicker.k(this, 11));
                }
                ImageView staticImage = (ImageView) findViewById(R.id.previewImage);
                if (!(staticImage == null || effect.previewName == null)) {
                    // The drawable is resolved by name at run time. getIdentifier returns 0 when
                    // nothing matches, and the image is then left unset.
                    int resId = getContext().getResources().getIdentifier(effect.previewName, "drawable", getContext().getPackageName());
                    if (resId != 0) {
                        staticImage.setImageResource(resId);
                    }
                }
                LottieAnimationView animView = (LottieAnimationView) findViewById(R.id.previewLottie);
                ParticleFXView fxView = (ParticleFXView) findViewById(R.id.previewFx);
                // Both views must exist for either effect to show; if one is missing, the method
                // returns without starting anything.
                if (animView != null && fxView != null) {
                    // Index 0 shows the Lottie view with repeat count -1 and loads the asset named
                    // by effect.name. Any other index hides it and drives the particle view with
                    // the effect's category and grade.
                    if (effect.index == 0) {
                        fxView.setVisibility(8);
                        animView.setVisibility(0);
                        animView.setRepeatCount(-1);
                        // fromAsset returns a LottieTask; the LottieResultListener built with the
                        // view and code 0 receives its result.
                        LottieCompositionFactory.fromAsset(getContext(), effect.name).addListener(new LottieResultListener(animView, 0));
                        return;
                    }
                    animView.setVisibility(8);
                    fxView.setVisibility(0);
                    fxView.setEffect(effect.category);
                    fxView.setMoneyColor(effect.grade);
                    return;
                }
                return;
            default:
                super.onCreate(savedInstanceState);
                requestWindowFeature(1);
                setContentView(R.layout.dialog_main_photo_choice);
                if (getWindow() != null) {
                    getWindow().setBackgroundDrawableResource(17170445);
                    getWindow().setLayout(-1, -2);
                }
                setCancelable(true);
                ColorTheme theme = AppUtils.getColorTheme(getContext());
                ImageView premiumIcon = (ImageView) findViewById(R.id.ivPremium);
                ImageView standardIcon = (ImageView) findViewById(R.id.ivStandard);
                // With a theme, the pill takes the start color, and the icons and the divider take
                // the end color, the divider through ColorHelper.withAlpha(0.3f). Without a theme,
                // only dark mode recolors the pill and icons; otherwise the layout's own colors
                // stay.
                if (theme != null) {
                    int primaryColor = theme.endColor;
                    ColorHelper.setBackgroundTint(theme.startColor, findViewById(R.id.photoChoicePill));
                    findViewById(R.id.photoChoiceDivider).setBackgroundColor(ColorHelper.withAlpha(0.3f, primaryColor));
                    AppUtils.setTint(premiumIcon, primaryColor);
                    AppUtils.setTint(standardIcon, primaryColor);
                } else if (AppUtils.isDarkMode(getContext())) {
                    ColorHelper.setBackgroundTint(getContext().getColor(R.color.colorBackground), findViewById(R.id.photoChoicePill));
                    AppUtils.setTint(premiumIcon, -1);
                    AppUtils.setTint(standardIcon, -1);
                }
                // Both buttons share DialogButtonListener2, told apart by code 0 for premium and 1
                // for standard.
                findViewById(R.id.btnPremium).setOnClickListener(new DialogButtonListener2(this, 0));
                findViewById(R.id.btnStandard).setOnClickListener(new DialogButtonListener2(this, 1));
                return;
        }
    }
}
