/*
 * ResultCallback for GalleryAdapter2 that opens one of two gallery screens from the adapter's
 * activity. onSuccess3 sets AppUtils.galleryMode to 3 and starts DefaultGalleryActivity with
 * request code 77; onFailure2 starts PremiumGalleryActivity with request code 78 and leaves
 * galleryMode as it was. Both go through startActivityForResultLogged and then apply a fade
 * transition, and the two request codes are what the activity gets back with each result to tell
 * them apart.
 */
package app.couple.ui;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.DefaultGalleryActivity;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;

public final class GalleryLauncher implements ResultCallback {
    public final GalleryAdapter2 adapter;

    public GalleryLauncher(GalleryAdapter2 adapter) {
        this.adapter = adapter;
    }

    // 記錄呼叫後再啟動，intent 為 null 時略過
    public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it is emitted even when nothing is
        // launched.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onSuccess3() {
        AppUtils.galleryMode = 3;
        GalleryAdapter2 adapter1;
        adapter1 = adapter;
        Intent intent = new Intent(adapter1.activity, DefaultGalleryActivity.class);
        startActivityForResultLogged(adapter1.activity, intent, 77);
        // overridePendingTransition has to follow the start call directly to apply to that
        // transition.
        adapter1.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onFailure2() {
        GalleryAdapter2 adapter1;
        adapter1 = adapter;
        Intent intent2 =

                new Intent(adapter1.activity, PremiumGalleryActivity.class);
        startActivityForResultLogged(adapter1.activity, intent2, 78);
        adapter1.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
