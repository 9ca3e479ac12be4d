/*
 * One Lottie listener class serves four call sites, chosen by kind. Kind 0 caches the
 * loading-heart composition in AnimationCache and plays it on an AutoBackupActivity. Kind 1 plays
 * a composition on a HomeCardViewHolder's heart. Kind 2 logs a load failure for a file name, and
 * any other kind logs one for a ThemePreviewDialog's theme tag.
 */
package app.couple.ui;

import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import princ.lifestyle.CoupleWidget.AutoBackupActivity;

public final class LottieResultHandler implements LottieListener {
    public final int kind;
    public final Object target;

    public LottieResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        // Kinds 0 and 1 cast the result to LottieComposition and 2 and the default cast it to
        // Throwable, so the target and listener role must match the kind or the casts throw
        // ClassCastException.
        switch (kind) {
            case 0: {
                AutoBackupActivity activity = (AutoBackupActivity) target;
                LottieComposition composition = (LottieComposition) result;
                AnimationCache.compositionCache.put("LoadingHeart.lottie", composition);
                activity.loadingView.setComposition(composition);
                activity.loadingView.playAnimation();
                break;
            }
            case 1: {
                HomeCardViewHolder preview = (HomeCardViewHolder) target;
                preview.heartAnim.setComposition((LottieComposition) result);
                preview.heartAnim.playAnimation();
                break;
            }
            case 2: {
                String filename = (String) target;
                Throwable error = (Throwable) result;
                Log.e("ThemeShop", "Lottie load fail: " + filename, error);
                break;
            }
            default: {
                ThemePreviewDialog preview = (ThemePreviewDialog) target;
                Throwable error = (Throwable) result;
                Log.e("ThemePreview", "lottie load fail: " + preview.theme.tag, error);
                break;
            }
        }
    }
}
