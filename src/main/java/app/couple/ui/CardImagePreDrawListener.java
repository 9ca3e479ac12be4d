/*
 * Sizes a theme preview image once a width is known, then fills it. On the first pre-draw pass
 * with a positive width it unregisters itself and sets the image to that width and four fifths of
 * it in height. It then either overlays a looping Lottie animation loaded from the asset named by
 * the theme's tag or, without a tag, shows the drawable named by the theme's name.
 */
package app.couple.ui;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

public final class CardImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ThemePreviewDialog holder;
    public final ImageView image;

    public CardImagePreDrawListener(ThemePreviewDialog holder, ImageView image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public final boolean onPreDraw() {
        ThemePreviewDialog holder = this.holder;
        ColorTheme item = holder.theme;
        ImageView imageView = this.image;
        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
        int n;
        // The parent's width is preferred; the image's own width is the fallback while the parent
        // has none.
        if (viewGroup != null && viewGroup.getWidth() > 0) {
            n = viewGroup.getWidth();
        } else {
            n = imageView.getWidth();
        }
        // Wait until a width is known before sizing the preview.
        if (n <= 0) {
            // Returning true lets this frame draw and keeps the listener registered, so it tries
            // again on the next pass.
            return true;
        }
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Height is four fifths of the width, truncated: 1000 px wide gives 800, and 333 gives
        // 266.
        int n2 = (int) (n * 4.0f / 5.0f);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = n;
        layoutParams.height = n2;
        imageView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.tag)) {
            imageView.setImageDrawable(null);
            ViewGroup viewGroup2 = (ViewGroup) imageView.getParent();
            if (viewGroup2 == null) {
                return false;
            }
            LottieAnimationView lottieAnimationView = new LottieAnimationView(holder.getContext());
            lottieAnimationView.setRepeatCount(-1);
            lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (viewGroup2 instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(n, n2);
                // The four rules align the animation's left, right, top and bottom edges with the
                // image, so it covers the image exactly.
                layoutParams2.addRule(5, imageView.getId());
                layoutParams2.addRule(7, imageView.getId());
                layoutParams2.addRule(6, imageView.getId());
                layoutParams2.addRule(8, imageView.getId());
                viewGroup2.addView(lottieAnimationView, layoutParams2);
            } else {
                viewGroup2.addView(lottieAnimationView, new ViewGroup.LayoutParams(n, n2));
            }
            // Loading is asynchronous; the success listener receives the composition for the new
            // view, and failures go to a handler built with the dialog.
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(holder.getContext(), item.tag);
            task.addListener(new LottieResultListener(lottieAnimationView, 3));
            task.addFailureListener(new LottieResultHandler(holder, 3));
        } else {
            int identifier = holder.getContext().getResources().getIdentifier(item.name, "drawable", holder.getContext().getPackageName());
            // An identifier of 0 means no drawable has that name, and the image is then left
            // unchanged.
            if (identifier != 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(identifier);
            }
        }
        // Returning false cancels this drawing pass, so the frame is drawn again with the new
        // size.
        return false;
    }
}
